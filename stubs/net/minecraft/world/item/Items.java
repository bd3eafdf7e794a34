// Stand-in.
package net.minecraft.world.item;

public class Items {
  public static final Item DIAMOND_SWORD = new Item(), DIAMOND_PICKAXE = new Item(), ENCHANTED_BOOK = new Item();
}
