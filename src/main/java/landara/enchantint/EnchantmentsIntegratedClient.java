/*
 * On the client, ties the menu type to EnchantingScreen and forwards each EnchantResultS2CPayload
 * to the open screen.
 */
package landara.enchantint;

import landara.enchantint.menu.EnchantingMenu;
import landara.enchantint.networking.EnchantResultS2CPayload;
import landara.enchantint.screens.EnchantingScreen;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.gui.screens.MenuScreens;

/** Registers the slider screen and passes the server's answer to it. */
public class EnchantmentsIntegratedClient implements ClientModInitializer {

  @Override
  public void onInitializeClient() {
    MenuScreens.register(EnchantingMenu.TYPE, EnchantingScreen::new);

    ClientPlayNetworking.registerGlobalReceiver(EnchantResultS2CPayload.TYPE, (payload, context) -> {
      // A result that arrives after the screen was closed or replaced is ignored.
      if (context.client().screen instanceof EnchantingScreen screen) {
        screen.setEnchantResult(payload.success(), payload.cooldownTicks());
      }
    });
  }
}
