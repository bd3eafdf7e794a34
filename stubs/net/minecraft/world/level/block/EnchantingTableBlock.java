// Stand-in.
package net.minecraft.world.level.block;

import java.util.List;
import java.util.stream.IntStream;
import net.minecraft.core.BlockPos;

public class EnchantingTableBlock {
  public static final List<BlockPos> BOOKSHELF_OFFSETS = IntStream.range(0, 50).mapToObj(i -> new BlockPos(i % 5 - 2, i / 25, i / 5 % 5 - 2))
      .filter(pos -> Math.abs(pos.getX()) == 2 || Math.abs(pos.getZ()) == 2).toList();
}
