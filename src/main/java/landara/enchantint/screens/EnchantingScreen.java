/*
 * Client screen for an enchanting menu where the player picks a level for each configured
 * enchantment with sliders, and the Enchant button sends the whole selection to the server. init
 * builds one slider per config entry. Each render pass then shows only the sliders that are in the
 * menu's shelf map and support the item in slot 0, three at a time from the scroll offset. Moving
 * a slider writes into selectedLevelOfEnchantment and disables sliders whose enchantments are
 * incompatible with one already chosen. A tick cooldown, seeded from the menu and from
 * setEnchantResult, counts down in containerTick and blocks the Enchant button.
 */
package landara.enchantint.screens;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import landara.enchantint.enchantments.EnchantmentsConfigManager;
import landara.enchantint.menu.EnchantingMenu;
import landara.enchantint.networking.EnchantC2SPayload;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;

import org.jspecify.annotations.NonNull;

public class EnchantingScreen extends AbstractContainerScreen<EnchantingMenu> {
    private static final Identifier CONTAINER_TEXTURE = Identifier.fromNamespaceAndPath("enchantint", "textures/gui/container/enchantment_table.png");
    /**
     * Number of slider rows shown at once; each row is 20 pixels tall.
     */
    private static final int VISIBLE_COUNT = 3;
    /**
     * Chosen level per enchantment name; it outlives init, so levels survive a re-init such as a
     * window resize, and it is sent when Enchant is pressed.
     */
    private final Map<String, Integer> selectedLevelOfEnchantment = new HashMap<>();
    /**
     * A linked map keeps config order, which fixes the order in which sliders are laid out and
     * scrolled.
     */
    private final Map<String, EnchantmentSlider> sliders = new LinkedHashMap<>();
    private final Map<String, Integer> validEnchantmentsFromShelves;
    /**
     * Index, within the allowed sliders rather than all sliders, of the top visible row.
     */
    private int firstVisibleSlider = 0;
    /**
     * Item last seen in slot 0; when it changes, the sliders and the scroll position are reset.
     */
    private ItemStack loggedItem = ItemStack.EMPTY;
    private Button enchantButton;

    private Button scrollUpButton;
    private Button scrollDownButton;

    /**
     * Remaining cooldown in client ticks; 0 means the Enchant button may be used.
     */
    private int enchantCooldownTicks;

