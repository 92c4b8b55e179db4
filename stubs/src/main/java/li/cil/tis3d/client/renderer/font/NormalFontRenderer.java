// Stand-in for TIS-3D's normal font renderer.
package li.cil.tis3d.client.renderer.font;

import li.cil.manual.api.render.FontRenderer;

public class NormalFontRenderer implements FontRenderer {
    public static final NormalFontRenderer INSTANCE = new NormalFontRenderer();
}
