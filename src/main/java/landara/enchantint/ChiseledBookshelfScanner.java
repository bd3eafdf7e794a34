package landara.enchantint;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1887;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2331;
import net.minecraft.class_2338;
import net.minecraft.class_2371;
import net.minecraft.class_2586;
import net.minecraft.class_3481;
import net.minecraft.class_5321;
import net.minecraft.class_6880;
import net.minecraft.class_7716;
import net.minecraft.class_9304;
import net.minecraft.class_9334;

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
  public static Map<String, Integer> mapValidEnchantments(class_2338 tablePos, class_1937 level) {
    Map<String, Integer> enchantments = new HashMap<>();

    // loop over all bookshelf offsets around the table
    for (class_2338 bookshelfOffset : class_2331.field_36535) {
      class_2338 shelfPos = tablePos.method_10081(bookshelfOffset);

      // position between the table and the shelf, which must let enchantment power through
      class_2338 blockerPos = tablePos.method_10069(
          bookshelfOffset.method_10263() / 2,
          bookshelfOffset.method_10264(),
          bookshelfOffset.method_10260() / 2
      );

      boolean hasShelf = level.method_8320(shelfPos).method_27852(class_2246.field_40276);
      boolean isFree = level.method_8320(blockerPos).method_26164(class_3481.field_44473);
      class_2586 blockEntity = level.method_8321(shelfPos);

      // The instanceof check also skips a position that has no block entity.
      if (hasShelf && isFree && blockEntity instanceof class_7716 shelfEntity) {
        class_2371<class_1799> shelfItems = shelfEntity.method_72652();

        for (class_1799 shelfItem : shelfItems) {
          if (!shelfItem.method_31574(class_1802.field_8598)) continue;

          class_9304 storedEnchantments = shelfItem.method_58695(
              class_9334.field_49643,
              class_9304.field_49385
          );

          // Items without stored enchantments add nothing.
          if (storedEnchantments.method_57543()) continue;

          for (Object2IntMap.Entry<class_6880<class_1887>> holderEntry : storedEnchantments.method_57539()) {
            Optional<class_5321<class_1887>> key = holderEntry.getKey().method_40230();
            int value = holderEntry.getIntValue();

            // Holders without a registry key are skipped, since only keyed entries can be named.
            if (key.isEmpty()) continue;

            // Only the key path is used, so the namespace is dropped; across all shelves the
            // highest level wins.
            enchantments.merge(key.get().method_29177().method_12832(), value, Integer::max);
          }
        }
      }
    }

    // Empty when no shelf passes the checks.
    return enchantments;
  }

}
