/*
 * Stores a long cooldown expiry value for each player UUID as saved data on the overworld, so the
 * values survive restarts. The codec writes the map under a "cooldowns" field with UUIDs as
 * strings. get loads or creates the single instance, and callers then read it with getExpiry and
 * update it with setExpiry.
 */
package landara.enchantint.persistent_state;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public class EnchantmentCooldownData extends SavedData {

    private final Map<UUID, Long> cooldownExpiresAt;

    public EnchantmentCooldownData() {
        this(new HashMap<>());
    }

    public EnchantmentCooldownData(Map<UUID, Long> expires) {
        // Copies into a HashMap of its own so setExpiry can write even when the given map, such as
        // one decoded by the codec, cannot be changed.
        this.cooldownExpiresAt = new HashMap<>(expires);
    }
    
    // Codec that supports UUID keys in a map 
    private static final Codec<EnchantmentCooldownData> CODEC =
            RecordCodecBuilder.create(instance -> instance.group(
                    Codec.unboundedMap(
                            Codec.STRING.xmap(UUID::fromString, UUID::toString),
                            Codec.LONG
                    ).fieldOf("cooldowns").forGetter(data -> data.cooldownExpiresAt)
            ).apply(instance, EnchantmentCooldownData::new));

    /**
     * Registered under the enchantint namespace; a new instance comes from the empty constructor,
     * and an existing one is read with CODEC.
     */
    private static final SavedDataType<EnchantmentCooldownData> TYPE =
            new SavedDataType<>(
                    Identifier.fromNamespaceAndPath("enchantint", "enchantment_cooldowns"),
                    EnchantmentCooldownData::new,
                    CODEC,
                    null
            );

    public static EnchantmentCooldownData get(MinecraftServer server) {
        ServerLevel overworld = server.overworld();
        // Kept in the overworld's data storage, so there is one shared instance per server no
        // matter which level the caller is in.
        return overworld.getDataStorage().computeIfAbsent(TYPE);
    }

    public long getExpiry(UUID playerId) {
        // A player with no entry reads as 0.
        return cooldownExpiresAt.getOrDefault(playerId, 0L);
    }

    public void setExpiry(UUID playerId, long expiresAt) {
        cooldownExpiresAt.put(playerId, expiresAt);
        // Marks the data as changed; without this the new expiry may not be written on the next
        // save.
        setDirty();
    }
}
