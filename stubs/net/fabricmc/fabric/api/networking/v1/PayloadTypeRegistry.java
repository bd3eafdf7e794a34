// Stand-in.
package net.fabricmc.fabric.api.networking.v1;

import java.util.*;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public class PayloadTypeRegistry {
  private static final PayloadTypeRegistry C2S = new PayloadTypeRegistry(), S2C = new PayloadTypeRegistry();
  private final Map<CustomPacketPayload.Type<?>, StreamCodec<?, ?>> codecs = new HashMap<>();
  public static PayloadTypeRegistry playC2S() { return C2S; }
  public static PayloadTypeRegistry playS2C() { return S2C; }
  /**
   * Registering a type twice silently replaces its codec here, whereas Fabric rejects the
   * duplicate.
   */
  public <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec) { codecs.put(type, codec); }
  public void check(CustomPacketPayload payload) { if (!codecs.containsKey(payload.type())) throw new IllegalArgumentException("Not registered: " + payload.type()); }
}
