/*
 * Tests the two modules and their registration from outside the casing: each test builds casings
 * on fresh levels, installs a module on the top face and plays the neighbours with send and take.
 * The static block loads the mod once for the outer class and both nested classes. Asic steps one
 * stack through its modes by using it and checks results, ports, saving and rendering; Radio
 * checks range, level, enable state, queue order and limit, client indicators and the network's
 * saved data.
 */
package cc.sellarix.tisadvanced;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cc.sellarix.tisadvanced.module.radio.RadioModule;
import cc.sellarix.tisadvanced.module.radio.RadioNetwork;
import cc.sellarix.tisadvanced.module.radio.RadioPacket;
import cc.sellarix.tisadvanced.module.radio.RadioProvider;
import cc.sellarix.tisadvanced.util.HalfFloat;

import li.cil.tis3d.api.machine.Face;
import li.cil.tis3d.api.machine.HaltAndCatchFireException;
import li.cil.tis3d.api.machine.Port;
import li.cil.tis3d.api.module.ModuleProvider;
import li.cil.tis3d.api.util.RenderContext;
import li.cil.tis3d.common.block.entity.CasingBlockEntity;
import li.cil.tis3d.common.config.CommonConfig;
import li.cil.tis3d.common.item.ModuleItem;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;

/**
 * Does the host's part: the mod is loaded once as Forge would, and the tests play the neighbours.
 */
class TISAdvancedTest {
    private static final Face FACE = Face.Y_POS;
    /**
     * IN_RANGE lies 255 blocks along x from ORIGIN; a test below finds a radio 256 blocks off out
     * of range.
     */
    private static final BlockPos ORIGIN = new BlockPos(-3, 64, -7);
    private static final BlockPos IN_RANGE = new BlockPos(252, 64, -7);

    static {
        // Runs once when the class loads; every later get() on the mod's RegistryObjects depends
        // on it.
        new TISAdvanced();
        FMLJavaModLoadingContext.get().getModEventBus().fireRegistration();
    }

    /**
     * Installs, then enables: a radio that is installed but not enabled hears nothing, as the
     * range test checks.
     */
    private static CasingBlockEntity casing(Level level, BlockPos pos, ItemStack stack) {
        CasingBlockEntity casing = new CasingBlockEntity(level, pos);
        casing.install(FACE, stack);
        casing.setEnabled(true);
        return casing;
    }

    /**
     * RenderContext records each draw as a string in drawn, which the tests search.
     */
    private static List<String> render(CasingBlockEntity casing) {
        RenderContext context = new RenderContext();
        casing.getModule(FACE).render(context);
        return context.drawn;
    }

