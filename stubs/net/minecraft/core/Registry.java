// Stand-in.
package net.minecraft.core;

import java.util.*;
import java.util.stream.Stream;
import net.minecraft.resources.*;

public class Registry<T> {
  private final Map<ResourceKey<T>, Holder.Reference<T>> entries = new LinkedHashMap<>();
  public static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
    // A duplicate id silently replaces the entry; vanilla throws on a duplicate key.
    registry.entries.put(new ResourceKey<>(id), new Holder.Reference<>(new ResourceKey<>(id), value));
    return value;
  }
  public Optional<Holder.Reference<T>> get(ResourceKey<T> key) { return Optional.ofNullable(entries.get(key)); }
  public Stream<Holder.Reference<T>> listElements() { return entries.values().stream(); }
}
