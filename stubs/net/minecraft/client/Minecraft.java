// Stand-in.
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class Minecraft {
  private static final Minecraft INSTANCE = new Minecraft();
  public Level level;
  public Screen screen;
  public ServerPlayer connection; // the server's player this client plays as
  public static Minecraft getInstance() { return INSTANCE; }
  public void setScreen(Screen screen) {
    this.screen = screen;
    // A fixed 320×240 size here; the real client uses the scaled window size.
    if (screen != null) screen.init(320, 240);
  }
  public void tick() {
    if (screen != null) screen.tick();
  }
}
