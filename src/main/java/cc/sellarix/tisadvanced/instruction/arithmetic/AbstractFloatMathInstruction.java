/*
 * Subclasses pass only an Operation, and the constructor they call picks the immediate or the
 * register form. Both forms end in execute, which decodes ACC and the operand, applies the
 * operation, clamps, encodes and advances pc.
 */
package cc.sellarix.tisadvanced.instruction.arithmetic;

import cc.sellarix.tisadvanced.util.HalfFloat;
import cc.sellarix.tisadvanced.util.NumUtils;

import javax.annotation.Nullable;

import li.cil.tis3d.common.module.execution.Machine;
import li.cil.tis3d.common.module.execution.MachineState;
import li.cil.tis3d.common.module.execution.instruction.Instruction;
import li.cil.tis3d.common.module.execution.target.Target;
import li.cil.tis3d.common.module.execution.target.TargetInterface;

/**
 * ACC = ACC op operand in half-floats, clamped to the finite range. The register form waits for
 * its operand like TIS-3D's ADD; the immediate form holds the operand's half bits.
 */
abstract class AbstractFloatMathInstruction implements Instruction {
    interface Operation {
        float apply(float acc, float operand);
    }

    /**
     * null marks the immediate form; the register form leaves value at an unused 0.
     */
    @Nullable
    private final Target target;
    private final short value;
    private final Operation operation;

    protected AbstractFloatMathInstruction(final Target target, final Operation operation) {
        this(target, (short) 0, operation);
    }

    protected AbstractFloatMathInstruction(final short value, final Operation operation) {
        this(null, value, operation);
    }

    private AbstractFloatMathInstruction(@Nullable final Target target, final short value, final Operation operation) {
        this.target = target;
        this.value = value;
        this.operation = operation;
    }

    @Override
    public void step(final Machine machine) {
        if (target == null) {
            execute(machine.getState(), value);
            return;
        }
        final TargetInterface source = machine.getInterface(target);
        if (!source.isReading()) {
            source.beginRead();
        }
        // If the operand is not ready, pc stays put, so the next machine step retries this
        // instruction with the read already begun.
        if (source.canTransfer()) {
            execute(machine.getState(), source.read());
        }
    }

    private void execute(final MachineState state, final short operand) {
        // Clamping keeps overflow finite: 2 / 0 gives infinity, stored as 65504, while 0 / 0 gives
        // NaN, which the clamp passes through.
        state.acc = HalfFloat.toHalf(NumUtils.clampFloat(operation.apply(HalfFloat.toFloat(state.acc), HalfFloat.toFloat(operand))));
        state.pc++;
    }
}
