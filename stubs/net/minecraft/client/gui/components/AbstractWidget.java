// Stand-in.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
  public boolean active = true, visible = true;
  protected int x, y, width, height;
  private Component message;
  protected AbstractWidget(int x, int y, int width, int height, Component message) { setX(x); setY(y); this.width = width; this.height = height; this.message = message; }
  public int getX() { return x; }
  public int getY() { return y; }
  public int getWidth() { return width; }
  public void setX(int x) { this.x = x; }
  public void setY(int y) { this.y = y; }
  public Component getMessage() { return message; }
  public void setMessage(Component message) { this.message = message; }
  public abstract void onClick(double mouseX, double mouseY);
  public boolean mouseClicked(double mouseX, double mouseY) {
    // Hit test only; vanilla also checks the mouse button and plays the click sound.
    boolean hit = active && visible && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    if (hit) onClick(mouseX, mouseY);
    return hit;
  }
}
