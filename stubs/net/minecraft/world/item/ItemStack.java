// Stand-in.
package net.minecraft.world.item;

import java.util.*;
import net.minecraft.core.Holder;
import net.minecraft.core.component.*;
import net.minecraft.world.item.enchantment.*;

public class ItemStack {
  public static final ItemStack EMPTY = new ItemStack(null);
  private final Item item;
  private final Map<DataComponentType<?>, Object> components = new HashMap<>();
  public ItemStack(Item item) { this.item = item; }
  public Item getItem() { return item; }
  public boolean is(Item item) { return this.item == item; }
  /**
   * There is no count here; vanilla also treats air or a count of zero as empty.
   */
  public boolean isEmpty() { return item == null; }
  public <T> T getOrDefault(DataComponentType<T> type, T fallback) { return (T) components.getOrDefault(type, fallback); }
  public <T> void set(DataComponentType<T> type, T value) { components.put(type, value); }
  public boolean isEnchanted() { return !getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).isEmpty(); }
  public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) { return a.item == b.item && a.components.equals(b.components); }
  public ItemStack copy() {
    ItemStack copy = new ItemStack(item);
    copy.components.putAll(components);
    return copy;
  }
  public void enchant(Holder<Enchantment> enchantment, int level) {
    var enchantments = new ItemEnchantments.Mutable(getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY));
    enchantments.set(enchantment, level);
    set(DataComponents.ENCHANTMENTS, enchantments.toImmutable());
  }
}
