// Stand-in.
package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class Inventory extends SimpleContainer {
  public Inventory() { super(36); }
  public void placeItemBackInInventory(ItemStack stack) {
    // A full inventory discards the stack; vanilla drops it in the world.
    for (int i = 0; i < getContainerSize(); i++) if (getItem(i).isEmpty()) {
      setItem(i, stack);
      return;
    }
  }
}
