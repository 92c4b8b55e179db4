/*
 * Reads ACC as a signed integer and stores the nearest half; the shared INSTANCE holds no state.
 */
package cc.sellarix.tisadvanced.instruction.conversion;

import cc.sellarix.tisadvanced.util.HalfFloat;

import li.cil.tis3d.common.module.execution.Machine;
import li.cil.tis3d.common.module.execution.MachineState;
import li.cil.tis3d.common.module.execution.instruction.Instruction;

public final class IntToFloatInstruction implements Instruction {
    public static final IntToFloatInstruction INSTANCE = new IntToFloatInstruction();

    private IntToFloatInstruction() { }

    @Override
    public void step(final Machine machine) {
        final MachineState state = machine.getState();
        // Past 2048, low bits are lost: 2049 becomes 2048 and 32767 becomes 32768.
        state.acc = HalfFloat.toHalf(state.acc);
        state.pc++;
    }
}
