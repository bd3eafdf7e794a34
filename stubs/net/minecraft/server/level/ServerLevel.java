// Stand-in.
package net.minecraft.server.level;

import java.util.*;
import java.util.function.BooleanSupplier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
  private final MinecraftServer server;
  private final DimensionDataStorage dataStorage;
  private final List<ServerPlayer> players = new ArrayList<>();
  private long gameTime;
  public ServerLevel(MinecraftServer server, DimensionDataStorage dataStorage) { this.server = server; this.dataStorage = dataStorage; }
  public MinecraftServer getServer() { return server; }
  public DimensionDataStorage getDataStorage() { return dataStorage; }
  public long getGameTime() { return gameTime; }
  public List<ServerPlayer> players() { return players; }
  /**
   * Unlike the real level tick, only the game time and the players advance here, and hasTimeLeft
   * is ignored.
   */
  public void tick(BooleanSupplier hasTimeLeft) {
    gameTime++;
    players.forEach(ServerPlayer::tick);
  }
}
