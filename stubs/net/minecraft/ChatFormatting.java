// Stand-in.
package net.minecraft;

/**
 * Holds only two of vanilla's formatting codes.
 */
public enum ChatFormatting { DARK_PURPLE, BOLD }
