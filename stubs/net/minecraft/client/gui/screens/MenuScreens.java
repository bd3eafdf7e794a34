// Stand-in.
package net.minecraft.client.gui.screens;

import java.util.*;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.*;

public class MenuScreens {
  private static final Map<MenuType<?>, ScreenConstructor<?>> SCREENS = new HashMap<>();
  public static <M extends AbstractContainerMenu> void register(MenuType<M> type, ScreenConstructor<M> constructor) { SCREENS.put(type, constructor); }
  /**
   * An unregistered type fails here, whereas vanilla only logs a warning.
   */
  public static <M extends AbstractContainerMenu> Screen create(M menu, Inventory inventory, Component title) { return ((ScreenConstructor<M>) SCREENS.get(menu.getType())).create(menu, inventory, title); }
  public interface ScreenConstructor<T> { Screen create(T menu, Inventory inventory, Component title); }
}
