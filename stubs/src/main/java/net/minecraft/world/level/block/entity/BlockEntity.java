// Stand-in for Minecraft's BlockEntity: placed in its level when made.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class BlockEntity {
    protected final Level level;
    protected final BlockPos pos;

    public BlockEntity(Level level, BlockPos pos) {
        this.level = level;
        this.pos = pos;
        level.setBlockEntity(this);
    }

    public BlockPos getBlockPos() {
        return pos;
    }
}
