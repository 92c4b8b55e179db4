/*
 * Jumps to the named label when the subclass's condition holds for ACC read as a half, and
 * otherwise steps to the next instruction.
 */
package cc.sellarix.tisadvanced.instruction.conditional;

import cc.sellarix.tisadvanced.util.HalfFloat;

import java.util.function.Predicate;

import li.cil.tis3d.common.module.execution.Machine;
import li.cil.tis3d.common.module.execution.MachineState;
import li.cil.tis3d.common.module.execution.instruction.Instruction;

abstract class AbstractFloatJumpInstruction implements Instruction {
    private final String label;
    private final Predicate<Float> condition;

    protected AbstractFloatJumpInstruction(final String label, final Predicate<Float> condition) {
        this.label = label;
        this.condition = condition;
    }

    @Override
    public void step(final Machine machine) {
        final MachineState state = machine.getState();
        // ACC is always decoded as a half, so an integer 1 reads as 2^-24 and counts as above
        // zero.
        if (condition.test(HalfFloat.toFloat(state.acc))) {
            state.pc = state.labels.get(label);
        } else {
            state.pc++;
        }
    }
}
