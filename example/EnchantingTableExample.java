// The host's part: loads the mod from fabric.mod.json as Fabric would, then a player enchants an item at a table.
import com.google.gson.JsonParser;
import java.nio.file.*;
import java.util.*;
import java.util.stream.Collectors;
import landara.enchantint.enchantments.EnchantmentsConfigManager;
import landara.enchantint.networking.EnchantC2SPayload;
import net.fabricmc.api.*;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.datagen.v1.*;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.*;
import net.minecraft.world.*;
import net.minecraft.world.item.*;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.ChiseledBookShelfBlockEntity;
import net.minecraft.world.phys.BlockHitResult;

public class EnchantingTableExample {
  /**
   * Fixed table position; shelves are placed at offsets from it and every use targets it.
   */
  static final BlockPos TABLE = new BlockPos(0, 64, 0);

  /** Arguments: the item; the books, one per shelf, as name=level,…; the chosen levels as name=level,… */
  public static void main(String[] args) throws Exception {
    // Reflection on Items with the upper-cased name, so diamond_sword picks Items.DIAMOND_SWORD;
    // an unknown name throws.
    Item item = (Item) Items.class.getField(args[0].toUpperCase()).get(null);
    Map<String, Integer> books = levels(args[1]), chosen = levels(args[2]);
    // Must run before the world is built and the table used, as it registers the mod's types and
    // listeners.
    boot();
    ServerLevel level = newWorld();
    ServerPlayer player = new ServerPlayer(level);
    Screen screen = open(player, books, item);
    System.out.println("Used the table, " + args[0] + " in slot 0: " + show(screen));
    Map<String, Integer> configured = EnchantmentsConfigManager.getAll(level.registryAccess());
    // Clicks at chosen over the lower of shelf level and config cap: a level 4 book, cap 5 and
    // choice 2 give 0.5 of the width.
    chosen.forEach((name, chosenLevel) -> click(screen, name, chosenLevel / (double) Math.min(books.get(name), configured.get(name))));
    click(screen, "enchant", 0);
    ItemStack stack = player.containerMenu.getSlot(0).getItem();
    System.out.println("Chose " + chosen + ", pressed Enchant: " + show(screen) + "; item: " + enchantments(stack));
    tick(level, 40);
    System.out.println("40 ticks later: " + show(screen));
    // Sent straight to the server, bypassing the screen; the cooldown started above makes the
    // server refuse it.
    ClientPlayNetworking.send(new EnchantC2SPayload(chosen));
    System.out.println("Enchant again, refused: " + show(screen) + "; item: " + enchantments(stack));
    player.closeContainer();
    // An identity check: the item prints only if that same stack object reached inventory slot 0.
    System.out.println("Closed; inventory slot 0: " + (player.getInventory().getItem(0) == stack ? args[0] : "empty") + " " + enchantments(stack));
    level.getDataStorage().saveAndJoin();
    System.out.println("Saved cooldowns: " + Files.readString(Path.of("world/data/enchantint/enchantment_cooldowns.json")));
  }

  static void boot() throws Exception {
    // The entrypoints object maps each kind to a list of class names.
    var entrypoints = JsonParser.parseString(new String(EnchantingTableExample.class.getResourceAsStream("/fabric.mod.json").readAllBytes()))
        .getAsJsonObject().getAsJsonObject("entrypoints");
    for (String kind : entrypoints.keySet()) {
      for (var name : entrypoints.getAsJsonArray(kind)) {
        Object entrypoint = Class.forName(name.getAsString()).getConstructor().newInstance();
        // The call follows the implemented interface, not the key, so a class implementing several
        // gets each matching call.
        if (entrypoint instanceof ModInitializer main) main.onInitialize();
        if (entrypoint instanceof ClientModInitializer client) client.onInitializeClient();
        if (entrypoint instanceof DataGeneratorEntrypoint datagen) datagen.onInitializeDataGenerator(new FabricDataGenerator());
      }
    }
  }

  static ServerLevel newWorld() {
    Minecraft.getInstance().level = new Level();
    return new MinecraftServer(Path.of("world")).overworld();
  }

