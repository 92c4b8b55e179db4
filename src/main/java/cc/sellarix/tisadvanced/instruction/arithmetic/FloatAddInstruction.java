/*
 * Adds a half read from the given target to ACC, stalling until that target can be read.
 */
package cc.sellarix.tisadvanced.instruction.arithmetic;

import li.cil.tis3d.common.module.execution.target.Target;

public final class FloatAddInstruction extends AbstractFloatMathInstruction {
    public FloatAddInstruction(Target target) {
        super(target, (acc, operand) -> acc + operand);
    }
}
