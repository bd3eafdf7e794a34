/*
 * Server-to-client reply to each enchant request, encoded as a boolean and then a VarInt. The
 * client receiver hands both fields to EnchantingScreen.setEnchantResult, which restarts its
 * countdown from cooldownTicks.
 */
package landara.enchantint.networking;

import landara.enchantint.EnchantmentsIntegrated;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** The server's answer and the cooldown the screen counts down from. */
public record EnchantResultS2CPayload(boolean success, int cooldownTicks) implements CustomPacketPayload {
    /**
     * Channel enchantint:enchant_result, registered for server-to-client play.
     */
    public static final Type<EnchantResultS2CPayload> TYPE = new Type<>(Identifier.fromNamespaceAndPath(EnchantmentsIntegrated.MOD_ID, "enchant_result"));
    public static final StreamCodec<RegistryFriendlyByteBuf, EnchantResultS2CPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, EnchantResultS2CPayload::success,
            ByteBufCodecs.VAR_INT, EnchantResultS2CPayload::cooldownTicks,
            EnchantResultS2CPayload::new
    );

    @Override
    public Type<EnchantResultS2CPayload> type() {
        return TYPE;
    }
}
