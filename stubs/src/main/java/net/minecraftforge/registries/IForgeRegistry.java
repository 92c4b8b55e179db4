// Stand-in for Forge's registries: one name-to-entry map per registry name, made on first use.
package net.minecraftforge.registries;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;

import net.minecraft.resources.ResourceLocation;

public class IForgeRegistry<V> implements Iterable<V> {
    private static final Map<ResourceLocation, IForgeRegistry<?>> REGISTRIES = new HashMap<>();
    final ResourceLocation name;
    private final BiMap<ResourceLocation, V> entries = HashBiMap.create();

    private IForgeRegistry(ResourceLocation name) {
        this.name = name;
    }

    @SuppressWarnings("unchecked")
    public static <V> IForgeRegistry<V> get(ResourceLocation name) {
        return (IForgeRegistry<V>) REGISTRIES.computeIfAbsent(name, IForgeRegistry::new);
    }

    void register(ResourceLocation key, V value) {
        entries.put(key, value);
    }

    /**
     * An unregistered value gives null, not a defaulted registry's default key as in Forge.
     */
    public ResourceLocation getKey(V value) {
        return entries.inverse().get(value);
    }

    /**
     * Likewise, an unknown key gives null, not the default entry.
     */
    public V getValue(ResourceLocation key) {
        return entries.get(key);
    }

    @Override
    public Iterator<V> iterator() {
        return entries.values().iterator();
    }
}
