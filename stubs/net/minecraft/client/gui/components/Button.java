// Stand-in.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class Button extends AbstractWidget {
  private final OnPress onPress;
  private Button(Component message, OnPress onPress) { super(0, 0, 0, 0, message); this.onPress = onPress; }
  public static Builder builder(Component message, OnPress onPress) { return new Builder(new Button(message, onPress)); }
  public void onClick(double mouseX, double mouseY) { onPress.onPress(this); }
  public interface OnPress { void onPress(Button button); }
  public static class Builder {
    private final Button button;
    private Builder(Button button) { this.button = button; }
    public Builder bounds(int x, int y, int width, int height) { button.x = x; button.y = y; button.width = width; button.height = height; return this; }
    /**
     * The tooltip is dropped here, whereas vanilla shows it on hover.
     */
    public Builder tooltip(Tooltip tooltip) { return this; }
    public Button build() { return button; }
  }
}
