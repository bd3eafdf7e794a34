/*
 * JUnit tests that drive the mod end to end through the example's helpers. Each test gets a fresh
 * world and player with no config file, places the table and shelves, and reads results from the
 * widget text or the server-side slot. The cases cover opening, shelf scanning, the screen's
 * paging and caps, server refusals and cooldown, returning the item on close, config handling, and
 * cooldown persistence.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.*;
import java.util.*;
import landara.enchantint.ChiseledBookshelfScanner;
import landara.enchantint.enchantments.EnchantmentsConfigManager;
import landara.enchantint.networking.EnchantC2SPayload;
import landara.enchantint.persistent_state.EnchantmentCooldownData;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.*;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.*;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.*;

class EnchantingTableTest extends EnchantingTableExample {
  static final Path CONFIG = Path.of("config/enchantint.json");
  ServerLevel level;
  ServerPlayer player;

  @BeforeAll
  static void bootOnce() throws Exception {
    // Run once, since each boot would register the mod's listeners again.
    boot();
  }

  @BeforeEach
  void newPlayer() throws Exception {
    // Deleting the config makes getAll start from registry defaults and write them back.
    Files.deleteIfExists(CONFIG);
    level = newWorld();
    player = new ServerPlayer(level);
  }

  Screen openWithSword(Map<String, Integer> books) {
    return open(player, books, Items.DIAMOND_SWORD);
  }

  ItemEnchantments stored(String name) {
    // A level 1 book used only as a source of stored enchantments to copy onto other items.
    return book(level, name, 1).getOrDefault(DataComponents.STORED_ENCHANTMENTS, null);
  }

  Map<String, Integer> serverItem() {
    return enchantments(player.containerMenu.getSlot(0).getItem());
  }

  @Test
  void usingTheTableOpensTheScreenWithTheShelvesAndTheCooldownAndOtherBlocksPass() {
    // An expiry of 41 puts the player in cooldown at opening, so every control is inactive and the
    // countdown shows.
    EnchantmentCooldownData.get(level.getServer()).setExpiry(player.getUUID(), 41);
    assertEquals("Sharpness 0 | ▲ (inactive) | ▼ (inactive) | 2s (inactive)", show(openWithSword(Map.of("sharpness", 3))));
    level.setBlockAndUpdate(TABLE, Blocks.STONE.defaultBlockState());
    assertEquals(InteractionResult.PASS, use(player, TABLE));
  }

  @Test
  void scanTakesTheHighestLevelPerNameFromShelvesThatPowerReaches() {
    ItemStack notABook = new ItemStack(Items.DIAMOND_SWORD);
    notABook.set(DataComponents.STORED_ENCHANTMENTS, stored("smite"));
    // The sword carrying stored smite and the book with nothing stored are expected to add
    // nothing.
    shelf(level, TABLE.offset(-2, 0, 0), book(level, "sharpness", 2), notABook, new ItemStack(Items.ENCHANTED_BOOK));
    shelf(level, TABLE.offset(2, 1, 0), book(level, "sharpness", 4), book(level, "unbreaking", 1));
    shelf(level, TABLE.offset(0, 0, 2), book(level, "fire_aspect", 2));
    // Stone between the table and the fire_aspect shelf is expected to leave that shelf out.
    level.setBlockAndUpdate(TABLE.offset(0, 0, 1), Blocks.STONE.defaultBlockState());
    assertEquals(Map.of("sharpness", 4, "unbreaking", 1), ChiseledBookshelfScanner.mapValidEnchantments(TABLE, level));
  }

  @Test
  void screenShowsSupportedShelfEnchantmentsThreeAtATimeCappedAndExclusive() {
    // Efficiency is not expected on a sword, which leaves four names shown three at a time,
    // alphabetically.
    Screen screen = openWithSword(Map.of("sharpness", 3, "smite", 4, "fire_aspect", 2, "unbreaking", 2, "efficiency", 5));
    String firstThree = "Fire Aspect 0 | Sharpness 0 | Smite 0 | ▲ (inactive) | ▼ | Enchant (inactive)";
    assertEquals(firstThree, show(screen));
    // One step down shows sharpness, smite and unbreaking; sharpness at full width reaches its
    // shelf level III, and smite turns inactive.
    click(screen, "▼", 0);
    click(screen, "sharpness", 1);
    assertEquals("Sharpness III | Smite 0 (inactive) | Unbreaking 0 | ▲ | ▼ (inactive) | Enchant", show(screen));

    ItemStack enchanted = new ItemStack(Items.DIAMOND_SWORD);
    enchanted.set(DataComponents.ENCHANTMENTS, stored("unbreaking"));
    // An already enchanted sword resets the sliders and keeps Enchant inactive.
    player.containerMenu.getSlot(0).set(enchanted);
    tick(level, 1);
    assertEquals(firstThree, show(screen));
    click(screen, "sharpness", 1);
    assertTrue(show(screen).endsWith("| Enchant (inactive)"));
    // A request sent around the screen is refused by the server as well.
    ClientPlayNetworking.send(new EnchantC2SPayload(Map.of("sharpness", 1)));
    assertEquals(Map.of("unbreaking", 1), serverItem());
  }

  @Test
  void enchantRefusesLevelsOverTheCapsOrIncompatibleThenAppliesAndCoolsDown() throws Exception {
    Files.createDirectories(CONFIG.getParent());
    // Caps: sharpness min(3, 2) = 2, smite min(4, 5) = 4, unbreaking min(2, 3) = 2; efficiency is
    // unsupported on a sword.
    Files.writeString(CONFIG, "{\"sharpness\": 2, \"smite\": 5, \"unbreaking\": 3, \"efficiency\": 5}");
    Screen screen = openWithSword(Map.of("sharpness", 3, "smite", 4, "unbreaking", 2, "efficiency", 5));
    // Refused in turn: over the sharpness cap, over the smite cap, an incompatible pair, an
    // unsupported item, and only zeros.
    for (var levels : List.of(Map.of("sharpness", 3), Map.of("smite", 5), Map.of("sharpness", 1, "smite", 1), Map.of("efficiency", 1), Map.of("smite", 0))) {
      ClientPlayNetworking.send(new EnchantC2SPayload(levels));
      assertEquals(Map.of(), serverItem(), levels.toString());
    }
    click(screen, "sharpness", 1);
    click(screen, "unbreaking", 1);
    click(screen, "enchant", 0);
    // Full sliders give the caps: sharpness 2 from the config, unbreaking 2 from the shelf.
    assertEquals(Map.of("sharpness", 2, "unbreaking", 2), serverItem());
    assertTrue(show(screen).endsWith("| 10s (inactive)"));
    tick(level, 20);
    assertTrue(show(screen).endsWith("| 9s (inactive)"));

    // Only the server ticks on, so the screen's new countdown comes from the refusal.
    for (int i = 0; i < 100; i++) level.tick(() -> true);
    // 120 server ticks have passed since the enchant, so the refusal reports 80 ticks, shown as
    // 4s.
    ClientPlayNetworking.send(new EnchantC2SPayload(Map.of("smite", 1)));
    assertTrue(show(screen).endsWith("| 4s (inactive)"));
  }

  @Test
  void closingTheTableGivesTheItemBack() {
    openWithSword(Map.of());
    player.closeContainer();
    assertTrue(player.getInventory().getItem(0).is(Items.DIAMOND_SWORD));
  }

  @Test
  void configIsWrittenWithDefaultsReadWhenEditedAndDefaultsWhenBroken() throws Exception {
    var defaults = Map.of("efficiency", 5, "fire_aspect", 2, "sharpness", 5, "smite", 5, "unbreaking", 3);
    assertEquals(defaults, EnchantmentsConfigManager.getAll(level.registryAccess()));
    assertTrue(Files.readString(CONFIG).startsWith("{\n  \"efficiency\": 5,\n  \"fire_aspect\": 2,"));
    Files.writeString(CONFIG, "{\"sharpness\": 2}");
    Screen screen = openWithSword(Map.of("sharpness", 3, "smite", 4));
    click(screen, "sharpness", 1);
    // The edited file caps sharpness at II, and smite, absent from the file, is not shown.
    assertEquals("Sharpness II | ▲ (inactive) | ▼ (inactive) | Enchant", show(screen));
    // Truncated JSON falls back to the defaults; the broken file stays in place.
    Files.writeString(CONFIG, "{\"sharpness\": ");
    assertEquals(defaults, EnchantmentsConfigManager.getAll(level.registryAccess()));
  }

  @Test
  void savedCooldownIsReadBackByAFreshServerOverTheSameWorld() throws Exception {
    UUID id = UUID.randomUUID();
    EnchantmentCooldownData.get(level.getServer()).setExpiry(id, 1234);
    level.getDataStorage().saveAndJoin();
    // A new server over the same folder must read the saved expiry back.
    assertEquals(1234, EnchantmentCooldownData.get(new MinecraftServer(Path.of("world"))).getExpiry(id));
  }
}
