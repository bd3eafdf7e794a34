/*
 * Menu for the integrated enchanting table: one item slot above the player's 36 inventory slots,
 * plus the Data sent on opening. On the server, enchant checks the player's saved cooldown. Then
 * apply checks every requested level against the shelf level, the config cap, the item and
 * compatibility with the other levels before enchanting the stack. Success stores a new expiry in
 * EnchantmentCooldownData, and every call sends exactly one EnchantResultS2CPayload. Closing the
 * server-side menu hands the slot's item back to the player.
 */
package landara.enchantint.menu;

import java.util.HashMap;
import java.util.Map;

import landara.enchantint.enchantments.EnchantmentsConfigManager;
import landara.enchantint.networking.EnchantResultS2CPayload;
import landara.enchantint.persistent_state.EnchantmentCooldownData;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerType;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Blocks;

/** The table's item slot over the player's inventory; the server applies the chosen levels here. */
public class EnchantingMenu extends AbstractContainerMenu {
    public static final ExtendedScreenHandlerType<EnchantingMenu, Data> TYPE = new ExtendedScreenHandlerType<>(EnchantingMenu::new, Data.STREAM_CODEC);
    /**
     * Ten seconds at 20 ticks per second.
     */
    public static final int COOLDOWN_TICKS = 200;

    /**
     * The menu's own slot, so whatever it holds must be handed back on close.
     */
    private final SimpleContainer container = new SimpleContainer(1);
    private final ContainerLevelAccess access;
    private final Data data;

    public record Data(Map<String, Integer> validEnchantments, int cooldownTicks) {
        /**
         * Written as the map, with UTF-8 keys and VarInt levels, then the cooldown as a VarInt;
         * decoding yields a HashMap.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, Data> STREAM_CODEC = StreamCodec.composite(
                ByteBufCodecs.map(HashMap::new, ByteBufCodecs.STRING_UTF8, ByteBufCodecs.VAR_INT), Data::validEnchantments,
                ByteBufCodecs.VAR_INT, Data::cooldownTicks,
                Data::new
        );
    }

    public EnchantingMenu(int containerId, Inventory inventory, Data data) {
        // Client-side constructor used by TYPE; NULL access leaves stillValid true and makes the
        // close handling do nothing there.
        this(containerId, inventory, data, ContainerLevelAccess.NULL);
    }

    public EnchantingMenu(int containerId, Inventory inventory, Data data, ContainerLevelAccess access) {
        super(TYPE, containerId);
        this.access = access;
        this.data = data;

        this.addSlot(new Slot(container, 0, 25, 36));
        for (int i = 0; i < 36; i++) {
            // Loop index i maps to inventory slot (i + 9) % 36. For i 0–26 that is main slots 9–35
            // in rows at y 92, 110 and 128. For i 27–35 it wraps to hotbar slots 0–8 at y 150. For
            // example, i = 30 gives slot 3 at x 67.
            this.addSlot(new Slot(inventory, (i + 9) % 36, 13 + i % 9 * 18, i < 27 ? 92 + i / 9 * 18 : 150));
        }
    }

    public Map<String, Integer> getValidEnchantments() {
        return data.validEnchantments();
    }

    public int getCooldownTicks() {
        return data.cooldownTicks();
    }

    public static int getCooldownTicksLeft(ServerPlayer player) {
        var server = player.level().getServer();
        // The stored expiry minus the overworld game time, floored at 0: expiry 1234 at game time
        // 1200 leaves 34.
        return (int) Math.max(0, EnchantmentCooldownData.get(server).getExpiry(player.getUUID()) - server.overworld().getGameTime());
    }

    /** Answers (false, ticks left) in the cooldown, (false, 0) if refused, else (true, COOLDOWN_TICKS). */
    public void enchant(ServerPlayer player, Map<String, Integer> levels) {
        int ticksLeft = getCooldownTicksLeft(player);
        // The && skips apply while a cooldown runs, so the item is left untouched.
        boolean success = ticksLeft == 0 && apply(player.level().registryAccess(), levels);

        if (success) {
            var server = player.level().getServer();
            EnchantmentCooldownData.get(server).setExpiry(player.getUUID(), server.overworld().getGameTime() + COOLDOWN_TICKS);
        }
        ServerPlayNetworking.send(player, new EnchantResultS2CPayload(success, success ? COOLDOWN_TICKS : ticksLeft));
    }

    private boolean apply(RegistryAccess registryAccess, Map<String, Integer> levels) {
        ItemStack stack = container.getItem(0);
        // An empty slot or an already enchanted item refuses the whole request.
        if (stack.isEmpty() || stack.isEnchanted()) return false;

        // Read from disk per request, so config edits take effect at the next enchant.
        Map<String, Integer> configured = EnchantmentsConfigManager.getAll(registryAccess);
        Map<Holder<Enchantment>, Integer> chosen = new HashMap<>();
        for (var entry : levels.entrySet()) {
            // Zero or negative levels are dropped, so a request of only zeros ends empty and is
            // refused below.
            if (entry.getValue() <= 0) continue;

            // The lower of the shelf level and the config cap, with a name missing from either
            // counting as 0: sharpness on a level 3 shelf with config 2 allows at most 2.
            int maxLevel = Math.min(data.validEnchantments().getOrDefault(entry.getKey(), 0), configured.getOrDefault(entry.getKey(), 0));
            var holder = registryAccess.lookupOrThrow(Registries.ENCHANTMENT)
                    .get(ResourceKey.create(Registries.ENCHANTMENT, Identifier.withDefaultNamespace(entry.getKey())));
            // One bad entry refuses everything, since nothing is written to the stack until the
            // loop ends.
            if (entry.getValue() > maxLevel || holder.isEmpty() || !holder.get().value().isSupportedItem(stack)) return false;
            // Each entry is checked against those accepted before it, so every pair is compared
            // once, whatever the map order.
            if (chosen.keySet().stream().anyMatch(other -> !Enchantment.areCompatible(holder.get(), other))) return false;
            chosen.put(holder.get(), entry.getValue());
        }

        if (chosen.isEmpty()) return false;
        chosen.forEach(stack::enchant);
        return true;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Shift-clicking moves nothing in this menu.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        return stillValid(access, player, Blocks.ENCHANTING_TABLE);
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        // Only the server menu has a level here; it returns the slot's item to the player.
        access.execute((level, pos) -> clearContainer(player, container));
    }
}
