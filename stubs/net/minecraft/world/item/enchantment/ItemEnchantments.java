// Stand-in.
package net.minecraft.world.item.enchantment;

import it.unimi.dsi.fastutil.objects.*;
import java.util.Set;
import net.minecraft.core.Holder;

public class ItemEnchantments {
  public static final ItemEnchantments EMPTY = new ItemEnchantments(new Object2IntLinkedOpenHashMap<>());
  private final Object2IntMap<Holder<Enchantment>> enchantments;
  private ItemEnchantments(Object2IntMap<Holder<Enchantment>> enchantments) { this.enchantments = enchantments; }
  public boolean isEmpty() { return enchantments.isEmpty(); }
  public Set<Object2IntMap.Entry<Holder<Enchantment>>> entrySet() { return enchantments.object2IntEntrySet(); }
  public static class Mutable {
    private final Object2IntMap<Holder<Enchantment>> enchantments;
    public Mutable(ItemEnchantments base) { enchantments = new Object2IntLinkedOpenHashMap<>(base.enchantments); }
    /**
     * Levels of zero or below are stored here; vanilla removes them and caps levels at 255.
     */
    public void set(Holder<Enchantment> enchantment, int level) { enchantments.put(enchantment, level); }
    public ItemEnchantments toImmutable() { return new ItemEnchantments(new Object2IntLinkedOpenHashMap<>(enchantments)); }
  }
}
