// Stand-in: the only registry, with a few vanilla enchantments.
package net.minecraft.core;

import java.util.List;
import net.minecraft.resources.*;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;

public class RegistryAccess {
  private final Registry<Enchantment> enchantments = new Registry<>();
  public RegistryAccess() {
    var swords = List.of(Items.DIAMOND_SWORD);
    register("sharpness", new Enchantment(5, swords, "smite"));
    register("smite", new Enchantment(5, swords, "sharpness"));
    register("fire_aspect", new Enchantment(2, swords));
    register("unbreaking", new Enchantment(3, List.of(Items.DIAMOND_SWORD, Items.DIAMOND_PICKAXE)));
    register("efficiency", new Enchantment(5, List.of(Items.DIAMOND_PICKAXE)));
  }
  private void register(String name, Enchantment enchantment) { Registry.register(enchantments, Identifier.withDefaultNamespace(name), enchantment); }
  /**
   * Any key yields the enchantment registry here; vanilla looks the key up and throws if it is
   * absent.
   */
  public <E> Registry<E> lookupOrThrow(ResourceKey<? extends Registry<? extends E>> key) { return (Registry<E>) (Registry<?>) enchantments; }
}
