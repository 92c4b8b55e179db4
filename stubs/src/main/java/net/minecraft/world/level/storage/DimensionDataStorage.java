// Stand-in for Minecraft's DimensionDataStorage: caches saved data and writes it to a store.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, CompoundTag> store;
    private final Map<String, SavedData> cache = new HashMap<>();

    public DimensionDataStorage(Map<String, CompoundTag> store) {
        this.store = store;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> factory, String name) {
        return (T) cache.computeIfAbsent(name, key -> store.containsKey(key) ? load.apply(store.get(key)) : factory.get());
    }

    /**
     * Every cached entry is written each time, while Minecraft writes only data marked dirty.
     */
    public void save() {
        cache.forEach((name, data) -> store.put(name, data.m_7176_(new CompoundTag())));
    }
}
