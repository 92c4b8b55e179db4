/*
 * Supplies TIS-3D with modules for one registered item. matches decides whether a stack belongs to
 * this provider, and createModule then builds a module for the given casing and face through the
 * stored constructor function.
 */
package cc.sellarix.tisadvanced.module;

import java.util.function.BiFunction;

import javax.annotation.Nullable;

import li.cil.tis3d.api.machine.Casing;
import li.cil.tis3d.api.machine.Face;
import li.cil.tis3d.api.module.ModuleProvider;
import li.cil.tis3d.common.item.ModuleItem;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.RegistryObject;

public class TISAdvancedModuleProvider<T extends li.cil.tis3d.api.module.Module> implements ModuleProvider {

    private final RegistryObject<? extends ModuleItem> item;
    private final BiFunction<Casing, Face, T> moduleConstructor;

    public TISAdvancedModuleProvider(RegistryObject<? extends ModuleItem> item, BiFunction<Casing, Face, T> moduleConstructor) {
        this.item = item;
        this.moduleConstructor = moduleConstructor;
    }

    @Nullable
    @Override
    public li.cil.tis3d.api.module.Module createModule(ItemStack stack, Casing casing, Face face) {
        // The stack is ignored, and a new module is built on each call.
        return moduleConstructor.apply(casing, face);
    }

    @Override
    public boolean matches(ItemStack stack, Casing casing, Face face) {
        // Compares by reference against the registered item, so only stacks of that exact item
        // match.
        return stack.m_41720_() == item.get();
    }
}
