// Stand-in.
package net.fabricmc.fabric.api.screenhandler.v1;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.inventory.AbstractContainerMenu;

public interface ExtendedScreenHandlerFactory<D> {
  D getScreenOpeningData(ServerPlayer player);
  Component getDisplayName();
  AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player);
}
