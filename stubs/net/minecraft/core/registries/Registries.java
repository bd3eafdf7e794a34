// Stand-in.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.*;
import net.minecraft.world.item.enchantment.Enchantment;

public class Registries {
  public static final ResourceKey<Registry<Enchantment>> ENCHANTMENT = new ResourceKey<>(Identifier.withDefaultNamespace("enchantment"));
}
