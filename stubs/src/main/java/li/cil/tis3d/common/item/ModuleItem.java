// Stand-in for TIS-3D's ModuleItem: the item a module is installed from.
package li.cil.tis3d.common.item;

import net.minecraft.world.item.Item;

public class ModuleItem extends Item {
    public ModuleItem(Properties properties) {
        super(properties);
    }

    public static Properties createProperties() {
        return new Properties();
    }
}
