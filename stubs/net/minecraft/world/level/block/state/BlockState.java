// Stand-in.
package net.minecraft.world.level.block.state;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public record BlockState(Block block) {
  public boolean is(Block block) { return this.block == block; }
  public boolean is(TagKey<Block> tag) { return tag.values().contains(block); }
}
