// Stand-in.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public abstract class AbstractSliderButton extends AbstractWidget {
  protected double value;
  public AbstractSliderButton(int x, int y, int width, int height, Component message, double value) { super(x, y, width, height, message); this.value = value; }
  protected abstract void updateMessage();
  protected abstract void applyValue();
  public void onClick(double mouseX, double mouseY) {
    // The full width maps to 0–1 here; vanilla leaves a 4-pixel margin on each side.
    value = Math.max(0, Math.min(1, (mouseX - x) / width));
    applyValue();
    updateMessage();
  }
}
