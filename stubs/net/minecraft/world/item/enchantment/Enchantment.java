// Stand-in.
package net.minecraft.world.item.enchantment;

import java.util.*;
import net.minecraft.core.Holder;
import net.minecraft.world.item.*;

public record Enchantment(int maxLevel, List<Item> supportedItems, String... exclusiveSet) {
  public int getMaxLevel() { return maxLevel; }
  public boolean isSupportedItem(ItemStack stack) { return supportedItems.contains(stack.getItem()); }
  public static boolean areCompatible(Holder<Enchantment> a, Holder<Enchantment> b) { return !a.equals(b) && !a.value().excludes(b) && !b.value().excludes(a); }
  /**
   * Matches by path alone, while the game tests whether the set holds the holder itself.
   */
  private boolean excludes(Holder<Enchantment> other) { return other.unwrapKey().filter(key -> List.of(exclusiveSet).contains(key.identifier().getPath())).isPresent(); }
}
