// Stand-in.
package net.minecraft.world.entity.player;

import net.minecraft.world.inventory.AbstractContainerMenu;

public class Player {
  private final Inventory inventory = new Inventory();
  public AbstractContainerMenu containerMenu;
  public Inventory getInventory() { return inventory; }
}
