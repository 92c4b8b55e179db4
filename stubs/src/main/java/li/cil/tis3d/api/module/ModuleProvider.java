// Stand-in for TIS-3D's ModuleProvider: makes the module for a matching item.
package li.cil.tis3d.api.module;

import javax.annotation.Nullable;

import li.cil.tis3d.api.machine.Casing;
import li.cil.tis3d.api.machine.Face;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public interface ModuleProvider {
    ResourceKey<Registry<ModuleProvider>> REGISTRY = ResourceKey.m_135788_(new ResourceLocation("tis3d", "module_provider"));

    boolean matches(ItemStack stack, Casing casing, Face face);

    @Nullable
    Module createModule(ItemStack stack, Casing casing, Face face);
}
