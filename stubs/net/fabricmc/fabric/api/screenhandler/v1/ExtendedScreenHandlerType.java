// Stand-in.
package net.fabricmc.fabric.api.screenhandler.v1;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.*;

public class ExtendedScreenHandlerType<T extends AbstractContainerMenu, D> extends MenuType<T> {
  private final ExtendedFactory<T, D> factory;
  /**
   * The codec is ignored here, whereas Fabric uses it to send the opening data.
   */
  public ExtendedScreenHandlerType(ExtendedFactory<T, D> factory, StreamCodec<? super RegistryFriendlyByteBuf, D> packetCodec) { this.factory = factory; }
  public T create(int containerId, Inventory inventory, D data) { return factory.create(containerId, inventory, data); }
  public interface ExtendedFactory<T extends AbstractContainerMenu, D> { T create(int containerId, Inventory inventory, D data); }
}