    /**
     * For each name, findProvider on that item's stack must return the very provider registered
     * under the same name, and a plain ModuleItem gets none.
     */
    @Test
    void registersItemsAndProvidersAndLookupFindsEachItemsOwn() {
        CasingBlockEntity casing = new CasingBlockEntity(new ServerLevel(), ORIGIN);
        for (String name : new String[] {"tisadvanced:radio_module", "tisadvanced:asic_module"}) {
            ItemStack stack = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(name)));
            assertSame(IForgeRegistry.<ModuleProvider>get(ModuleProvider.REGISTRY.location()).getValue(new ResourceLocation(name)),
                    CasingBlockEntity.findProvider(stack, casing, FACE));
        }
        assertNull(CasingBlockEntity.findProvider(new ItemStack(new ModuleItem(ModuleItem.createProperties())), casing, FACE));
        assertSame(RadioModule.Provider.INSTANCE, IForgeRegistry.<RadioProvider>get(RadioProvider.REGISTRY.location())
                .getValue(new ResourceLocation("tisadvanced:radio_module")));
    }

    @Nested
    class Asic {
        /**
         * JUnit builds a new Asic for each test, so every test starts with a stack in mode SIN.
         */
        private final ItemStack stack = new ItemStack(TISAdvanced.ASIC_MODULE.get());
        private final Player player = new Player(stack);

        private String tooltip(ItemStack stack) {
            List<Component> tooltip = new ArrayList<>();
            stack.m_41720_().m_7373_(stack, null, tooltip, null);
            return tooltip.get(0).getString();
        }

        private void use(Level level) {
            stack.m_41720_().m_7203_(level, player, InteractionHand.MAIN_HAND);
        }

        // Uses the item up to the mode, then installs it.
        private CasingBlockEntity asic(String mode) {
            // Uses the stack on the server side one step at a time, so the mode asked for must lie
            // in the cycle; later calls in the same test go on from wherever the stack already is.
            while (!tooltip(stack).equals("Mode: " + mode)) {
                use(new ServerLevel());
            }
            return casing(new ServerLevel(), ORIGIN, stack);
        }

        private float compute(CasingBlockEntity casing, Port in, Port out, float value) {
            casing.send(FACE, in, HalfFloat.toHalf(value));
            return HalfFloat.toFloat(casing.take(FACE, out));
        }

        @Test
        void itemUseStepsModeWrappingBothWays() {
            // A server-side use changes the mode without an action bar message.
            use(new ServerLevel());
            assertNull(player.actionBar);
            assertEquals("Mode: COS", tooltip(stack));
            // Sneaking steps back: COS, then SIN, then wraps to the last mode, TANH; one forward
            // use then wraps back to SIN.
            player.sneaking = true;
            use(new Level(true));
            use(new Level(true));
            assertEquals("TANH", player.actionBar.getString());
            player.sneaking = false;
            use(new Level(true));
            assertEquals("SIN", player.actionBar.getString());
        }

        @Test
        void computesInDegreesAndOffersOnceOnEveryPort() {
            // SIN takes degrees, so sin 30° gives 0.5; once DOWN has taken it, UP has nothing.
            CasingBlockEntity sin = asic("SIN");
            assertEquals(0.5f, compute(sin, Port.LEFT, Port.DOWN, 30), 0.001f);
            assertNull(sin.take(FACE, Port.UP));
            CasingBlockEntity hypot = asic("HYPT");
            // HYPT keeps the value from UP and answers only after the second value, which here
            // arrives on a different port.
            hypot.send(FACE, Port.UP, HalfFloat.toHalf(3));
            assertNull(hypot.take(FACE, Port.DOWN));
            assertEquals(5f, compute(hypot, Port.LEFT, Port.RIGHT, 4));
            // ASIN answers in degrees: asin 0.5 gives 30.
            assertEquals(30f, compute(asic("ASIN"), Port.RIGHT, Port.UP, 0.5f));
        }

        @Test
        void modeSurvivesSaveLoadAndGoesBackOnUninstall() {
            CompoundTag tag = new CompoundTag();
            // The mode is in the saved tag: a fresh SIN module loaded from it computes EXP, e^12
            // clamped to 65504, and uninstalling hands back a stack in EXP.
            asic("EXP").getModule(FACE).save(tag);
            CasingBlockEntity loaded = casing(new ServerLevel(), ORIGIN, new ItemStack(TISAdvanced.ASIC_MODULE.get()));
            loaded.getModule(FACE).load(tag);
            assertEquals(65504f, compute(loaded, Port.UP, Port.DOWN, 12));
            assertEquals("Mode: EXP", tooltip(loaded.uninstall(FACE)));
        }

        @Test
        void rendersOverlayAndModeName() {
            List<String> drawn = render(asic("SQRT"));
            assertTrue(drawn.contains("atlas tisadvanced:block/overlay/asic_module"));
            assertTrue(drawn.contains("string SQRT ffffffff"));
            RenderContext context = new RenderContext();
            // A module built directly on the casing, not from the stack, draws its starting mode
            // SIN.
            new cc.sellarix.tisadvanced.asicmodule.ASICModule(asic("SQRT"), FACE).render(context);
            assertEquals(List.of("atlas tisadvanced:block/overlay/asic_module", "string SIN ffffffff"), context.drawn);
        }

        @Test
        void outOfDomainInputHaltsAndSendsNothing() {
            // Each out-of-domain input throws while it is being sent and leaves no result on DOWN;
            // Map.of's order does not matter, since asic() cycles on from wherever the stack is.
            Map.of("SQRT", -1f, "LN", 0f, "ASIN", 2f).forEach((mode, input) -> {
                CasingBlockEntity casing = asic(mode);
                assertThrows(HaltAndCatchFireException.class, () -> casing.send(FACE, Port.UP, HalfFloat.toHalf(input)));
                assertNull(casing.take(FACE, Port.DOWN));
            });
        }
    }

    @Nested
    class Radio {
        private final Map<String, CompoundTag> store = new HashMap<>();
        /**
         * A new Radio for each test gives a fresh store and level, so each test starts with only
         * sender and receiver enabled here.
         */
        private final ServerLevel level = new ServerLevel(store);
        private final CasingBlockEntity sender = radio(level, ORIGIN);
        private final CasingBlockEntity receiver = radio(level, IN_RANGE);

        private CasingBlockEntity radio(Level level, BlockPos pos) {
            return casing(level, pos, new ItemStack(TISAdvanced.RADIO_MODULE.get()));
        }

        private RadioModule module(CasingBlockEntity casing) {
            return (RadioModule) casing.getModule(FACE);
        }

        /**
         * Matches a 1x1 quad at (x, 4) in the given colour; the tests check x 26 on receivers and
         * x 27 on senders.
         */
        private boolean lit(CasingBlockEntity casing, int x, String colour) {
            return render(casing).contains("quad " + x + ".0,4.0 1.0x1.0 " + colour);
        }

        @Test
        void reachesEnabledRadiosInRangeOfSameLevelInOrder() {
            // Installed but not enabled before the sends, so it hears nothing.
            CasingBlockEntity disabled = new CasingBlockEntity(level, new BlockPos(0, 64, -7));
            disabled.install(FACE, new ItemStack(TISAdvanced.RADIO_MODULE.get()));
            // Silent: the sender itself, the disabled radio, one 256 blocks away and one on
            // another level at IN_RANGE.
            CasingBlockEntity[] silent = {sender, disabled, radio(level, new BlockPos(253, 64, -7)), radio(new ServerLevel(), IN_RANGE)};

            sender.send(FACE, Port.UP, (short) 1);
            sender.send(FACE, Port.DOWN, (short) 2);
            // Values arrive in send order and leave by whichever port is read, so after two takes
            // the queue is empty.
            assertEquals((short) 1, receiver.take(FACE, Port.LEFT));
            assertEquals((short) 2, receiver.take(FACE, Port.RIGHT));
            assertNull(receiver.take(FACE, Port.UP));
            // Enabling after the sends does not deliver them late.
            disabled.setEnabled(true);
            for (CasingBlockEntity casing : silent) {
                assertNull(casing.take(FACE, Port.LEFT));
            }
        }

        @Test
        void indicatorsReachClientCopyInTheirColours() {
            // Client casings at the same positions on level.client show what the server radios
            // hold.
            level.client = new Level(true);
            CasingBlockEntity clientSender = radio(level.client, ORIGIN);
            CasingBlockEntity clientReceiver = radio(level.client, IN_RANGE);

            // A step with an empty queue shows the first colour; a queued value turns it to the
            // second until it is taken and the radio steps again.
            receiver.step();
            assertTrue(lit(clientReceiver, 26, "ff336600"));
            sender.send(FACE, Port.UP, (short) 5);
            assertTrue(lit(clientReceiver, 26, "ffff3333"));
            assertTrue(render(clientSender).contains("atlas tisadvanced:block/overlay/radio_module"));
            // The send indicator is checked lit through nine steps after sending and dark after
            // eleven; the cooldown starts at 10, as the save test reads.
            for (int i = 0; i < 10; i++) {
                assertTrue(lit(clientSender, 27, "ff333399"));
                sender.step();
            }
            sender.step();
            assertTrue(lit(clientSender, 27, "ff111111"));
            assertEquals((short) 5, receiver.take(FACE, Port.DOWN));
            receiver.step();
            assertTrue(lit(clientReceiver, 26, "ff336600"));
        }

        @Test
        void queueAndCooldownSurviveSaveAndLoadAndDisablingClearsQueue() {
            // The receiver's queue holds 8 then 9, and its own send sets its cooldown to 10.
            sender.send(FACE, Port.UP, (short) 8);
            sender.send(FACE, Port.UP, (short) 9);
            receiver.send(FACE, Port.LEFT, (short) 1);
            CompoundTag tag = new CompoundTag();
            module(receiver).save(tag);
            // A radio on another level loaded from the tag keeps both the queue order and the
            // cooldown.
            CasingBlockEntity loaded = radio(new ServerLevel(), IN_RANGE);
            module(loaded).load(tag);
            CompoundTag again = new CompoundTag();
            module(loaded).save(again);
            assertEquals(10, again.m_128451_("transmissionIndicatorCooldown"));
            assertEquals((short) 8, loaded.take(FACE, Port.UP));
            assertEquals((short) 9, loaded.take(FACE, Port.UP));

            // Disabling unregisters the radio and empties its queue, so re-enabling finds nothing.
            receiver.setEnabled(false);
            assertFalse(RadioNetwork.get(level).isRegistered(module(receiver)));
            receiver.setEnabled(true);
            assertNull(receiver.take(FACE, Port.UP));
        }

        // ORIGIN's negative coordinates check that the saved block centre reads back as the block.
        @Test
        void networkKeepsRadiosAcrossReloadAndDropsGoneOnes() {
            // Three radios are saved: ORIGIN, IN_RANGE and this one.
            radio(level, new BlockPos(0, 0, 0));
            level.m_8895_().save();
            ServerLevel reloaded = new ServerLevel(store);
            CasingBlockEntity kept = new CasingBlockEntity(reloaded, ORIGIN);
            kept.install(FACE, new ItemStack(TISAdvanced.RADIO_MODULE.get()));
            // After the reload ORIGIN has a radio again, IN_RANGE an ASIC and (0, 0, 0) nothing,
            // so one saved entry remains.
            new CasingBlockEntity(reloaded, IN_RANGE).install(FACE, new ItemStack(TISAdvanced.ASIC_MODULE.get()));

            RadioNetwork network = RadioNetwork.get(reloaded);
            assertTrue(network.isRegistered(module(kept)));
            assertEquals(1, network.m_7176_(new CompoundTag()).m_128437_("radios", 10).size());
        }

        @Test
        void queueStopsAtFourTimesInfraredLimit() {
            // limit + 1 packets go in straight through the network; the first limit come out in
            // order, and the newest one is dropped.
            int limit = CommonConfig.maxInfraredQueueLength * 4;
            for (int i = 0; i <= limit; i++) {
                RadioNetwork.get(level).broadcastPacket(new RadioPacket(module(sender), (short) i));
            }
            for (int i = 0; i < limit; i++) {
                assertEquals((short) i, receiver.take(FACE, Port.UP));
            }
            assertNull(receiver.take(FACE, Port.UP));
        }
    }
}
