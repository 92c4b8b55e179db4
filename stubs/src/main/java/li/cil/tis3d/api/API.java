// Stand-in for TIS-3D's API: the globals TIS-3D fills in at start.
package li.cil.tis3d.api;

import li.cil.manual.api.render.FontRenderer;
import li.cil.tis3d.client.renderer.font.NormalFontRenderer;
import li.cil.tis3d.common.item.CreativeTabs;

import net.minecraft.world.item.CreativeModeTab;

public class API {
    public static CreativeModeTab itemGroup = CreativeTabs.COMMON;
    public static FontRenderer normalFontRenderer = NormalFontRenderer.INSTANCE;
}
