// Stand-in: draws nothing; a missing texture fails.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import net.minecraft.resources.Identifier;

public class GuiGraphicsExtractor {
  public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
    if (getClass().getResource("/assets/" + texture.namespace() + "/" + texture.getPath()) == null) throw new IllegalStateException("Missing texture " + texture);
  }
}
