/*
 * Server-side setup for the mod. It registers the menu type and both payload types, then wires two
 * handlers. Using an enchanting table on the server builds one EnchantingMenu.Data from the levels
 * found on nearby chiseled bookshelves and the player's remaining cooldown. That data is both sent
 * to the client as opening data and handed to the server-side menu. An incoming EnchantC2SPayload
 * is passed to the sender's open EnchantingMenu, which validates the levels and replies.
 */
package landara.enchantint;

import landara.enchantint.menu.EnchantingMenu;
import landara.enchantint.networking.EnchantC2SPayload;
import landara.enchantint.networking.EnchantResultS2CPayload;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerFactory;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.level.block.Blocks;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Registers the menu and the payloads, and opens the menu when a player uses an enchanting table. */
public class EnchantmentsIntegrated implements ModInitializer {
  public static final String MOD_ID = "enchantint";
  public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

  @Override
  public void onInitialize() {
    Registry.register(BuiltInRegistries.MENU, Identifier.fromNamespaceAndPath(MOD_ID, "enchanting"), EnchantingMenu.TYPE);

    PayloadTypeRegistry.playC2S().register(EnchantC2SPayload.TYPE, EnchantC2SPayload.CODEC);
    PayloadTypeRegistry.playS2C().register(EnchantResultS2CPayload.TYPE, EnchantResultS2CPayload.CODEC);

    ServerPlayNetworking.registerGlobalReceiver(EnchantC2SPayload.TYPE, (payload, context) -> {
      // A request that arrives while another menu, or none, is open is dropped without any reply.
      if (context.player().containerMenu instanceof EnchantingMenu menu) {
        menu.enchant(context.player(), payload.levels());
      }
    });

    UseBlockCallback.EVENT.register((player, level, hand, hitResult) -> {
      var pos = hitResult.getBlockPos();
      // Returning PASS lets other use-block listeners and normal handling run for every block
      // except the table.
      if (!level.getBlockState(pos).is(Blocks.ENCHANTING_TABLE)) return InteractionResult.PASS;

      if (player instanceof ServerPlayer serverPlayer) {
        // Built once, so the client screen and the server menu see the same shelf levels and
        // cooldown; the server later uses these shelf levels as caps.
        var data = new EnchantingMenu.Data(
            ChiseledBookshelfScanner.mapValidEnchantments(pos, level),
            EnchantingMenu.getCooldownTicksLeft(serverPlayer)
        );

        serverPlayer.openMenu(new ExtendedScreenHandlerFactory<EnchantingMenu.Data>() {
          @Override
          public EnchantingMenu.Data getScreenOpeningData(ServerPlayer openingPlayer) {
            return data;
          }

          @Override
          public Component getDisplayName() {
            return Component.translatable("container.enchant");
          }

          @Override
          public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player menuPlayer) {
            return new EnchantingMenu(containerId, inventory, data, ContainerLevelAccess.create(level, pos));
          }
        });
      }
      // SUCCESS is returned for every table use, on either side, so listeners registered after
      // this one are not asked.
      return InteractionResult.SUCCESS;
    });
  }
}
