// Stand-in.
package net.minecraft.core.component;

import net.minecraft.world.item.enchantment.ItemEnchantments;

public class DataComponents {
  public static final DataComponentType<ItemEnchantments> ENCHANTMENTS = new DataComponentType<>(), STORED_ENCHANTMENTS = new DataComponentType<>();
}
