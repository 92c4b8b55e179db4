// Stand-in for Minecraft's ServerLevel: saved data backed by a store that outlives the level.
package net.minecraft.server.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final DimensionDataStorage dataStorage;
    // The paired client level, if any.
    public Level client;

    public ServerLevel() {
        this(new HashMap<>());
    }

    public ServerLevel(Map<String, CompoundTag> store) {
        super(false);
        dataStorage = new DimensionDataStorage(store);
    }

    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }
}
