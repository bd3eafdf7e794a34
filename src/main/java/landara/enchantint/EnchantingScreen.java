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
import net.minecraft.class_10799;
import net.minecraft.class_124;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_1887;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_357;
import net.minecraft.class_4185;
import net.minecraft.class_465;
import net.minecraft.class_5321;
import net.minecraft.class_6880;
import net.minecraft.class_7919;
import net.minecraft.class_7924;

import org.jspecify.annotations.NonNull;

/**
 * Lets the player pick a level per enchantment with sliders and sends the whole selection to the
 * server.
 */
public class EnchantingScreen extends class_465<EnchantingMenu> {
  private static final class_2960 CONTAINER_TEXTURE;

  int imageWidth = 186;
  int imageHeight = 180;

  private static final int VISIBLE_COUNT = 3;
  /**
   * The index equals the level, so ROMAN[3] is "III".
   */
  private static final String[] ROMAN = new String[]{"0", "I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX", "X"};

  private final Map<String, Integer> selectedLevelOfEnchantment = new HashMap<>();
  private final Map<String, EnchantmentSlider> sliders = new LinkedHashMap<>();
  private int firstVisibleSlider = 0;

  /**
   * Field initializers run after the super constructor, so field_2797 is already set here.
   */
  private final Map<String, Integer> validEnchantmentsFromShelves = this.field_2797.getValidEnchantments();
  private class_1799 loggedItem;

  private class_4185 enchantButton;
  private class_4185 scrollUpButton;
  private class_4185 scrollDownButton;
  private int enchantCooldownTicks;

  public EnchantingScreen(EnchantingMenu abstractContainerMenu, class_1661 inventory, class_2561 component) {
    super(abstractContainerMenu, inventory, component);
    this.loggedItem = class_1799.field_8037;
    this.enchantCooldownTicks = this.field_2797.getCooldownTicks();
  }

  /**
   * Capitalizes each underscore-separated part, e.g. "fire_aspect" becomes "Fire Aspect"; every
   * part must be non-empty.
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
   * Negative values show "0", and values past the table show digits, e.g. 12 gives "12".
   */
  private static String toRoman(int value) {
    if (value < 0) {
      return "0";
    } else {
      return value < ROMAN.length ? ROMAN[value] : String.valueOf(value);
    }
  }

  @Override
  protected void method_25426() {
    super.method_25426();

    int xo = (this.field_22789 - this.imageWidth) / 2;
    int yo = (this.field_22790 - this.imageHeight) / 2;
    // Sliders are rebuilt on every init, but selectedLevelOfEnchantment persists, so putIfAbsent
    // keeps earlier choices.
    this.sliders.clear();

    // Without a world no sliders or buttons are created, which is why render checks the buttons
    // for null.
    if (class_310.method_1551().field_1687 == null) return;

    for(Map.Entry<String, Integer> entry : EnchantmentsConfigManager.getAll(class_310.method_1551().field_1687.method_30349()).entrySet()) {
      String enchantment = entry.getKey();
      // The cap is the lower of the shelf level and the configured level; an enchantment absent
      // from the shelves falls back to the configured level, e.g. shelf 3 with config 5 gives 3.
      int maxLevel = (int) Integer.min(this.validEnchantmentsFromShelves.getOrDefault(enchantment, entry.getValue()), entry.getValue());

      this.selectedLevelOfEnchantment.putIfAbsent(enchantment, 0);

      int currentLevel = this.selectedLevelOfEnchantment.get(enchantment);
      EnchantmentSlider slider = new EnchantmentSlider(enchantment, maxLevel, currentLevel);
      this.sliders.put(enchantment, slider);
      this.method_37063(slider);
    }

    scrollUpButton = this.method_37063(
        class_4185.method_46430(class_2561.method_43470("▲"), button -> {
          firstVisibleSlider = Math.max(0, firstVisibleSlider - 1);
        })
            .method_46434(xo + 53, yo + 18, 12, 12)
            .method_46436(class_7919.method_47407(class_2561.method_43470("Scroll up")))
            .method_46431()
    );

    scrollDownButton = this.method_37063(
        class_4185.method_46430(class_2561.method_43470("▼"), button -> {
          // This bound counts every slider, but render disables the button once the offset reaches
          // the limit for the allowed sliders.
          int max = Math.max(0, sliders.size() - VISIBLE_COUNT);
          firstVisibleSlider = Math.min(max, firstVisibleSlider + 1);
        })
            .method_46434(xo + 68, yo + 18, 12, 12)
            .method_46436(class_7919.method_47407(class_2561.method_43470("Scroll down")))
            .method_46431()
    );

    enchantButton = this.method_37063(
        class_4185.method_46430(
            class_2561.method_43470("Enchant").method_27695(class_124.field_1064, class_124.field_1067),
            button -> ClientPlayNetworking.send(new EnchantC2SPayload(new HashMap<>(selectedLevelOfEnchantment)))
        )
            .method_46434(xo + 13, yo + 62, 60, 20)
            .method_46431()
    );

    // Centers the title; the inventory label sits at 180 - 100 = 80.
    this.field_25267 = (this.imageWidth - this.field_22793.method_27525(this.field_22785)) / 2;
    this.field_25268 = this.imageHeight - 182;
    this.field_25270 = this.imageHeight - 100;
  }

