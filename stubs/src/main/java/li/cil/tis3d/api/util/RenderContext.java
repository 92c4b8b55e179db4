// Stand-in for TIS-3D's RenderContext: records what is drawn instead of drawing it.
package li.cil.tis3d.api.util;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import li.cil.manual.api.render.FontRenderer;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;

public class RenderContext {
    private final PoseStack matrixStack = new PoseStack();
    public final List<String> drawn = new ArrayList<>();

    public PoseStack getMatrixStack() {
        return matrixStack;
    }

    /**
     * This stub always answers true, where TIS-3D's render context checks how far the viewer is
     * from the block.
     */
    public boolean closeEnoughForDetails(BlockPos pos) {
        return true;
    }

    public void drawAtlasQuadUnlit(ResourceLocation texture) {
        drawn.add("atlas " + texture);
    }

    public void drawQuadUnlit(float x, float y, float width, float height, int color) {
        drawn.add("quad %s,%s %sx%s %08x".formatted(x, y, width, height, color));
    }

    public void drawString(FontRenderer font, CharSequence text, int color) {
        drawn.add("string %s %08x".formatted(text, color));
    }
}
