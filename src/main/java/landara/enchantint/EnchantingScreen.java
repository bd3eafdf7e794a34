/*
 * Client-side enchanting screen that turns every configured enchantment into a level slider, shows
 * only those found on nearby shelves and supported by the item in slot 0, and lets the player send
 * the chosen levels to the server. Each slider writes its level into selectedLevelOfEnchantment
 * and re-checks which sliders must be greyed out because they conflict with a chosen enchantment.
 * extractRenderState recomputes slider visibility, scroll window and button states every frame,
 * and resets all sliders when the item in slot 0 changes. A cooldown counter, set from the menu
 * and from setEnchantResult, falls by one each container tick and replaces the Enchant label with
 * the seconds left.
 */
package landara.enchantint;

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
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.ChatFormatting;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.resources.ResourceKey;
import net.minecraft.core.Holder;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.core.registries.Registries;

import org.jspecify.annotations.NonNull;

public class EnchantingScreen extends AbstractContainerScreen<EnchantingMenu> {
  /**
   * Drawn by renderBg from the top-left of a 256x256 sheet, covering the 186x180 image area.
   */
  private static final Identifier CONTAINER_TEXTURE = Identifier.fromNamespaceAndPath("enchantint", "textures/gui/container/enchantment_table.png");

  private static final int VISIBLE_COUNT = 3;
  /**
   * Indexes 0 to 10; toRoman falls back to decimal digits past the end.
   */
  private static final String[] ROMAN = new String[]{"0", "I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX", "X"};

  /**
   * Only sliders is cleared in init(), so choices made here survive a re-init such as a resize;
   * this map is what the Enchant button sends.
   */
  private final Map<String, Integer> selectedLevelOfEnchantment = new HashMap<>();
  /**
   * Insertion order follows the config map, which fixes the on-screen order and the scroll
   * indices.
   */
  private final Map<String, EnchantmentSlider> sliders = new LinkedHashMap<>();
  /**
   * Index into the list of currently allowed sliders, not into sliders itself.
   */
  private int firstVisibleSlider = 0;

  /**
   * Field initializers run after the super constructor, so menu is already set here.
   */
  private final Map<String, Integer> validEnchantmentsFromShelves = this.menu.getValidEnchantments();
  /**
   * Last item seen in slot 0, compared every frame to detect a change.
   */
  private ItemStack loggedItem;

  private Button enchantButton;
  private Button scrollUpButton;
  private Button scrollDownButton;
  /**
   * Counted in ticks; shown as whole seconds at 20 ticks per second.
   */
  private int enchantCooldownTicks;

  public EnchantingScreen(EnchantingMenu menu, Inventory inventory, Component title) {
    super(menu, inventory, title, 186, 180);
    this.loggedItem = ItemStack.EMPTY;
    this.enchantCooldownTicks = this.menu.getCooldownTicks();
  }

  /**
   * Capitalises each underscore-separated word, e.g. "fire_aspect" becomes "Fire Aspect".
   */
  private static String formatEnchantmentName(String key) {
    String[] parts = key.split("_");
    StringBuilder out = new StringBuilder();

    for (String p : parts) {
      if (!out.isEmpty()) {
        out.append(" ");
      }
      out.append(Character.toUpperCase(p.charAt(0))).append(p.substring(1));
    }

    return out.toString();
  }

  /**
   * Negative gives "0", 3 gives "III", 12 gives "12".
   */
  private static String toRoman(int value) {
    if (value < 0) {
      return "0";
    } else {
      return value < ROMAN.length ? ROMAN[value] : String.valueOf(value);
    }
  }

