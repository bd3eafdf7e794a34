// Stand-in: payloads go over as objects, so types only.
package net.minecraft.network.codec;

import java.util.function.*;

public interface StreamCodec<B, V> {
  static <B, C, T1> StreamCodec<B, C> composite(StreamCodec<? super B, T1> codec1, Function<C, T1> getter1, Function<T1, C> constructor) { return new StreamCodec<>() {}; }
  static <B, C, T1, T2> StreamCodec<B, C> composite(StreamCodec<? super B, T1> codec1, Function<C, T1> getter1, StreamCodec<? super B, T2> codec2, Function<C, T2> getter2, BiFunction<T1, T2, C> constructor) { return new StreamCodec<>() {}; }
}
