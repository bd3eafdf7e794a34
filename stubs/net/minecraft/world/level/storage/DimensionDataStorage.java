// Stand-in: saved data as JSON files.
package net.minecraft.world.level.storage;

import com.google.gson.Gson;
import java.io.*;
import java.nio.file.*;
import java.util.*;
import net.minecraft.world.level.saveddata.*;

/**
 * Caches each type's data and writes dirty entries synchronously as JSON files, unlike Minecraft,
 * which saves compressed NBT .dat files.
 */
public class DimensionDataStorage {
  private static final Gson GSON = new Gson();
  private final Map<SavedDataType<?>, SavedData> cache = new HashMap<>();
  private final Path dataFolder;
  public DimensionDataStorage(Path dataFolder) { this.dataFolder = dataFolder; }
  public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
    return (T) cache.computeIfAbsent(type, key -> {
      try {
        return Files.exists(file(type)) ? type.codec().decode().apply(GSON.fromJson(Files.readString(file(type)), Object.class)) : type.constructor().get();
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    });
  }
  public void saveAndJoin() throws IOException {
    for (var entry : cache.entrySet()) {
      if (!entry.getValue().isDirty()) continue;
      Files.createDirectories(file(entry.getKey()).getParent());
      Files.writeString(file(entry.getKey()), GSON.toJson(((SavedDataType) entry.getKey()).codec().encode().apply(entry.getValue())));
      entry.getValue().setDirty(false);
    }
  }
  private Path file(SavedDataType<?> type) { return dataFolder.resolve(type.id().namespace()).resolve(type.id().getPath() + ".json"); }
}