  protected void method_2389(class_332 graphics, float delta, int mouseX, int mouseY) {
    int xo = (this.field_22789 - this.imageWidth) / 2;
    int yo = (this.field_22790 - this.imageHeight) / 2;
    graphics.method_25290(
        class_10799.field_56883,
        CONTAINER_TEXTURE,
        xo, yo,
        0f, 0f,
        this.imageWidth, this.imageHeight,
        256, 256
    );
  }

  private Optional<class_6880.class_6883<class_1887>> getEnchantmentHolder(String enchantmentName) {
    if (class_310.method_1551().field_1687 == null) {
      return Optional.empty();
    }

    return class_310.method_1551().field_1687.method_30349()
        .method_30530(class_7924.field_41265)
        .method_46746(class_5321.method_29179(class_7924.field_41265, class_2960.method_60656(enchantmentName)));
  }

  /**
   * True only when this enchantment is unselected and some selected enchantment is incompatible
   * with it; a selected slider always stays usable so it can be lowered.
   */
  private boolean isDisabledByExclusiveSelection(String enchantmentName) {
    if (this.selectedLevelOfEnchantment.getOrDefault(enchantmentName, 0) > 0) {
      return false;
    }

    Optional<class_6880.class_6883<class_1887>> enchantment = this.getEnchantmentHolder(enchantmentName);

    if (enchantment.isEmpty()) {
      return false;
    }

    for (Map.Entry<String, Integer> entry : this.selectedLevelOfEnchantment.entrySet()) {
      if (entry.getValue() <= 0 || entry.getKey().equals(enchantmentName)) {
        continue;
      }

      Optional<class_6880.class_6883<class_1887>> selectedEnchantment = this.getEnchantmentHolder(entry.getKey());

      if (selectedEnchantment.isPresent() && !class_1887.method_60033(enchantment.get(), selectedEnchantment.get())) {
        return true;
      }
    }

    return false;
  }

  private void updateExclusiveSliderStates() {
    for (Map.Entry<String, EnchantmentSlider> entry : this.sliders.entrySet()) {
      entry.getValue().field_22763 = !this.isDisabledByExclusiveSelection(entry.getKey());
    }
  }

