/*
 * Replaces ACC's half-float bits with the integer they hold, as a plain short; the one INSTANCE
 * serves every use because the step keeps no state.
 */
package cc.sellarix.tisadvanced.instruction.conversion;

import cc.sellarix.tisadvanced.util.HalfFloat;

import li.cil.tis3d.common.module.execution.Machine;
import li.cil.tis3d.common.module.execution.MachineState;
import li.cil.tis3d.common.module.execution.instruction.Instruction;

public final class FloatToIntInstruction implements Instruction {
    public static final FloatToIntInstruction INSTANCE = new FloatToIntInstruction();

    private FloatToIntInstruction() { }

    @Override
    public void step(final Machine machine) {
        final MachineState state = machine.getState();
        // Truncates toward zero, saturates, and turns NaN into 0.
        state.acc = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, (int) HalfFloat.toFloat(state.acc)));
        state.pc++;
    }
}
