// Stand-in for TIS-3D's Casing: a block holding up to six modules.
package li.cil.tis3d.api.machine;

import javax.annotation.Nullable;

import li.cil.tis3d.api.module.Module;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

public interface Casing {
    Level getCasingLevel();

    BlockPos getPosition();

    boolean isEnabled();

    @Nullable
    Module getModule(Face face);

    Pipe getReceivingPipe(Face face, Port port);

    Pipe getSendingPipe(Face face, Port port);

    void sendData(Face face, CompoundTag data);
}