  static Screen open(ServerPlayer player, Map<String, Integer> books, Item item) {
    player.level().setBlockAndUpdate(TABLE, Blocks.ENCHANTING_TABLE.defaultBlockState());
    int shelf = 0;
    // One shelf per book, at the next vanilla bookshelf offset, in map order.
    for (var book : books.entrySet()) shelf(player.level(), TABLE.offset(EnchantingTableBlock.BOOKSHELF_OFFSETS.get(shelf++)), book(player.level(), book.getKey(), book.getValue()));
    use(player, TABLE);
    // The item goes into the server menu after opening; the tick below lets both sides catch up
    // before the screen is returned.
    player.containerMenu.getSlot(0).set(new ItemStack(item));
    tick(player.level(), 1);
    return Minecraft.getInstance().screen;
  }

  static void shelf(Level level, BlockPos pos, ItemStack... items) {
    var shelf = new ChiseledBookShelfBlockEntity(pos, Blocks.CHISELED_BOOKSHELF.defaultBlockState());
    for (int i = 0; i < items.length; i++) shelf.getItems().set(i, items[i]);
    level.setBlockAndUpdate(pos, Blocks.CHISELED_BOOKSHELF.defaultBlockState());
    // Set after the block, replacing any empty block entity that placing the block created.
    level.setBlockEntity(shelf);
  }

  static ItemStack book(Level level, String name, int bookLevel) {
    var stored = new ItemEnchantments.Mutable(ItemEnchantments.EMPTY);
    // Names resolve in the minecraft namespace; an unknown name throws.
    stored.set(level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).get(ResourceKey.create(Registries.ENCHANTMENT, Identifier.withDefaultNamespace(name))).orElseThrow(), bookLevel);
    ItemStack book = new ItemStack(Items.ENCHANTED_BOOK);
    book.set(DataComponents.STORED_ENCHANTMENTS, stored.toImmutable());
    return book;
  }

  static InteractionResult use(ServerPlayer player, BlockPos pos) {
    // Fires the Fabric use-block event directly, as a main-hand use of pos.
    return UseBlockCallback.EVENT.invoker().interact(player, player.level(), InteractionHand.MAIN_HAND, new BlockHitResult(pos));
  }

  static void tick(ServerLevel level, int ticks) {
    for (int i = 0; i < ticks; i++) {
      level.tick(() -> true);
      Minecraft.getInstance().tick();
    }
  }

  /** Clicks the widget whose text starts with the label, at that fraction of its width. */
  static void click(Screen screen, String label, double fraction) {
    // Rendering first brings widget visibility and text up to date.
    show(screen);
    // Matches after lowercasing and turning spaces into underscores: "Fire Aspect 0" becomes
    // fire_aspect_0 and matches fire_aspect. The first visible match wins, and no match throws.
    var widget = screen.children().stream().filter(w -> w.visible && w.getMessage().getString().toLowerCase().replace(' ', '_').startsWith(label)).findFirst().orElseThrow();
    // Fraction 0 hits the left pixel and 1 the right; y is one pixel inside.
    screen.mouseClicked(widget.getX() + (widget.getWidth() - 1) * fraction, widget.getY() + 1);
  }

  static String show(Screen screen) {
    screen.extractRenderState(new GuiGraphicsExtractor(), 0, 0, 0);
    return screen.children().stream().filter(w -> w.visible).map(w -> w.getMessage().getString() + (w.active ? "" : " (inactive)")).collect(Collectors.joining(" | "));
  }

  static Map<String, Integer> enchantments(ItemStack stack) {
    Map<String, Integer> levels = new TreeMap<>();
    // Keyed by enchantment path, sorted for stable output; an unenchanted item gives an empty map.
    for (var entry : stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).entrySet()) levels.put(entry.getKey().unwrapKey().get().identifier().getPath(), entry.getIntValue());
    return levels;
  }

  private static Map<String, Integer> levels(String list) {
    // Parses comma-separated name=level pairs; a repeated name throws, and so does an empty
    // string, whose one pair has no level.
    return Arrays.stream(list.split(",")).map(pair -> pair.split("=")).collect(Collectors.toMap(pair -> pair[0], pair -> Integer.parseInt(pair[1])));
  }
}
