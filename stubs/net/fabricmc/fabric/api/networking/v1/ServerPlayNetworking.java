// Stand-in.
package net.fabricmc.fabric.api.networking.v1;

import java.util.*;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public class ServerPlayNetworking {
  private static final Map<CustomPacketPayload.Type<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();
  public static <T extends CustomPacketPayload> void registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) { RECEIVERS.put(type, handler); }
  public static void send(ServerPlayer player, CustomPacketPayload payload) {
    PayloadTypeRegistry.playS2C().check(payload);
    // The payload object reaches the client receiver directly, without the codec encoding Fabric
    // performs.
    ClientPlayNetworking.receive(payload);
  }
  public static <T extends CustomPacketPayload> void receive(ServerPlayer player, T payload) { ((PlayPayloadHandler<T>) RECEIVERS.get(payload.type())).receive(payload, () -> player); }
  public interface PlayPayloadHandler<T> { void receive(T payload, Context context); }
  public interface Context { ServerPlayer player(); }
}
