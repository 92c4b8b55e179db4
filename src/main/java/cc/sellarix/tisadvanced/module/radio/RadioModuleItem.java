/*
 * Item form of the radio module, built from ModuleItem's properties with API.itemGroup applied.
 */
package cc.sellarix.tisadvanced.module.radio;

import li.cil.tis3d.api.API;
import li.cil.tis3d.common.item.ModuleItem;

public class RadioModuleItem extends ModuleItem {
    public RadioModuleItem() {
        super(createProperties().m_41487_(1).m_41491_(API.itemGroup));
    }
}
