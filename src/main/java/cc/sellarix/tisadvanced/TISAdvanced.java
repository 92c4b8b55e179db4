/*
 * Registers the mod's two module items, a module provider pairing each item with its module
 * constructor, and the radio provider in RadioNetwork's registry, all under the mod's namespace.
 * The constructor only adds entries and puts the three registers on the mod bus; none of them
 * exists until the host fires registration.
 */
package cc.sellarix.tisadvanced;

import cc.sellarix.tisadvanced.module.TISAdvancedModuleProvider;
import cc.sellarix.tisadvanced.module.asic.ASICModule;
import cc.sellarix.tisadvanced.module.asic.ASICModuleItem;
import cc.sellarix.tisadvanced.module.radio.RadioModule;
import cc.sellarix.tisadvanced.module.radio.RadioModuleItem;
import cc.sellarix.tisadvanced.module.radio.RadioNetwork;

import li.cil.tis3d.api.module.ModuleProvider;
import li.cil.tis3d.common.item.ModuleItem;

import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod(TISAdvanced.MOD_ID)
public class TISAdvanced {
    public static final String MOD_ID = "tisadvanced";

    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, MOD_ID);
    private static final DeferredRegister<ModuleProvider> MODULES = DeferredRegister.create(ModuleProvider.REGISTRY, MOD_ID);

    /**
     * Empty until registration fires, so get() must wait for it; each provider below holds the
     * RegistryObject, not the item.
     */
    public static final RegistryObject<ModuleItem> RADIO_MODULE = ITEMS.register("radio_module", RadioModuleItem::new);
    public static final RegistryObject<ModuleItem> ASIC_MODULE = ITEMS.register("asic_module", ASICModuleItem::new);

    public TISAdvanced() {
        final IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();

        MODULES.register("radio_module", () -> new TISAdvancedModuleProvider<>(RADIO_MODULE, RadioModule::new));
        MODULES.register("asic_module", () -> new TISAdvancedModuleProvider<>(ASIC_MODULE, ASICModule::new));

        // The shared RadioModule.Provider instance goes in under the same name as the module,
        // which the test reads back.
        RadioNetwork.RADIOS.register("radio_module", () -> RadioModule.Provider.INSTANCE);

        ITEMS.register(bus);
        MODULES.register(bus);
        RadioNetwork.RADIOS.register(bus);
    }
}
