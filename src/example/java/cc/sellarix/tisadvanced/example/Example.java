/*
 * Loads the mod as the host would, then prints ASIC results, a radio value heard in and out of
 * range, a radio's registration after the level's data is saved and reloaded, and a traced float
 * program. run fires registration before any item get(), and asic() uses its items on the client
 * level set just before. ASIC casings sit at x 0 to 3 and radios at x 10, 100 and 1000 on the same
 * level.
 */
package cc.sellarix.tisadvanced.example;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cc.sellarix.tisadvanced.TISAdvanced;
import cc.sellarix.tisadvanced.module.radio.RadioModule;
import cc.sellarix.tisadvanced.module.radio.RadioNetwork;
import cc.sellarix.tisadvanced.util.HalfFloat;

import li.cil.tis3d.api.machine.Face;
import li.cil.tis3d.api.machine.Port;
import li.cil.tis3d.common.block.entity.CasingBlockEntity;
import li.cil.tis3d.common.module.execution.Machine;
import li.cil.tis3d.common.module.execution.MachineState;
import li.cil.tis3d.common.module.execution.compiler.Compiler;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import stub.launch.Launcher;

/**
 * Does the host's part: loads the mod as Forge would, places casings with its modules, plays their
 * neighbours and prints what comes back.
 */
public class Example {
    private static final Face FACE = Face.Y_POS;

    public static void main(String[] args) throws Exception {
        // Through the launcher, so that TIS-3D's Compiler carries the mod's mixin.
        Launcher.call(Example.class.getName(), "run");
    }

    static void run() throws Exception {
        new TISAdvanced();
        // The constructor only queues the mod's entries; firing registration gives the
        // RegistryObjects their values, which every get() below needs.
        FMLJavaModLoadingContext.get().getModEventBus().fireRegistration();
        // A second ServerLevel built on this map reads what the first one saved.
        final Map<String, CompoundTag> store = new HashMap<>();
        final ServerLevel level = new ServerLevel(store);
        level.client = new Level(true);

        // Each use of the item moves its mode one step on from SIN: 3 uses give SQRT, 5 EXP, 7 HYPT.
        System.out.println("ASIC SIN 90 -> " + asic(level, 0, 0, 90));
        // SIN works in degrees, so the line above prints 1.0; this one prints 3.0.
        System.out.println("ASIC SQRT 9 -> " + asic(level, 1, 3, 9));
        // e^12 is about 162755, past the largest half, so this prints 65504.
        System.out.println("ASIC EXP 12 -> " + asic(level, 2, 5, 12));
        // HYPT holds the first input and answers after the second: sqrt(3² + 4²) = 5.
        System.out.println("ASIC HYPT 3, 4 -> " + asic(level, 3, 7, 3, 4));

        // near is 90 blocks from sender and far is 990; the tests find a radio 255 blocks off in
        // range and one 256 off out of it.
        final CasingBlockEntity sender = casing(level, 10, new ItemStack(TISAdvanced.RADIO_MODULE.get()));
        final CasingBlockEntity near = casing(level, 100, new ItemStack(TISAdvanced.RADIO_MODULE.get()));
        final CasingBlockEntity far = casing(level, 1000, new ItemStack(TISAdvanced.RADIO_MODULE.get()));
        sender.send(FACE, Port.UP, (short) 42);
        System.out.println("Radio 42 -> in range: " + near.take(FACE, Port.LEFT) + ", out of range: " + far.take(FACE, Port.LEFT));

        level.m_8895_().save();
        final ServerLevel reloaded = new ServerLevel(store);
        // A radio on the reloaded level at near's position matches the saved entry, so this prints
        // true.
        final RadioModule loaded = (RadioModule) new CasingBlockEntity(reloaded, near.getPosition())
                .install(FACE, new ItemStack(TISAdvanced.RADIO_MODULE.get()));
        System.out.println("Radio network reloaded, radio still registered: " + RadioNetwork.get(reloaded).isRegistered(loaded));

        final MachineState state = new MachineState();
        Compiler.compile(List.of("ADDF 1.5", "MULF ACC", "L: SUBF 1", "JGZF L", "INT"), state);
        final Machine machine = new Machine(state);
        final StringBuilder trace = new StringBuilder("Float program, ACC after each step:");
        // The nine steps print 1.5 2.25 1.25 1.25 0.25 0.25 -0.75 -0.75 0.0; INT truncates -0.75
        // to the integer 0, whose bits also read as half 0.0.
        for (int i = 0; i < 9; i++) {
            machine.step();
            trace.append(' ').append(HalfFloat.toFloat(state.acc));
        }
        System.out.println(trace);
    }

    private static CasingBlockEntity casing(ServerLevel level, int x, ItemStack stack) {
        final CasingBlockEntity casing = new CasingBlockEntity(level, new BlockPos(x, 64, 0));
        casing.install(FACE, stack);
        casing.setEnabled(true);
        return casing;
    }

    /**
     * Each input goes in on UP as a half and the one result comes out on LEFT.
     */
    private static float asic(ServerLevel level, int x, int uses, int... inputs) {
        final ItemStack stack = new ItemStack(TISAdvanced.ASIC_MODULE.get());
        for (int i = 0; i < uses; i++) {
            stack.m_41720_().m_7203_(level.client, new Player(stack), InteractionHand.MAIN_HAND);
        }
        final CasingBlockEntity casing = casing(level, x, stack);
        for (int input : inputs) {
            casing.send(FACE, Port.UP, HalfFloat.toHalf(input));
        }
        return HalfFloat.toFloat(casing.take(FACE, Port.LEFT));
    }
}
