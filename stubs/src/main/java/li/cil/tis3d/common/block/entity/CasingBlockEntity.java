// Stand-in for TIS-3D's casing: a module on each face and a pipe each way on every port.
package li.cil.tis3d.common.block.entity;

import javax.annotation.Nullable;

import li.cil.tis3d.api.machine.Casing;
import li.cil.tis3d.api.machine.Face;
import li.cil.tis3d.api.machine.Pipe;
import li.cil.tis3d.api.machine.Port;
import li.cil.tis3d.api.module.Module;
import li.cil.tis3d.api.module.ModuleProvider;
import li.cil.tis3d.common.machine.PipeImpl;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.registries.IForgeRegistry;

public class CasingBlockEntity extends BlockEntity implements Casing {
    private final Module[] modules = new Module[Face.VALUES.length];
    private final ItemStack[] stacks = new ItemStack[Face.VALUES.length];
    // Receiving, then sending pipe of each face and port.
    private final PipeImpl[] pipes = new PipeImpl[Face.VALUES.length * Port.VALUES.length * 2];
    private boolean enabled;

    /**
     * The game builds a block entity from a position and block state; this stub takes its level
     * directly instead.
     */
    public CasingBlockEntity(Level level, BlockPos pos) {
        super(level, pos);
        for (Face face : Face.VALUES) {
            for (Port port : Port.VALUES) {
                pipes[index(face, port)] = new PipeImpl(port, () -> null);
                pipes[index(face, port) + 1] = new PipeImpl(port, () -> modules[face.ordinal()]);
            }
        }
    }

    private static int index(Face face, Port port) {
        return (face.ordinal() * Port.VALUES.length + port.ordinal()) * 2;
    }

    // TIS-3D's lookup: the first provider that matches.
    @Nullable
    public static ModuleProvider findProvider(ItemStack stack, Casing casing, Face face) {
        for (ModuleProvider provider : IForgeRegistry.<ModuleProvider>get(ModuleProvider.REGISTRY.location())) {
            if (provider.matches(stack, casing, face)) {
                return provider;
            }
        }
        return null;
    }

    @Nullable
    public Module install(Face face, ItemStack stack) {
        ModuleProvider provider = findProvider(stack, this, face);
        Module module = provider == null ? null : provider.createModule(stack, this, face);
        if (module != null) {
            modules[face.ordinal()] = module;
            stacks[face.ordinal()] = stack;
            module.onInstalled(stack);
        }
        return module;
    }

    public ItemStack uninstall(Face face) {
        modules[face.ordinal()].onUninstalled(stacks[face.ordinal()]);
        modules[face.ordinal()] = null;
        return stacks[face.ordinal()];
    }

    // Modules hear of it only on the server; disabling empties the pipes.
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        for (Module module : modules) {
            if (module != null && !level.m_5776_()) {
                if (enabled) {
                    module.onEnabled();
                } else {
                    module.onDisabled();
                }
            }
        }
        if (!enabled) {
            for (PipeImpl pipe : pipes) {
                pipe.cancelWrite();
                pipe.cancelRead();
            }
        }
    }

    public void step() {
        if (enabled) {
            for (Module module : modules) {
                if (module != null) {
                    module.step();
                }
            }
            for (PipeImpl pipe : pipes) {
                pipe.step();
            }
        }
    }

    // The neighbour's part, for the example and tests: a value written and stepped until read.
    public void send(Face face, Port port, short value) {
        getReceivingPipe(face, port).beginWrite(value);
        step();
        step();
    }

    // A value read within four steps, or null.
    @Nullable
    public Short take(Face face, Port port) {
        Pipe pipe = getSendingPipe(face, port);
        for (int i = 0; i < 4; i++) {
            if (!pipe.isReading()) {
                pipe.beginRead();
            }
            Short value = pipe.canTransfer() ? pipe.read() : null;
            step();
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    @Override
    public Level getCasingLevel() {
        return level;
    }

    @Override
    public BlockPos getPosition() {
        return pos;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Nullable
    @Override
    public Module getModule(Face face) {
        return modules[face.ordinal()];
    }

    @Override
    public Pipe getReceivingPipe(Face face, Port port) {
        return pipes[index(face, port)];
    }

    @Override
    public Pipe getSendingPipe(Face face, Port port) {
        return pipes[index(face, port) + 1];
    }

    // As the network would, to the same module in the paired client level.
    @Override
    public void sendData(Face face, CompoundTag data) {
        if (level instanceof ServerLevel server && server.client != null
                && server.client.m_7702_(pos) instanceof Casing casing && casing.getModule(face) != null) {
            casing.getModule(face).onData(data);
        }
    }
}
