/*
 * Fabric data generation entrypoint; it registers no providers, so data generation produces
 * nothing from it.
 */
package landara.enchantint;

import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;

import org.jspecify.annotations.NonNull;

public class EnchantmentsIntegratedDataGenerator implements DataGeneratorEntrypoint {

  public void onInitializeDataGenerator(@NonNull FabricDataGenerator fabricDataGenerator) {

  }
}