  @Override
  protected void init() {
    super.init();

    // Offsets that centre the image on screen; all widget bounds below are relative to them.
    int xo = (this.width - this.imageWidth) / 2;
    int yo = (this.height - this.imageHeight) / 2;
    // init() can run again, so old entries are dropped before new slider widgets are made.
    this.sliders.clear();

    // Without a client level the config cannot be read from the registries, so no sliders or
    // buttons are created; the null checks on the buttons later cover this.
    if (Minecraft.getInstance().level == null) return;

    for(Map.Entry<String, Integer> entry : EnchantmentsConfigManager.getAll(Minecraft.getInstance().level.registryAccess()).entrySet()) {
      String enchantment = entry.getKey();
      // Takes the shelf level capped by the config maximum, e.g. shelves III and config II gives
      // II; an enchantment absent from shelves gets the config maximum but stays hidden.
      int maxLevel = Integer.min(this.validEnchantmentsFromShelves.getOrDefault(enchantment, entry.getValue()), entry.getValue());

      // Keeps an earlier choice; only new names start at 0.
      this.selectedLevelOfEnchantment.putIfAbsent(enchantment, 0);

      int currentLevel = this.selectedLevelOfEnchantment.get(enchantment);
      EnchantmentSlider slider = new EnchantmentSlider(enchantment, maxLevel, currentLevel);
      this.sliders.put(enchantment, slider);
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
          // Clamped by the total slider count, e.g. 5 sliders allow an offset of at most 2; the
          // button's active state uses the allowed count instead.
          int max = Math.max(0, sliders.size() - VISIBLE_COUNT);
          firstVisibleSlider = Math.min(max, firstVisibleSlider + 1);
        })
            .bounds(xo + 68, yo + 18, 12, 12)
            .tooltip(Tooltip.create(Component.literal("Scroll down")))
            .build()
    );

    enchantButton = this.addRenderableWidget(
        Button.builder(
            Component.literal("Enchant").withStyle(ChatFormatting.DARK_PURPLE, ChatFormatting.BOLD),
            button -> ClientPlayNetworking.send(new EnchantC2SPayload(new HashMap<>(selectedLevelOfEnchantment)))
        )
            .bounds(xo + 13, yo + 62, 60, 20)
            .build()
    );

    // Centres the title; its Y comes out as 180 - 182 = -2.
    this.titleLabelX = (this.imageWidth - this.font.width(this.title)) / 2;
    this.titleLabelY = this.imageHeight - 182;
    this.inventoryLabelY = this.imageHeight - 100;
  }

  protected void renderBg(GuiGraphicsExtractor graphics, float delta, int mouseX, int mouseY) {
    int xo = (this.width - this.imageWidth) / 2;
    int yo = (this.height - this.imageHeight) / 2;
    graphics.blit(
        RenderPipelines.GUI_TEXTURED,
        CONTAINER_TEXTURE,
        xo, yo,
        0f, 0f,
        this.imageWidth, this.imageHeight,
        256, 256
    );
  }

  private Optional<Holder.Reference<Enchantment>> getEnchantmentHolder(String enchantmentName) {
    if (Minecraft.getInstance().level == null) {
      return Optional.empty();
    }

    // Names are looked up in the default namespace, so config keys must be bare paths.
    return Minecraft.getInstance().level.registryAccess()
        .lookupOrThrow(Registries.ENCHANTMENT)
        .get(ResourceKey.create(Registries.ENCHANTMENT, Identifier.withDefaultNamespace(enchantmentName)));
  }

  /**
   * True only for an unselected enchantment that conflicts with some other selected one; selected
   * sliders stay active so they can be lowered, and names missing from the registry never disable
   * anything.
   */
  private boolean isDisabledByExclusiveSelection(String enchantmentName) {
    if (this.selectedLevelOfEnchantment.getOrDefault(enchantmentName, 0) > 0) {
      return false;
    }

    Optional<Holder.Reference<Enchantment>> enchantment = this.getEnchantmentHolder(enchantmentName);

    if (enchantment.isEmpty()) {
      return false;
    }

    for (Map.Entry<String, Integer> entry : this.selectedLevelOfEnchantment.entrySet()) {
      if (entry.getValue() <= 0 || entry.getKey().equals(enchantmentName)) {
        continue;
      }

      Optional<Holder.Reference<Enchantment>> selectedEnchantment = this.getEnchantmentHolder(entry.getKey());

      if (selectedEnchantment.isPresent() && !Enchantment.areCompatible(enchantment.get(), selectedEnchantment.get())) {
        return true;
      }
    }

    return false;
  }

  private void updateExclusiveSliderStates() {
    for (Map.Entry<String, EnchantmentSlider> entry : this.sliders.entrySet()) {
      entry.getValue().active = !this.isDisabledByExclusiveSelection(entry.getKey());
    }
  }

  @Override
  public void extractRenderState(@NonNull GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
    int xo = (this.width - this.imageWidth) / 2;
    int yo = (this.height - this.imageHeight) / 2;

    int startX = xo + 83;
    int startY = yo + 20;

    ItemStack currentItem = this.menu.getSlot(0).getItem();
    // On a new item the view scrolls to the top and every slider goes back to 0, which through
    // updateMessage also clears its selection.
    if (!ItemStack.isSameItemSameComponents(currentItem, this.loggedItem)) {
      EnchantmentsIntegrated.LOGGER.info("item slot changed!");
      this.loggedItem = this.menu.getSlot(0).getItem();
      this.firstVisibleSlider = 0;
      for (EnchantmentSlider slider : this.sliders.values()) {
        slider.resetSlider();
      }
    }

    List<String> allowedSliders = new ArrayList<>();
    int allowedSlidersIndex = -1;

    for(Map.Entry<String, EnchantmentSlider> entry : this.sliders.entrySet()) {
      EnchantmentSlider slider = entry.getValue();
      String enchantmentName = entry.getKey();

      Optional<Holder.Reference<Enchantment>> holder = this.getEnchantmentHolder(enchantmentName);
      boolean isInBookshelf = this.validEnchantmentsFromShelves.containsKey(enchantmentName);
      // An enchantment missing from the registry counts as unsupported.
      boolean supportsCurrentItem = !holder.isEmpty() && holder.get().value().isSupportedItem(currentItem);

      if (isInBookshelf && supportsCurrentItem) {
        allowedSliders.add(enchantmentName);
        allowedSlidersIndex += 1;

        // Shows a window of three allowed entries, e.g. offset 1 shows entries 1 to 3 at Y offsets
        // 0, 20 and 40.
        if (allowedSlidersIndex >= this.firstVisibleSlider && allowedSlidersIndex < this.firstVisibleSlider + VISIBLE_COUNT) {
          slider.visible = true;
          slider.setX(startX);
          slider.setY(startY + (allowedSlidersIndex - this.firstVisibleSlider) * 20);

        } else {
          slider.visible = false;
        }

      } else {
        slider.visible = false;
      }
    }

    // Runs after visibility is settled so greying reflects the current selections.
    this.updateExclusiveSliderStates();

    // Based on the allowed sliders, e.g. 4 allowed gives a maximum offset of 1.
    int maxOffset = Math.max(0, allowedSliders.size() - VISIBLE_COUNT);

    if (this.scrollUpButton != null) {
      this.scrollUpButton.active = this.firstVisibleSlider > 0;
      this.scrollUpButton.visible = allowedSliders.size() > 0;
    }
    if (this.scrollDownButton != null) {
      this.scrollDownButton.active = this.firstVisibleSlider < maxOffset;
      this.scrollDownButton.visible = allowedSliders.size() > 0;
    }

    boolean hasItem = this.menu.getSlot(0).hasItem();
    boolean enchantedItem = this.menu.getSlot(0).getItem().isEnchanted();
    boolean hasSelectedEnchant = this.selectedLevelOfEnchantment.values().stream().anyMatch(level -> level > 0);
    if (this.enchantButton != null) {
      boolean coolingDown = this.enchantCooldownTicks > 0;
      // Enchanting needs an item that is not yet enchanted, at least one level above 0, and no
      // cooldown.
      this.enchantButton.active = hasItem && hasSelectedEnchant && !enchantedItem && !coolingDown;
      if (coolingDown) {
        // Rounds up to whole seconds: 21 ticks gives 2s, 20 ticks gives 1s.
        int seconds = (this.enchantCooldownTicks + 19) / 20;
        this.enchantButton.setMessage(Component.literal(seconds + "s"));
      } else {
        this.enchantButton.setMessage(
            Component.literal("Enchant")
                .withStyle(ChatFormatting.DARK_PURPLE, ChatFormatting.BOLD)
        );
      }
    }

    super.extractRenderState(graphics, mouseX, mouseY, delta);
    this.renderTooltip(graphics, mouseX, mouseY);
  }

  @Override
  protected void containerTick() {
    super.containerTick();
    if (this.enchantCooldownTicks > 0) {
      this.enchantCooldownTicks--;
    }
  }

  /**
   * A cooldown of 0 or less keeps the current countdown; on success the button is disabled here,
   * and extractRenderState sets its active state again on the next frame.
   */
  public void setEnchantResult(boolean success, int cooldownTicks) {
    if (cooldownTicks > 0) {
      this.enchantCooldownTicks = cooldownTicks;
    }
    if (success && this.enchantButton != null) {
      this.enchantButton.active = false;
    }
  }

  /**
   * Maps the slider's 0 to 1 value onto whole levels from 0 to maxLevel for one enchantment.
   */
  private class EnchantmentSlider extends AbstractSliderButton {
    private final String enchantment;
    private final int maxLevel;

    public EnchantmentSlider(String enchantment, int maxLevel, int currentLevel) {
      // The starting position is currentLevel / maxLevel, so a choice kept from before init()
      // shows at its level.
      super(0, 0, 90, 20, Component.literal(formatEnchantmentName(enchantment) + " " + toRoman(currentLevel)), (double)currentLevel / maxLevel);
      this.enchantment = enchantment;
      this.maxLevel = maxLevel;
      this.updateMessage();
    }

    public void resetSlider() {
      this.value = 0.0;
      this.updateMessage();
    }

    protected void updateMessage() {
      // Snaps to a whole level, e.g. maxLevel 3 and value 0.6 rounds 1.8 to 2 and moves the knob
      // to 0.667.
      int value = (int)Math.round(this.value * this.maxLevel);
      this.value = (double)value / this.maxLevel;
      // Writes straight into the outer map, so the selection follows the slider without any
      // separate apply step.
      selectedLevelOfEnchantment.put(this.enchantment, value);
      this.setMessage(Component.literal(formatEnchantmentName(this.enchantment) + " " + toRoman(value)));
      // Re-checked on every change so conflicting sliders grey out at once rather than on the next
      // frame.
      updateExclusiveSliderStates();
    }

    /**
     * Left empty because updateMessage already records the level.
     */
    protected void applyValue() {
    }
  }
}
