// Stand-in.
package net.minecraft.world.level;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class Level {
  private final Map<BlockPos, BlockState> states = new HashMap<>();
  private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
  private final RegistryAccess registryAccess = new RegistryAccess();
  public BlockState getBlockState(BlockPos pos) { return states.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }
  public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }
  /**
   * Block entities are left untouched here; vanilla removes one whose block is replaced.
   */
  public void setBlockAndUpdate(BlockPos pos, BlockState state) { states.put(pos, state); }
  public void setBlockEntity(BlockEntity blockEntity) { blockEntities.put(blockEntity.getBlockPos(), blockEntity); }
  public RegistryAccess registryAccess() { return registryAccess; }
}
