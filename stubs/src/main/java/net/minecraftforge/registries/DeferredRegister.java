// Stand-in for Forge's DeferredRegister: collects entries and adds them when registration fires.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

public class DeferredRegister<T> {
    private final ResourceLocation registryName;
    private final String modid;
    private final Map<RegistryObject<?>, Supplier<? extends T>> entries = new LinkedHashMap<>();
    private boolean makesRegistry;
    private IForgeRegistry<T> madeRegistry;

    private DeferredRegister(ResourceLocation registryName, String modid) {
        this.registryName = registryName;
        this.modid = modid;
    }

    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> key, String modid) {
        return new DeferredRegister<>(key.location(), modid);
    }

    public static <T> DeferredRegister<T> create(IForgeRegistry<T> registry, String modid) {
        return new DeferredRegister<>(registry.name, modid);
    }

    /**
     * A repeated name adds a second entry, whose value replaces the first in the registry; Forge
     * throws on a duplicate name.
     */
    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        RegistryObject<I> object = new RegistryObject<>(new ResourceLocation(modid, name));
        entries.put(object, supplier);
        return object;
    }

    // Gives null until registration, as in Forge.
    public Supplier<IForgeRegistry<T>> makeRegistry(Supplier<RegistryBuilder<T>> builder) {
        // The builder is never called, while Forge builds the new registry from its settings.
        makesRegistry = true;
        return () -> madeRegistry;
    }

    public void register(IEventBus bus) {
        bus.addRegister(this);
    }

    public void createRegistry() {
        if (makesRegistry) {
            madeRegistry = IForgeRegistry.get(registryName);
        }
    }

    public void addEntries() {
        IForgeRegistry<T> registry = IForgeRegistry.get(registryName);
        entries.forEach((object, supplier) -> {
            T value = supplier.get();
            registry.register(object.getId(), value);
            object.bind(value);
        });
    }
}
