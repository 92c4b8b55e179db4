// Stand-in for TIS-3D's creative tab.
package li.cil.tis3d.common.item;

import net.minecraft.world.item.CreativeModeTab;

public class CreativeTabs {
    public static final CreativeModeTab COMMON = new CreativeModeTab();
}
