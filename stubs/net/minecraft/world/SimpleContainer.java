// Stand-in.
package net.minecraft.world;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer {
  private final NonNullList<ItemStack> items;
  public SimpleContainer(int size) { items = NonNullList.withSize(size, ItemStack.EMPTY); }
  public int getContainerSize() { return items.size(); }
  public ItemStack getItem(int slot) { return items.get(slot); }
  /**
   * No change notification here; vanilla calls setChanged.
   */
  public void setItem(int slot, ItemStack stack) { items.set(slot, stack); }
  public ItemStack removeItemNoUpdate(int slot) { return items.set(slot, ItemStack.EMPTY); }
}
