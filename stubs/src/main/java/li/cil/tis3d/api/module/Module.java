// Stand-in for TIS-3D's Module; callbacks do nothing unless a module overrides them.
package li.cil.tis3d.api.module;

import li.cil.tis3d.api.machine.Casing;
import li.cil.tis3d.api.machine.Face;
import li.cil.tis3d.api.machine.Port;
import li.cil.tis3d.api.util.RenderContext;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public interface Module {
    Casing getCasing();

    Face getFace();

    default void step() {
    }

    default void onInstalled(ItemStack stack) {
    }

    default void onUninstalled(ItemStack stack) {
    }

    default void onEnabled() {
    }

    default void onDisabled() {
    }

    default void onBeforeWriteComplete(Port port) {
    }

    default void onWriteComplete(Port port) {
    }

    default void onData(CompoundTag data) {
    }

    default void render(RenderContext context) {
    }

    default void load(CompoundTag tag) {
    }

    default void save(CompoundTag tag) {
    }
}