    public EnchantingScreen(EnchantingMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, 186, 180);
        this.validEnchantmentsFromShelves = menu.getValidEnchantments();
        this.enchantCooldownTicks = menu.getCooldownTicks();
    }

    @Override
    protected void init() {
        super.init();

        int xo = (this.width - this.imageWidth) / 2;
        int yo = (this.height - this.imageHeight) / 2;

        // Cleared because init can run again on the same screen; widgets are rebuilt from scratch
        // while chosen levels are kept.
        sliders.clear();

        // With no level the registries are unavailable, so no widgets are added and the button
        // fields stay null, which is why the render code checks them.
        if (Minecraft.getInstance().level == null) return;

        for (var entry : EnchantmentsConfigManager.getAll(Minecraft.getInstance().level.registryAccess()).entrySet()) {
            String enchantment = entry.getKey();

            // The shelf level caps the config maximum, and an enchantment missing from the shelf
            // map falls back to the config value. Example: config 5 and shelves 3 give 3.
            int maxLevel = Integer.min(
                    validEnchantmentsFromShelves.getOrDefault(enchantment, entry.getValue()),
                    entry.getValue()
            );

            // putIfAbsent keeps a level chosen before a re-init, so the new slider starts where
            // the old one was.
            selectedLevelOfEnchantment.putIfAbsent(enchantment, 0);
            int currentLevel = selectedLevelOfEnchantment.get(enchantment);

            EnchantmentSlider slider = new EnchantmentSlider(enchantment, maxLevel, currentLevel);
            sliders.put(enchantment, slider);
            this.addRenderableWidget(slider);
        }

        scrollUpButton = this.addRenderableWidget(
                Button.builder(Component.literal("▲"), button -> {
                            firstVisibleSlider = Math.max(0, firstVisibleSlider - 1);
                        })
                        .bounds(xo + 53, yo + 18, 12, 12)
                        .tooltip(Tooltip.create(Component.literal("Scroll up")))
                        .build()
        );

        scrollDownButton = this.addRenderableWidget(
                Button.builder(Component.literal("▼"), button -> {
                            // Clamped against the total slider count minus the three visible rows.
                            int max = Math.max(0, sliders.size() - VISIBLE_COUNT);
                            firstVisibleSlider = Math.min(max, firstVisibleSlider + 1);
                        })
                        .bounds(xo + 68, yo + 18, 12, 12)
                        .tooltip(Tooltip.create(Component.literal("Scroll down")))
                        .build()
        );

        enchantButton = this.addRenderableWidget(Button.builder(Component.literal("Enchant").withStyle(ChatFormatting.DARK_PURPLE, ChatFormatting.BOLD),
                        button -> ClientPlayNetworking.send(
                                new EnchantC2SPayload(new HashMap<>(selectedLevelOfEnchantment))
                        ))
                .bounds(xo + 13, yo + 62, 60, 20)
                .build());
    }

    @Override
    public void extractRenderState(@NonNull GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        int xo = (this.width - this.imageWidth) / 2;
        int yo = (this.height - this.imageHeight) / 2;

        int sliderStartX = xo + 83;
        int sliderStartY = yo + 20;

        ItemStack currentItem = this.menu.getSlot(0).getItem();

        // The comparison covers item and components but not count, so only a different or changed
        // item resets every slider to 0, and through updateMessage that also clears its chosen
        // level.
        if (!ItemStack.isSameItemSameComponents(currentItem, loggedItem)) {
            loggedItem = currentItem;
            firstVisibleSlider = 0;

            for (EnchantmentSlider slider : sliders.values()) {
                slider.resetSlider();
            }
        }

        List<String> allowedSliders = new ArrayList<>();
        // Counts only allowed sliders, so hidden ones take no place in the scroll offset or the
        // row positions.
        int allowedSlidersIndex = -1;

        for (var entry : sliders.entrySet()) {
            EnchantmentSlider slider = entry.getValue();
            String enchantmentName = entry.getKey();

            Optional<Holder.Reference<Enchantment>> holder = getEnchantmentHolder(enchantmentName);

            boolean isInBookshelf = validEnchantmentsFromShelves.containsKey(enchantmentName);
            boolean supportsCurrentItem = holder.isPresent() && holder.get().value().isSupportedItem(currentItem);

            if (isInBookshelf && supportsCurrentItem) {
                allowedSliders.add(enchantmentName);
                allowedSlidersIndex++;

                // Example: with offset 1, the second allowed slider goes in row 0, the fourth in
                // row 2 at sliderStartY + 40, and the fifth is hidden.
                if (allowedSlidersIndex >= firstVisibleSlider && allowedSlidersIndex < firstVisibleSlider + VISIBLE_COUNT) {
                    slider.visible = true;
                    slider.setX(sliderStartX);
                    slider.setY(sliderStartY + (allowedSlidersIndex - firstVisibleSlider) * 20);
                } else {
                    slider.visible = false;
                }
            } else {
                slider.visible = false;
            }
        }

        // Runs every frame so the active flags follow both slider moves and the current selection.
        updateExclusiveSliderStates();

        // Largest useful offset; with 5 allowed sliders it is 2.
        int maxOffset = Math.max(0, allowedSliders.size() - VISIBLE_COUNT);
        if (scrollUpButton != null) {
            scrollUpButton.active = firstVisibleSlider > 0;
            scrollUpButton.visible = allowedSliders.size() > 0;
        }
        if (scrollDownButton != null) {
            scrollDownButton.active = firstVisibleSlider < maxOffset;
            scrollDownButton.visible = allowedSliders.size() > 0;
        }

        boolean hasItem = this.menu.getSlot(0).hasItem();
        boolean enchantedItem = this.menu.getSlot(0).getItem().isEnchanted();
        // At least one level above 0 is needed before the button can be enabled.
        boolean hasSelectedEnchant = selectedLevelOfEnchantment.values().stream().anyMatch(l -> l > 0);

        if (enchantButton != null) {
            boolean coolingDown = enchantCooldownTicks > 0;
            enchantButton.active = hasItem && hasSelectedEnchant && !enchantedItem && !coolingDown;

            if (coolingDown) {
                // Rounds up to whole seconds at 20 ticks per second: 21 ticks shows 2s, and 20
                // shows 1s.
                int seconds = (enchantCooldownTicks + 19) / 20;
                enchantButton.setMessage(Component.literal(seconds + "s"));
            } else {
                enchantButton.setMessage(Component.literal("Enchant").withStyle(ChatFormatting.DARK_PURPLE, ChatFormatting.BOLD));
            }
        }

        // Called last so widgets draw with the visibility, position and active state set above.
        super.extractRenderState(graphics, mouseX, mouseY, delta);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        super.extractBackground(graphics, mouseX, mouseY, delta);

        // Draws the imageWidth by imageHeight region from the top-left of a 256 by 256 texture at
        // the container's position.
        graphics.blit(RenderPipelines.GUI_TEXTURED, CONTAINER_TEXTURE, leftPos, topPos, 0.0F, 0.0F, imageWidth, imageHeight, 256, 256);
    }

    @Override
    protected void containerTick() {
        super.containerTick();

        // The floor at 0 keeps the cooldown from going negative.
        if (enchantCooldownTicks > 0) {
            enchantCooldownTicks--;
        }
    }

    public void setEnchantResult(boolean success, int cooldownTicks) {
        // A non-positive value leaves the running countdown alone.
        if (cooldownTicks > 0) {
            this.enchantCooldownTicks = cooldownTicks;
        }

        if (success && enchantButton != null) {
            // Disabled at once; the next render pass recomputes it, and it stays off while the
            // slot holds an enchanted item.
            enchantButton.active = false;
        }
    }

    private Optional<Holder.Reference<Enchantment>> getEnchantmentHolder(String enchantmentName) {
        // Names are looked up in the default namespace of the enchantment registry; a missing
        // level or an unknown name gives empty.
        if (Minecraft.getInstance().level == null) return Optional.empty();
        return Minecraft.getInstance().level.registryAccess()
                .lookupOrThrow(Registries.ENCHANTMENT)
                .get(ResourceKey.create(Registries.ENCHANTMENT, Identifier.withDefaultNamespace(enchantmentName)));
    }

    /**
     * Blocked when this enchantment has no level yet and, per Enchantment.areCompatible, clashes
     * with any other enchantment whose level is above 0; unknown names are never blocked.
     */
    private boolean isDisabledByExclusiveSelection(String enchantmentName) {
        if (selectedLevelOfEnchantment.getOrDefault(enchantmentName, 0) > 0) {
            // Already selected, so this slider stays enabled
            return false;
        }

        Optional<Holder.Reference<Enchantment>> enchantment = getEnchantmentHolder(enchantmentName);
        if (enchantment.isEmpty()) {
            return false;
        }

        for (var entry : selectedLevelOfEnchantment.entrySet()) {
            if (entry.getValue() > 0 && !entry.getKey().equals(enchantmentName)) {
                Optional<Holder.Reference<Enchantment>> selectedEnchantment = getEnchantmentHolder(entry.getKey());
                if (selectedEnchantment.isPresent() && !Enchantment.areCompatible(enchantment.get(), selectedEnchantment.get())) {
                    return true;
                }
            }
        }

        return false;
    }

    private void updateExclusiveSliderStates() {
        for (var entry : sliders.entrySet()) {
            // The slider is made inactive rather than hidden, so a blocked enchantment stays
            // listed.
            entry.getValue().active = !isDisabledByExclusiveSelection(entry.getKey());
        }
    }

    /**
     * Turns an underscore key into title case: "fire_aspect" becomes "Fire Aspect".
     */
    private static String formatEnchantmentName(String key) {
        String[] parts = key.split("_");
        StringBuilder out = new StringBuilder();
        for (String p : parts) {
            if (!out.isEmpty()) out.append(" ");
            out.append(Character.toUpperCase(p.charAt(0))).append(p.substring(1));
        }
        return out.toString();
    }

    /**
     * The index equals the level, so levels 0 to 10 map directly, with index 0 holding "0".
     */
    private static final String[] ROMAN = {"0", "I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX", "X"};

    private static String toRoman(int value) {
        // A negative value shows "0", and a value above 10 shows plain digits, for example "12".
        if (value < 0) return "0";
        if (value < ROMAN.length) return ROMAN[value];

        return String.valueOf(value);
    }

    /**
     * Inner class so it can write the screen's selection map and trigger the exclusivity update.
     */
    private class EnchantmentSlider extends AbstractSliderButton {
        private final String enchantment;
        private final int maxLevel;

        public EnchantmentSlider(String enchantment, int maxLevel, int currentLevel) {
            // The starting position is currentLevel / maxLevel; for example, level 2 of 4 gives
            // 0.5.
            super(0, 0, 90, 20,
                    Component.literal(formatEnchantmentName(enchantment) + " " + toRoman(currentLevel)),
                    ((double) currentLevel) / maxLevel);
            this.enchantment = enchantment;
            this.maxLevel = maxLevel;
            updateMessage();
        }

        public void resetSlider() {
            // Sets the position directly and lets updateMessage record level 0 in the selection.
            this.value = 0.0D;
            updateMessage();
        }

        @Override
        protected void updateMessage() {
            // Snaps the raw position to the nearest level and writes it back so the handle sits on
            // a step: 0.55 with max 3 rounds 1.65 to 2, which becomes 0.667.
            int value = (int) Math.round(this.value * maxLevel);
            this.value = ((double) value) / maxLevel;

            selectedLevelOfEnchantment.put(enchantment, value);
            this.setMessage(Component.literal(formatEnchantmentName(enchantment) + " " + toRoman(value)));

            // Refreshes every slider's active flag at once, so a new choice blocks incompatible
            // ones without waiting for the next frame.
            updateExclusiveSliderStates();
        }

        @Override
        protected void applyValue() {
        }
    }
}
