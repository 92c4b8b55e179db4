/*
 * Turns a casing face into a radio that sends and receives values. Each step it reads every
 * incoming port and broadcasts each value read as a RadioPacket on the level's RadioNetwork. It
 * also offers the oldest value in a queue of received values on every outgoing port. Packets from
 * other radios arrive through onRadioPacket and are appended to that queue up to a cap, and a
 * completed write removes the head. Two indicator flags are sent with sendData, applied in onData
 * and drawn as two small squares. The module joins the network when enabled and leaves it when
 * disabled.
 */
package cc.sellarix.tisadvanced.module.radio;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.Optional;

import li.cil.tis3d.api.machine.Casing;
import li.cil.tis3d.api.machine.Face;
import li.cil.tis3d.api.machine.Pipe;
import li.cil.tis3d.api.machine.Port;
import li.cil.tis3d.api.prefab.module.AbstractModuleWithRotation;
import li.cil.tis3d.api.util.RenderContext;
import li.cil.tis3d.common.config.CommonConfig;
import li.cil.tis3d.util.EnumUtils;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class RadioModule extends AbstractModuleWithRotation implements RadioReceiver {
    /**
     * FIFO of received values; the head is the value currently offered on the sending pipes, and
     * load replaces the whole deque.
     */
    private Deque<Short> packetQueue = new ArrayDeque<>();

    /**
     * Steps left before the transmission indicator turns off; each broadcast resets it to 10.
     */
    private int transmissionIndicatorCooldown;

    private boolean transmissionIndicatorActive;
    /**
     * True while the queue was last reported empty; it starts false, so the first step with an
     * empty queue sends the flag once.
     */
    private boolean queueIndicatorGreen;


    public RadioModule(Casing casing, Face face) {
        super(casing, face);
    }

    @Override
    public void step() {
        // A broadcast in step N sets 10 after this check; steps N+1 to N+10 count it down to 0,
        // and step N+11 turns the indicator off.
        if (transmissionIndicatorCooldown > 0) {
            transmissionIndicatorCooldown--;
        } else {
            setTransmissionIndicator(false);
        }
    
        stepInput();
        stepOutput();
    }

    private void stepInput() {
        for (Port port : Port.VALUES) {
            Pipe receivingPipe = getCasing().getReceivingPipe(getFace(), port);

            // Every receiving pipe is kept reading, so several ports can each deliver a value in
            // the same step.
            if (!receivingPipe.isReading()) {
                receivingPipe.beginRead();
            }

            // Broadcasts only when the casing level's m_5776_ check is false; RadioNetwork.get
            // throws for any level that is not a ServerLevel.
            if (receivingPipe.canTransfer() && !getCasing().getCasingLevel().m_5776_()) {
                RadioNetwork.get(getCasing().getCasingLevel()).broadcastPacket(new RadioPacket(this, receivingPipe.read()));
                transmissionIndicatorCooldown = 10;

                // Only sends the flag when it changes to on.
                if (!transmissionIndicatorActive) {
                    setTransmissionIndicator(true);
                }
            }
        }
    }

    /**
     * Stores the flag and sends it under "transmissionIndicatorActive"; onData reads the same key
     * on the other side.
     */
    private void setTransmissionIndicator(boolean active) {
        transmissionIndicatorActive = active;

        CompoundTag tag = new CompoundTag();
        tag.m_128379_("transmissionIndicatorActive", active);
        getCasing().sendData(getFace(), tag);
    }

    /**
     * The argument means "queue is empty", which is shown as green; it is sent under
     * "packetQueueEmpty".
     */
    private void setQueueIndicatorGreen(boolean empty) {
        queueIndicatorGreen = empty;

        CompoundTag tag = new CompoundTag();
        tag.m_128379_("packetQueueEmpty", empty);
        getCasing().sendData(getFace(), tag);
    }

    private void stepOutput() {
        // An empty queue turns the indicator green once and offers nothing.
        if (packetQueue.isEmpty()) {
            if (!queueIndicatorGreen) {
                setQueueIndicatorGreen(true);
            }

            return;
        } 

        for (Port port : Port.VALUES) {
            Pipe sendingPipe = getCasing().getSendingPipe(getFace(), port);

            // Each idle pipe starts writing the current head, so the same value is offered on all
            // ports at once; pipes already writing keep their value.
            if (!sendingPipe.isWriting()) {
                sendingPipe.beginWrite(packetQueue.peekFirst());
            }
        }
    }

    @Override
    public void onRadioPacket(RadioPacket packet) {
        // Turns the indicator red even when the packet is then dropped because the queue is full.
        setQueueIndicatorGreen(false);

        // The cap is four times CommonConfig.maxInfraredQueueLength, so 16 allows 64 values;
        // packets beyond the cap are discarded and older values stay.
        if (packetQueue.size() < (CommonConfig.maxInfraredQueueLength * 4)) {
            packetQueue.addLast(packet.getData());
        } 
    }

    @Override
    public void onEnabled() {
        // Until this runs, broadcasts from other radios do not reach this module.
        RadioNetwork.get(getCasing().getCasingLevel()).registerRadio(this);
    }

    @Override
    public void onDisabled() {
        // The queue is cleared so stale values are not offered again after re-enabling; then the
        // module leaves the network.
        packetQueue.clear();

        RadioNetwork.get(getCasing().getCasingLevel()).deregisterRadio(this);
    }

    @Override
    public void onBeforeWriteComplete(final Port port) {
        cancelWrite();
    }

    /**
     * Pops the head and cancels pending writes; the next stepOutput starts writing the new head on
     * idle pipes.
     */
    @Override
    public void onWriteComplete(final Port port) {
        // the value at the head of the queue has been delivered
        packetQueue.pollFirst();
        cancelWrite();
    }

    @Override
    public Vec3 getPos() {
        // Returns the block's centre: block (10, 64, -3) gives (10.5, 64.5, -2.5).
        BlockPos pos = getCasing().getPosition();
        return new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5);
    }

    @Override
    public RadioProvider getProvider() {
        // Every RadioModule shares this singleton, which the network uses to save and restore it.
        return Provider.INSTANCE;
    }

    @Override
    public void save(CompoundTag tag) {
        super.save(tag);

        // Shorts are widened to ints for the int-array tag; a value of -1 is stored as -1.
        tag.m_128408_("packetQueue", packetQueue.stream().map(val -> (int) val.shortValue()).toList());
        tag.m_128405_("transmissionIndicatorCooldown", transmissionIndicatorCooldown);
    }

    @Override
    public void load(final CompoundTag tag) {
        super.load(tag);

        // The queue and cooldown are restored only when m_5776_ is false; the indicator flags are
        // not saved and start false.
        if (!getCasing().getCasingLevel().m_5776_()) {
            packetQueue = new ArrayDeque<>();
            Arrays.stream(tag.m_128465_("packetQueue"))
                .boxed()
                .map(Integer::shortValue)
                .forEachOrdered(packetQueue::add);
            transmissionIndicatorCooldown = tag.m_128451_("transmissionIndicatorCooldown");
        }
    }

    @Override
    public void onData(CompoundTag tag) {
        // The counterpart of sendData: flags are applied only when m_5776_ is true, and each key
        // is optional because each message carries a single flag.
        if (getCasing().getCasingLevel().m_5776_()) {
            if (tag.m_128441_("transmissionIndicatorActive")) {
                transmissionIndicatorActive = tag.m_128471_("transmissionIndicatorActive");
            }

            if (tag.m_128441_("packetQueueEmpty")) {
                queueIndicatorGreen = tag.m_128471_("packetQueueEmpty");
            }
        }
    }

    @Override
    public void render(final RenderContext context) {
        if (!getCasing().isEnabled()) {
            return;
        }

        final PoseStack matrixStack = context.getMatrixStack();
        matrixStack.m_85836_();
        rotateForRendering(matrixStack);
        context.drawAtlasQuadUnlit(new ResourceLocation("tisadvanced", "block/overlay/radio_module"));

        // The indicators are drawn only when the casing is close enough for detail.
        if(context.closeEnoughForDetails(getCasing().getPosition())) {
            drawState(context);
        }

        matrixStack.m_85849_();
    }

    private void drawState(final RenderContext context) {
        final PoseStack matrixStack = context.getMatrixStack();
        // After scaling by 1/32, quad coordinates are in 32nds of the face, so the indicators are
        // adjacent one-unit squares at (26,4) and (27,4).
        matrixStack.m_85841_(1 / 32f, 1 / 32f, 1);

        // ARGB colours: the queue square is red unless the queue is empty, and the transmission
        // square is dark unless a send happened recently.
        int queueIndicatorColor = 0xFFFF3333;
        if (queueIndicatorGreen) queueIndicatorColor = 0xFF336600;

        int transmissionIndicatorColor = 0xFF111111;
        if (transmissionIndicatorActive) transmissionIndicatorColor = 0xFF333399;

        // queue indicator
        context.drawQuadUnlit(26, 4, 1, 1, queueIndicatorColor);

        // transmission indicator
        context.drawQuadUnlit(27, 4, 1, 1, transmissionIndicatorColor);
    }


    /**
     * Stateless singleton that stores a RadioModule as a block position plus face, and finds it
     * again in the level.
     */
    public static class Provider implements RadioProvider {
        private Provider() { }

        public static Provider INSTANCE = new Provider();

        @Override
        public Optional<RadioReceiver> load(Level level, CompoundTag tag) {
            CompoundTag posTag = tag.m_128469_("pos");
            BlockPos pos = new BlockPos(posTag.m_128451_("x"), posTag.m_128451_("y"), posTag.m_128451_("z"));

            // Only a Casing at the stored position whose module on the stored face is a
            // RadioModule yields a receiver; otherwise the result is empty and the network drops
            // the entry.
            if (level.m_7702_(pos) instanceof Casing casing) {
                Face face = EnumUtils.load(Face.class, "face", tag);

                if (casing.getModule(face) instanceof RadioModule radio) {
                    return Optional.of(radio);
                }
            }

            return Optional.empty();
        }

        @Override
        public void save(RadioReceiver radio, CompoundTag tag) {
            // Only RadioModule instances are accepted; any other receiver type throws.
            if (radio instanceof RadioModule radioModule) {
                CompoundTag posTag = new CompoundTag();
                posTag.m_128347_("x", radioModule.getPos().f_82479_);
                posTag.m_128347_("y", radioModule.getPos().f_82480_);
                posTag.m_128347_("z", radioModule.getPos().f_82481_);
                tag.m_128365_("pos", posTag);

                EnumUtils.save(radioModule.getFace(), "face", tag);
            } else {
                throw new RuntimeException("Attempted to save instance of %s using RadioModule provider".formatted(radio.getClass().getName()));
            }
        }
    }
}
