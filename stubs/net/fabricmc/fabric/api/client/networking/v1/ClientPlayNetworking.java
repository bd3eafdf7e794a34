// Stand-in.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.*;
import net.fabricmc.fabric.api.networking.v1.*;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public class ClientPlayNetworking {
  private static final Map<CustomPacketPayload.Type<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();
  public static <T extends CustomPacketPayload> void registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) { RECEIVERS.put(type, handler); }
  /**
   * Runs the server receiver within this call; Fabric's send writes the packet to the connection
   * instead.
   */
  public static void send(CustomPacketPayload payload) {
    PayloadTypeRegistry.playC2S().check(payload);
    ServerPlayNetworking.receive(Minecraft.getInstance().connection, payload);
  }
  public static <T extends CustomPacketPayload> void receive(T payload) { ((PlayPayloadHandler<T>) RECEIVERS.get(payload.type())).receive(payload, Minecraft::getInstance); }
  public interface PlayPayloadHandler<T> { void receive(T payload, Context context); }
  public interface Context { Minecraft client(); }
}
