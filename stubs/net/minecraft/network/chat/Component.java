// Stand-in.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Component(String text) {
  public String getString() { return text; }
  public static Component literal(String text) { return new Component(text); }
  /**
   * The text is the raw key; vanilla resolves it through the current language.
   */
  public static Component translatable(String key) { return new Component(key); }
  public Component withStyle(ChatFormatting... formats) { return this; }
}
