// Stand-in: to plain Java values and back.
package com.mojang.serialization;

import java.util.*;
import java.util.function.Function;

/**
 * Plain functions that throw on bad input, unlike DataFixerUpper's Codec, which uses DynamicOps
 * and returns DataResult.
 */
public record Codec<A>(Function<A, Object> encode, Function<Object, A> decode) {
  public static final Codec<String> STRING = new Codec<>(value -> value, value -> (String) value);
  public static final Codec<Long> LONG = new Codec<>(value -> value, value -> ((Number) value).longValue());
  public static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> elementCodec) {
    return new Codec<>(map -> {
      Map<Object, Object> encoded = new LinkedHashMap<>();
      map.forEach((key, value) -> encoded.put(keyCodec.encode.apply(key), elementCodec.encode.apply(value)));
      return encoded;
    }, encoded -> {
      Map<K, V> map = new LinkedHashMap<>();
      ((Map<?, ?>) encoded).forEach((key, value) -> map.put(keyCodec.decode.apply(key), elementCodec.decode.apply(value)));
      return map;
    });
  }
  public <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) { return new Codec<>(value -> encode.apply(from.apply(value)), value -> to.apply(decode.apply(value))); }
  public MapCodec<A> fieldOf(String name) { return new MapCodec<>(name, this); }
}
