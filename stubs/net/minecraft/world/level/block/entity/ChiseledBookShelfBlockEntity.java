// Stand-in.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class ChiseledBookShelfBlockEntity extends BlockEntity {
  private final NonNullList<ItemStack> items = NonNullList.withSize(6, ItemStack.EMPTY);
  public ChiseledBookShelfBlockEntity(BlockPos pos, BlockState state) { super(pos); }
  public NonNullList<ItemStack> getItems() { return items; }
}
