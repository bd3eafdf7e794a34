// Stand-in: opens a menu on both sides and keeps them in step.
package net.minecraft.server.level;

import java.util.UUID;
import net.fabricmc.fabric.api.screenhandler.v1.*;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class ServerPlayer extends Player {
  private final ServerLevel level;
  private final UUID uuid = UUID.randomUUID();
  private AbstractContainerMenu clientMenu;
  private int containerCounter;
  public ServerPlayer(ServerLevel level) {
    this.level = level;
    level.players().add(this);
    Minecraft.getInstance().connection = this;
  }
  public ServerLevel level() { return level; }
  public UUID getUUID() { return uuid; }
  public void openMenu(ExtendedScreenHandlerFactory<?> provider) {
    if (containerMenu != null) closeContainer();
    // Ids count up without limit; vanilla cycles them through 1 to 100.
    containerMenu = provider.createMenu(++containerCounter, getInventory(), this);
    Inventory clientInventory = new Inventory();
    clientMenu = ((ExtendedScreenHandlerType) containerMenu.getType()).create(containerCounter, clientInventory, provider.getScreenOpeningData(this));
    Minecraft.getInstance().setScreen(MenuScreens.create(clientMenu, clientInventory, provider.getDisplayName()));
    tick();
  }
  public void closeContainer() {
    containerMenu.removed(this);
    // Null here, whereas vanilla falls back to the player's inventory menu.
    containerMenu = clientMenu = null;
    Minecraft.getInstance().setScreen(null);
  }
  public void tick() {
    if (containerMenu == null) return;
    if (!containerMenu.stillValid(this)) closeContainer();
    else for (int i = 0; i < containerMenu.slots.size(); i++) clientMenu.getSlot(i).set(containerMenu.getSlot(i).getItem().copy());
  }
}
