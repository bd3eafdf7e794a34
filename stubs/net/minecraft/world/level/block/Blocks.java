// Stand-in.
package net.minecraft.world.level.block;

public class Blocks {
  public static final Block AIR = new Block(), STONE = new Block(), ENCHANTING_TABLE = new Block(), CHISELED_BOOKSHELF = new Block();
}
