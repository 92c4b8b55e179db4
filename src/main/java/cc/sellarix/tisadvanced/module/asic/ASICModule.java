/*
 * Implements a casing module that applies one selectable math function to values arriving on any
 * of its ports. Each step it starts reads on all idle receiving pipes, decodes each available
 * value from half-float, computes the function chosen by mode, and writes the half-float result to
 * every free sending pipe; a NaN or infinite result halts the casing. HYPT needs two inputs, so
 * handleHypotenuse keeps the first in firstParam and uses state to know when the second arrives.
 * The mode moves between item stack and module on install and uninstall, is saved in NBT, and is
 * drawn as text on the face.
 */
package cc.sellarix.tisadvanced.module.asic;

import cc.sellarix.tisadvanced.util.HalfFloat;
import cc.sellarix.tisadvanced.util.NumUtils;

import com.mojang.blaze3d.vertex.PoseStack;

import li.cil.manual.api.render.FontRenderer;
import li.cil.tis3d.api.API;
import li.cil.tis3d.api.machine.Casing;
import li.cil.tis3d.api.machine.Face;
import li.cil.tis3d.api.machine.HaltAndCatchFireException;
import li.cil.tis3d.api.machine.Pipe;
import li.cil.tis3d.api.machine.Port;
import li.cil.tis3d.api.prefab.module.AbstractModuleWithRotation;
import li.cil.tis3d.api.util.RenderContext;
import li.cil.tis3d.util.EnumUtils;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

public class ASICModule extends AbstractModuleWithRotation {
    static final String TAG_MODE = "mode";

    /**
     * A freshly constructed module uses this value until onInstalled or load replaces it.
     */
    private MODE mode = MODE.SIN;
    /**
     * Holds the first HYPT operand while state is CALCULATE_ON_NEXT_INPUT.
     */
    private double firstParam;
    private STATE state = STATE.AWAITING_PARAMS;

    enum STATE {
        CALCULATE_ON_NEXT_INPUT, AWAITING_PARAMS
    }

    enum MODE {
        SIN, COS, TAN, SQRT, CBRT, EXP, LN, HYPT, ASIN, ACOS, ATAN, SINH, COSH, TANH;

        /**
         * Wraps around: TANH.next() is SIN.
         */
        MODE next() {
            if (this.ordinal() == values().length - 1) {
                return values()[0];
            }
            return values()[this.ordinal() + 1];
        }

        /**
         * Wraps around: SIN.prev() is TANH.
         */
        MODE prev() {
            if (this.ordinal() == 0) {
                return values()[values().length - 1];
            }
            return values()[this.ordinal() - 1];
        }

        /**
         * Only HYPT consumes two inputs per result, and stepInput uses this count to skip its own
         * output for HYPT.
         */
        int paramCount() {
            switch (this) {
                case HYPT:
                    return 2;
                default:
                    return 1;
            }
        }
    }

    public ASICModule(Casing casing, Face face) {
        super(casing, face);
    }

    @Override
    public void step() {
        stepInput();
    }

    private void stepInput() {
        for (Port port : Port.VALUES) {
            final Pipe receivingPipe = getCasing().getReceivingPipe(getFace(), port);
            // Starting a read on each idle pipe keeps every port listening, so input is accepted
            // from whichever side sends.
            if (!receivingPipe.isReading()) {
                receivingPipe.beginRead();
            }

            if (receivingPipe.canTransfer()) {
                // Several ports can deliver in one step, and each value is processed in turn, in
                // port order.
                final double input = HalfFloat.toFloat(receivingPipe.read());
                // Stays 0 for HYPT, which writes its own result, so the NaN check below passes for
                // it.
                double output = 0;
                switch (mode) {
                    case HYPT:
                        handleHypotenuse(input);
                        break;
                    case SIN:
                        // Angles are taken in degrees: an input of 90 gives sin 1.0.
                        output = Math.sin(Math.toRadians(input));
                        break;
                    case COS:
                        output = Math.cos(Math.toRadians(input));
                        break;
                    case TAN:
                        output = Math.tan(Math.toRadians(input));
                        break;
                    case SQRT:
                        output = Math.sqrt(input);
                        break;
                    case CBRT:
                        output = Math.cbrt(input);
                        break;
                    case EXP:
                        output = Math.exp(input);
                        break;
                    case LN:
                        output = Math.log(input);
                        break;
                    case ASIN:
                        // Inverse functions return degrees: asin(1) gives 90.
                        output = Math.toDegrees(Math.asin(input));
                        break;
                    case ACOS:
                        output = Math.toDegrees(Math.acos(input));
                        break;
                    case ATAN:
                        output = Math.toDegrees(Math.atan(input));
                        break;
                    case SINH:
                        // The hyperbolic modes also convert the input from degrees to radians
                        // first, so an input of 180 computes sinh(pi).
                        output = Math.sinh(Math.toRadians(input));
                        break;
                    case COSH:
                        output = Math.cosh(Math.toRadians(input));
                        break;
                    case TANH:
                        output = Math.tanh(Math.toRadians(input));
                        break;
                    default:
                        break;
                }

                // Domain errors halt the casing instead of emitting a value: SQRT of -1 is NaN, LN
                // of 0 is negative infinity, and ASIN of 2 is NaN.
                if (Double.isNaN(output) || Double.isInfinite(output)) {
                    throw new HaltAndCatchFireException();
                }

                // Without this guard, HYPT would also write the placeholder 0 after every input.
                if(mode.paramCount() < 2){
                    stepOutput((float) output);
                }
            }
        }
    }

