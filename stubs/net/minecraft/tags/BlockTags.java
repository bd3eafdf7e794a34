// Stand-in.
package net.minecraft.tags;

import java.util.Set;
import net.minecraft.world.level.block.*;

public class BlockTags {
  /**
   * Only air counts here, while the game's data-loaded tag also holds other replaceable blocks.
   */
  public static final TagKey<Block> ENCHANTMENT_POWER_TRANSMITTER = new TagKey<>(Set.of(Blocks.AIR));
}
