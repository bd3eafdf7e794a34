/*
 * Recomputes the caps on every call, with no caching. Defaults come from each registered
 * enchantment's max level, keyed by identifier path. The file, when present, replaces them
 * wholesale. Any read or parse failure logs a warning and falls back to the defaults.
 */
package landara.enchantint.enchantments;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import landara.enchantint.EnchantmentsIntegrated;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;

/** The highest level offered per enchantment, from enchantint.json in the config folder. */
public class EnchantmentsConfigManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public static Map<String, Integer> getAll(RegistryAccess registryAccess) {
        // Sorted, so the file written below lists names alphabetically.
        Map<String, Integer> defaults = new TreeMap<>();
        registryAccess.lookupOrThrow(Registries.ENCHANTMENT).listElements()
                .forEach(holder -> defaults.put(holder.key().identifier().getPath(), holder.value().getMaxLevel()));

        Path file = FabricLoader.getInstance().getConfigDir().resolve(EnchantmentsIntegrated.MOD_ID + ".json");
        try {
            // Only a missing file is written; an existing file, even a broken one, is never
            // overwritten.
            if (Files.notExists(file)) {
                Files.createDirectories(file.getParent());
                Files.writeString(file, GSON.toJson(defaults));
                return defaults;
            }
            // Taken as read, with no merge, so a name left out of the file has no cap, which
            // callers treat as 0.
            Map<String, Integer> configured = GSON.fromJson(Files.readString(file), new TypeToken<Map<String, Integer>>() {});
            // Gson gives null for empty input, which then takes the same fallback as malformed
            // JSON.
            if (configured == null) throw new JsonParseException("no JSON object");
            return configured;
        } catch (IOException | JsonParseException e) {
            EnchantmentsIntegrated.LOGGER.warn("Could not read {}, using the defaults", file, e);
            return defaults;
        }
    }
}
