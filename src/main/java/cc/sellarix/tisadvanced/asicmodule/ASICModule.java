/*
 * Implements a casing module that reads half-precision values from its receiving pipes, applies
 * the selected math function and offers the result on every sending pipe. Each step polls every
 * port: single-input modes answer each value at once, while HYPT pairs two values across calls
 * using firstParam and state. The mode is taken from the item stack on install and written back on
 * uninstall. It is also kept in saved data under TAG_MODE and drawn as a text label.
 */
package cc.sellarix.tisadvanced.asicmodule;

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
    /**
     * Key shared with ASICModuleItem, so the module's saved data and the item stack store the mode
     * under the same name.
     */
    static final String TAG_MODE = "mode";
    private MODE mode = MODE.SIN;
    /**
     * First HYPT operand, held between steps until a second value arrives; it is only read while
     * state is CALCULATE_ON_NEXT_INPUT.
     */
    private double firstParam;
    private STATE state = STATE.AWAITING_PARAMS;
    enum STATE {
        CALCULATE_ON_NEXT_INPUT,
        AWAITING_PARAMS,
    }
    enum MODE {
        SIN,
        COS,
        TAN,
        SQRT,
        CBRT,
        EXP,
        LN,
        HYPT,
        ASIN,
        ACOS,
        ATAN,
        SINH,
        COSH,
        TANH;

        /**
         * Cycles forward with wraparound: TANH.next() gives SIN.
         */
        MODE next() {
            if (this.ordinal() == values().length - 1) {
                return values()[0];
            } else {
                return values()[this.ordinal() + 1];
            }
        }

        /**
         * Cycles backward with wraparound: SIN.prev() gives TANH.
         */
        MODE prev() {
            if (this.ordinal() == 0) {
                return values()[values().length - 1];
            } else {
                return values()[this.ordinal() - 1];
            }
        }

        /**
         * Number of inputs consumed per result; stepInput sends output itself only when this is
         * below 2, so two-input modes must emit their own result.
         */
        int paramCount() {
            switch (this) {
                case HYPT: return 2;
                default: return 1;
            }
        }
    }

    public ASICModule(final Casing casing, final Face face) {
        super(casing, face);
    }

    @Override
    public void step() {
        stepInput();
    }

    private void stepInput() {
        // Every port is polled each step, so values arriving on several ports together are each
        // handled in the same step, in Port.VALUES order.
        for (Port port : Port.VALUES) {
            Pipe receivingPipe = getCasing().getReceivingPipe(getFace(), port);
            // Starting a read only when none is pending keeps a single outstanding read per port.
            if (!receivingPipe.isReading()) {
                receivingPipe.beginRead();
            }
            if (receivingPipe.canTransfer()) {
                // Pipe values are 16-bit half floats, widened here for the math.
                double input = HalfFloat.toFloat(receivingPipe.read());
                // Stays 0 for HYPT, which passes the NaN/infinity check below and is then skipped
                // by the paramCount test.
                double output = 0;
                switch (mode) {
                    case HYPT:
                        handleHypotenuse(input);
                        break;
                    case SIN:
                        // Trigonometric modes take degrees: an input of 90 gives sin(pi/2) = 1.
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
                        // Inverse functions answer in degrees: asin(1) = pi/2 becomes 90.
                        output = Math.toDegrees(Math.asin(input));
                        break;
                    case ACOS:
                        output = Math.toDegrees(Math.acos(input));
                        break;
                    case ATAN:
                        output = Math.toDegrees(Math.atan(input));
                        break;
                    case SINH:
                        // Hyperbolic modes also convert the input from degrees, so 180 yields
                        // sinh(pi), about 11.55.
                        output = Math.sinh(Math.toRadians(input));
                        break;
                    case COSH:
                        output = Math.cosh(Math.toRadians(input));
                        break;
                    case TANH:
                        output = Math.tanh(Math.toRadians(input));
                        break;
                }
                // Out-of-domain results halt the casing: SQRT of -1 gives NaN and LN of 0 gives
                // negative infinity, and both throw before anything is written.
                if (Double.isNaN(output) || Double.isInfinite(output)) throw new HaltAndCatchFireException();
                if (mode.paramCount() < 2) stepOutput((float) output);
            }
        }
    }

    private void handleHypotenuse(double input) {
        switch (state) {
            case AWAITING_PARAMS -> {
                // The first value can arrive on any port, and the second is paired with it
                // whichever port it comes from.
                this.firstParam = input;
                this.state = ASICModule.STATE.CALCULATE_ON_NEXT_INPUT;
            }
            case CALCULATE_ON_NEXT_INPUT -> {
                // Example: 3 then 4 produce hypot(3, 4) = 5; state then resets, so the next value
                // starts a new pair.
                stepOutput((float)Math.hypot(firstParam, input));
                this.state = ASICModule.STATE.AWAITING_PARAMS;
            }
        }
    }

    private void stepOutput(float output) {
        // Earlier pending writes are cleared first, so a new result replaces an older unread one
        // instead of waiting behind it.
        cancelWrite();
        for (Port port : Port.VALUES) {
            Pipe sendingPipe = getCasing().getSendingPipe(getFace(), port);
            if (!sendingPipe.isWriting()) {
                output = NumUtils.clampFloat(output);
                sendingPipe.beginWrite(HalfFloat.toHalf(output));
            }
        }
    }

    @Override
    public void onInstalled(final ItemStack stack) {
        // The stack's stored mode becomes the active mode, or SIN when the stack has no tag.
        this.mode = ASICModuleItem.loadFromStack(stack);
    }

    @Override
    public void onUninstalled(final ItemStack stack) {
        // Writing the mode back lets the item keep the chosen function when it is removed and
        // reinstalled.
        ASICModuleItem.saveToStack(stack, this.mode);
    }

    @Override
    public void onBeforeWriteComplete(final Port port) {
        // Cancelling in both write callbacks means that once any neighbour takes the result, the
        // copies offered on the other ports are dropped, so each result is consumed once.
        cancelWrite();
    }

    @Override
    public void onWriteComplete(final Port port) {
        cancelWrite();
    }

    @Override
    public void load(final CompoundTag tag) {
        super.load(tag);
        // Only the mode is restored here; firstParam and state keep their initial values after a
        // load.
        mode = EnumUtils.load(MODE.class, TAG_MODE, tag);
    }

    @Override
    public void save(final CompoundTag tag) {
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

        // The mode label is drawn only when the casing is close enough for details; otherwise only
        // the overlay texture is shown.
        if (context.closeEnoughForDetails(getCasing().getPosition())) {
            drawState(context);
        }
        matrixStack.m_85849_();
    }

    @OnlyIn(Dist.CLIENT)
    private void drawState(final RenderContext context) {
        final PoseStack matrixStack = context.getMatrixStack();
        final FontRenderer font = API.normalFontRenderer;

        matrixStack.m_85837_(3.0f / 16.0f, 5.0f / 16.0f, 0);
        matrixStack.m_85841_(1f / 64f, 1f / 64f, 1f);
        // Shift shorter mode names so the label stays centered
        if (mode.name().length() == 4) matrixStack.m_85837_(2.5D, 5D, 0);
        else if (mode.name().length() == 3) matrixStack.m_85837_(7.25D, 5D, 0);
        else if (mode.name().length() == 2) matrixStack.m_85837_(12.5D, 5D, 0);
        // Mode names are 2 (LN), 3 or 4 characters long; the shortest name gets the largest shift,
        // 12.5 units.
        context.drawString(font, mode.name(), 0xFFFFFFFF);
    }
}
