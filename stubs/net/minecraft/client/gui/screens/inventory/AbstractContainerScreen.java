// Stand-in.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
  protected final T menu;
  protected int imageWidth, imageHeight, leftPos, topPos, titleLabelX, titleLabelY, inventoryLabelY;
  public AbstractContainerScreen(T menu, Inventory inventory, Component title) { this(menu, inventory, title, 176, 166); }
  /**
   * Label positions stay zero here; vanilla puts the title at (8, 6) and inventoryLabelY at
   * imageHeight - 94.
   */
  public AbstractContainerScreen(T menu, Inventory inventory, Component title, int imageWidth, int imageHeight) { super(title); this.menu = menu; this.imageWidth = imageWidth; this.imageHeight = imageHeight; }
  protected void init() { leftPos = (width - imageWidth) / 2; topPos = (height - imageHeight) / 2; }
  public void tick() { containerTick(); }
  protected void containerTick() {}
  protected void renderTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {}
}
