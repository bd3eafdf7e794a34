// Stand-in.
package net.minecraft.client.gui.screens;

import java.util.*;
import net.minecraft.client.gui.*;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public abstract class Screen {
  public int width, height;
  protected final Component title;
  protected Font font = new Font();
  private final List<AbstractWidget> children = new ArrayList<>();
  protected Screen(Component title) { this.title = title; }
  public final void init(int width, int height) { this.width = width; this.height = height; children.clear(); init(); }
  protected void init() {}
  public void tick() {}
  public List<AbstractWidget> children() { return children; }
  public boolean mouseClicked(double mouseX, double mouseY) { return children.stream().anyMatch(widget -> widget.mouseClicked(mouseX, mouseY)); }
  /**
   * Only the background is drawn; vanilla also renders every added widget.
   */
  public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) { extractBackground(graphics, mouseX, mouseY, delta); }
  public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {}
  protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
    children.add(widget);
    return widget;
  }
}