  @Override
  public void method_25394(@NonNull class_332 graphics, int mouseX, int mouseY, float delta) {
    int xo = (this.field_22789 - this.imageWidth) / 2;
    int yo = (this.field_22790 - this.imageHeight) / 2;

    int startX = xo + 83;
    int startY = yo + 20;

    // When the item in slot 0 changes, scrolling and every slider reset to zero, which also clears
    // the stored selection.
    class_1799 currentItem = this.field_2797.method_7611(0).method_7677();
    if (!class_1799.method_31577(currentItem, this.loggedItem)) {
      EnchantmentsIntegrated.LOGGER.info("item slot changed!");
      this.loggedItem = this.field_2797.method_7611(0).method_7677();
      this.firstVisibleSlider = 0;
      for (EnchantmentSlider slider : this.sliders.values()) {
        slider.resetSlider();
      }
    }

    List<String> allowedSliders = new ArrayList<>();
    int allowedSlidersIndex = -1;

    // The index counts only allowed sliders, with rows 20 px apart; with firstVisibleSlider 2,
    // allowed index 3 sits at startY + 20.
    for(Map.Entry<String, EnchantmentSlider> entry : this.sliders.entrySet()) {
      EnchantmentSlider slider = entry.getValue();
      String enchantmentName = entry.getKey();

      Optional<class_6880.class_6883<class_1887>> holder = this.getEnchantmentHolder(enchantmentName);
      boolean isInBookshelf = this.validEnchantmentsFromShelves.containsKey(enchantmentName);
      boolean supportsCurrentItem = !holder.isEmpty() && holder.get().comp_349().method_60046(currentItem);

      if (isInBookshelf && supportsCurrentItem) {
        allowedSliders.add(enchantmentName);
        allowedSlidersIndex += 1;

        if (allowedSlidersIndex >= this.firstVisibleSlider && allowedSlidersIndex < this.firstVisibleSlider + VISIBLE_COUNT) {
          slider.field_22764 = true;
          slider.method_46421(startX);
          slider.method_46419(startY + (allowedSlidersIndex - this.firstVisibleSlider) * 20);

        } else {
          slider.field_22764 = false;
        }

      } else {
        slider.field_22764 = false;
      }
    }

    this.updateExclusiveSliderStates();

    int maxOffset = Math.max(0, allowedSliders.size() - VISIBLE_COUNT);

    if (this.scrollUpButton != null) {
      this.scrollUpButton.field_22763 = this.firstVisibleSlider > 0;
      this.scrollUpButton.field_22764 = allowedSliders.size() > 0;
    }
    if (this.scrollDownButton != null) {
      this.scrollDownButton.field_22763 = this.firstVisibleSlider < maxOffset;
      this.scrollDownButton.field_22764 = allowedSliders.size() > 0;
    }

    boolean hasItem = this.field_2797.method_7611(0).method_7681();
    boolean enchantedItem = this.field_2797.method_7611(0).method_7677().method_7942();
    boolean hasSelectedEnchant = this.selectedLevelOfEnchantment.values().stream().anyMatch(level -> level > 0);
    if (this.enchantButton != null) {
      boolean coolingDown = this.enchantCooldownTicks > 0;
      this.enchantButton.field_22763 = hasItem && hasSelectedEnchant && !enchantedItem && !coolingDown;
      if (coolingDown) {
        // Rounds up to whole seconds at 20 ticks each, e.g. 21 ticks show "2s" and 20 show "1s".
        int seconds = (this.enchantCooldownTicks + 19) / 20;
        this.enchantButton.method_25355(class_2561.method_43470(seconds + "s"));
      } else {
        this.enchantButton.method_25355(
            class_2561.method_43470("Enchant")
                .method_27695(class_124.field_1064, class_124.field_1067)
        );
      }
    }

    // Button states and labels are set before the parent draws the widgets.
    super.method_25394(graphics, mouseX, mouseY, delta);
    this.method_2380(graphics, mouseX, mouseY);
  }

  @Override
  protected void method_37432() {
    super.method_37432();
    // Counts down once per tick and stops at zero.
    if (this.enchantCooldownTicks > 0) {
      this.enchantCooldownTicks--;
    }
  }

  public void setEnchantResult(boolean success, int cooldownTicks) {
    // A zero or negative cooldown leaves the current countdown untouched.
    if (cooldownTicks > 0) {
      this.enchantCooldownTicks = cooldownTicks;
    }
    // The next render recomputes the button state from the usual conditions.
    if (success && this.enchantButton != null) {
      this.enchantButton.field_22763 = false;
    }
  }

  static {
    CONTAINER_TEXTURE = class_2960.method_60655("enchantint", "textures/gui/container/enchantment_table.png");
  }

  private class EnchantmentSlider extends class_357 {
    private final String enchantment;
    private final int maxLevel;

    public EnchantmentSlider(String enchantment, int maxLevel, int currentLevel) {
      // The initial position is the level fraction, e.g. level 2 of 4 gives 0.5.
      super(0, 0, 90, 20, class_2561.method_43470(EnchantingScreen.formatEnchantmentName(enchantment) + " " + EnchantingScreen.toRoman(currentLevel)), (double)currentLevel / (double)maxLevel);
      this.enchantment = enchantment;
      this.maxLevel = maxLevel;
      // The fields above are assigned first because the update reads them.
      this.method_25346();
    }

    public void resetSlider() {
      this.field_22753 = 0.0;
      this.method_25346();
    }

    protected void method_25346() {
      // Snaps to the nearest whole level, e.g. with maxLevel 3, position 0.6 rounds 1.8 to 2 and
      // becomes 0.667.
      int value = (int)Math.round(this.field_22753 * (double)this.maxLevel);
      this.field_22753 = (double)value / (double)this.maxLevel;
      EnchantingScreen.this.selectedLevelOfEnchantment.put(this.enchantment, value);
      this.method_25355(class_2561.method_43470(EnchantingScreen.formatEnchantmentName(this.enchantment) + " " + EnchantingScreen.toRoman(value)));
      EnchantingScreen.this.updateExclusiveSliderStates();
    }

    /**
     * Nothing happens on release; the selection is already updated on every change.
     */
    protected void method_25344() {
    }
  }
}