    /**
     * Consumes inputs in pairs, which may come from different ports. For example, 3 is stored,
     * then 4 yields hypot(3, 4) = 5 and state returns to AWAITING_PARAMS. This result does not
     * pass through the NaN check in stepInput.
     */
    private void handleHypotenuse(double input) {
        switch (state){
            case AWAITING_PARAMS:
                firstParam = input;
                state = STATE.CALCULATE_ON_NEXT_INPUT;
                break;
            case CALCULATE_ON_NEXT_INPUT:
                stepOutput((float) Math.hypot(firstParam, input));
                state = STATE.AWAITING_PARAMS;
                break;
        }
    }

    /**
     * Cancels the module's pending writes, then offers the result on every port whose sending pipe
     * is idle; busy pipes are skipped.
     */
    private void stepOutput(float output) {
        cancelWrite();

        for (Port port : Port.VALUES) {
            final Pipe sendingPipe = getCasing().getSendingPipe(getFace(), port);
            if (!sendingPipe.isWriting()) {
                output = NumUtils.clampFloat(output);
                sendingPipe.beginWrite(HalfFloat.toHalf(output));
            }
        }
    }

    @Override
    public void onInstalled(ItemStack stack) {
        // The mode comes from the item stack, so a mode chosen on the item applies once it is
        // installed; onUninstalled writes it back.
        mode = ASICModuleItem.loadFromStack(stack);
    }

    @Override
    public void onUninstalled(ItemStack stack) {
        ASICModuleItem.saveToStack(stack, mode);
    }


    @Override
    public void onBeforeWriteComplete(Port port) {
        // As soon as one port's write is completing, the writes pending on the other ports are
        // cancelled.
        cancelWrite();
    }

    @Override
    public void onWriteComplete(Port port) {
        cancelWrite();
    }

    @Override
    public void load(CompoundTag tag) {
        super.load(tag);

        // Restores the mode that save stored under TAG_MODE.
        mode = EnumUtils.load(MODE.class, TAG_MODE, tag);
    }

    @Override
    public void save(CompoundTag tag) {
        super.save(tag);

        EnumUtils.save(mode, TAG_MODE, tag);
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public void render(final RenderContext context) {
        final PoseStack matrixStack = context.getMatrixStack();
        matrixStack.m_85836_();
        rotateForRendering(matrixStack);

        context.drawAtlasQuadUnlit(new ResourceLocation("tisadvanced", "block/overlay/asic_module"));

        // The mode label is drawn only when the casing is close enough, while the overlay texture
        // is always drawn.
        if (context.closeEnoughForDetails(getCasing().getPosition())) {
            drawState(context);
        }

        matrixStack.m_85849_();
    }

    @OnlyIn(Dist.CLIENT)
    private void drawState(final RenderContext context) {
        final PoseStack matrixStack = context.getMatrixStack();

        final FontRenderer font = API.normalFontRenderer;

        // After the scale, one unit is 1/64 of the face, which is the unit the centring offsets
        // below use.
        matrixStack.m_85837_(0.1875, 0.3125, 0.0);
        matrixStack.m_85841_(1f / 64f, 1f / 64f, 1);

        // Center the mode name depending on its length
        switch (mode.name().length()){
            // Shorter names get larger shifts: LN (2 letters) moves 12.5, SIN (3) 7.25, and SQRT
            // (4) 2.5 units. Every current mode name has 2 to 4 letters, so a longer name would
            // get no shift.
            case 3:
                matrixStack.m_85837_(7.25, 5, 0);
                break;
            case 4:
                matrixStack.m_85837_(2.5, 5, 0);
                break;
            case 2:
                matrixStack.m_85837_(12.5, 5, 0);
                break;
        }

        context.drawString(font, mode.name(), -1);
    }
}
