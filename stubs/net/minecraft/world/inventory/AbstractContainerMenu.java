// Stand-in.
package net.minecraft.world.inventory;

import java.util.*;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public abstract class AbstractContainerMenu {
  public final List<Slot> slots = new ArrayList<>();
  private final MenuType<?> menuType;
  protected AbstractContainerMenu(MenuType<?> menuType, int containerId) { this.menuType = menuType; }
  public MenuType<?> getType() { return menuType; }
  public Slot getSlot(int index) { return slots.get(index); }
  protected void addSlot(Slot slot) { slots.add(slot); }
  public abstract ItemStack quickMoveStack(Player player, int index);
  public abstract boolean stillValid(Player player);
  public void removed(Player player) {}
  protected void clearContainer(Player player, SimpleContainer container) {
    for (int i = 0; i < container.getContainerSize(); i++) player.getInventory().placeItemBackInInventory(container.removeItemNoUpdate(i));
  }
  protected static boolean stillValid(ContainerLevelAccess access, Player player, Block block) {
    boolean[] valid = {true};
    // Only the block is checked; vanilla also requires the player to be within reach.
    access.execute((level, pos) -> valid[0] = level.getBlockState(pos).is(block));
    return valid[0];
  }
}
