// Stand-in: a type only.
package net.minecraft.network;

public class RegistryFriendlyByteBuf {}
