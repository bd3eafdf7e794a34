// Stand-in: types only.
package net.minecraft.network.codec;

import java.util.Map;
import java.util.function.IntFunction;

public class ByteBufCodecs {
  public static final StreamCodec<Object, Boolean> BOOL = new StreamCodec<>() {};
  public static final StreamCodec<Object, Integer> VAR_INT = new StreamCodec<>() {};
  public static final StreamCodec<Object, String> STRING_UTF8 = new StreamCodec<>() {};
  public static <B, K, V, M extends Map<K, V>> StreamCodec<B, M> map(IntFunction<? extends M> factory, StreamCodec<? super B, K> keyCodec, StreamCodec<? super B, V> valueCodec) { return new StreamCodec<>() {}; }
}
