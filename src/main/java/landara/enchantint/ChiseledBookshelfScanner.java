package landara.enchantint;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EnchantingTableBlock;
import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.tags.BlockTags;
import net.minecraft.resources.ResourceKey;
import net.minecraft.core.Holder;
import net.minecraft.world.level.block.entity.ChiseledBookShelfBlockEntity;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.core.component.DataComponents;

/**
 * Utility with no state; each call scans the world anew and builds a fresh map.
 */
public class ChiseledBookshelfScanner {

  /**
   * Scans the bookshelf positions around the table and collects the enchantments stored in chiseled bookshelves
   * @param tablePos where an enchanting table resides
   * @param level world instance of the table
   * @return a String->Integer Map of all enchantments and their corresponding maximum levels
   */
  public static Map<String, Integer> mapValidEnchantments(BlockPos tablePos, Level level) {
    Map<String, Integer> enchantments = new HashMap<>();

    // loop over all bookshelf offsets around the table
    for (BlockPos bookshelfOffset : EnchantingTableBlock.BOOKSHELF_OFFSETS) {
      BlockPos shelfPos = tablePos.offset(bookshelfOffset);

      // position between the table and the shelf, which must let enchantment power through
      BlockPos blockerPos = tablePos.offset(
          bookshelfOffset.getX() / 2,
          bookshelfOffset.getY(),
          bookshelfOffset.getZ() / 2
      );

      boolean hasShelf = level.getBlockState(shelfPos).is(Blocks.CHISELED_BOOKSHELF);
      boolean isFree = level.getBlockState(blockerPos).is(BlockTags.ENCHANTMENT_POWER_TRANSMITTER);
      BlockEntity blockEntity = level.getBlockEntity(shelfPos);

      // The instanceof check also skips a position that has no block entity.
      if (hasShelf && isFree && blockEntity instanceof ChiseledBookShelfBlockEntity shelfEntity) {
        NonNullList<ItemStack> shelfItems = shelfEntity.getItems();

        for (ItemStack shelfItem : shelfItems) {
          if (!shelfItem.is(Items.ENCHANTED_BOOK)) continue;

          ItemEnchantments storedEnchantments = shelfItem.getOrDefault(
              DataComponents.STORED_ENCHANTMENTS,
              ItemEnchantments.EMPTY
          );

          // Items without stored enchantments add nothing.
          if (storedEnchantments.isEmpty()) continue;

          for (Object2IntMap.Entry<Holder<Enchantment>> holderEntry : storedEnchantments.entrySet()) {
            Optional<ResourceKey<Enchantment>> key = holderEntry.getKey().unwrapKey();
            int value = holderEntry.getIntValue();

            // Holders without a registry key are skipped, since only keyed entries can be named.
            if (key.isEmpty()) continue;

            // Only the key path is used, so the namespace is dropped; across all shelves the
            // highest level wins.
            enchantments.merge(key.get().identifier().getPath(), value, Integer::max);
          }
        }
      }
    }

    // Empty when no shelf passes the checks.
    return enchantments;
  }

}
