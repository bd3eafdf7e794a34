// Stand-in.
package com.mojang.serialization.codecs;

import com.mojang.serialization.*;
import java.util.Map;
import java.util.function.Function;

public record RecordCodecBuilder<O, F>(MapCodec<F> field, Function<O, F> getter) {
  public static <O> Codec<O> create(Function<Instance<O>, Codec<O>> builder) { return builder.apply(new Instance<>()); }
  public static final class Instance<O> {
    /**
     * One field only here; DataFixerUpper's group takes up to sixteen.
     */
    public <F1> RecordCodecBuilder<O, F1> group(RecordCodecBuilder<O, F1> field) { return field; }
  }
  public Codec<O> apply(Instance<O> instance, Function<F, O> constructor) {
    Codec<F> codec = field.codec();
    return new Codec<>(value -> Map.of(field.name(), codec.encode().apply(getter.apply(value))), encoded -> constructor.apply(codec.decode().apply(((Map<?, ?>) encoded).get(field.name()))));
  }
}
