/*
 * Client-to-server request with the chosen level per enchantment, keyed by identifier path. The
 * server handles it through EnchantingMenu.enchant. The codec writes the map as UTF-8 keys with
 * VarInt levels and decodes into a HashMap.
 */
package landara.enchantint.networking;

import java.util.HashMap;
import java.util.Map;

import landara.enchantint.EnchantmentsIntegrated;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** The levels the player chose, by enchantment name. */
public record EnchantC2SPayload(Map<String, Integer> levels) implements CustomPacketPayload {
    /**
     * Channel enchantint:enchant, registered for client-to-server play in EnchantmentsIntegrated.
     */
    public static final Type<EnchantC2SPayload> TYPE = new Type<>(Identifier.fromNamespaceAndPath(EnchantmentsIntegrated.MOD_ID, "enchant"));
    public static final StreamCodec<RegistryFriendlyByteBuf, EnchantC2SPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.map(HashMap::new, ByteBufCodecs.STRING_UTF8, ByteBufCodecs.VAR_INT), EnchantC2SPayload::levels,
            EnchantC2SPayload::new
    );

    @Override
    public Type<EnchantC2SPayload> type() {
        return TYPE;
    }
}
