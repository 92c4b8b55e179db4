/*
 * Divides ACC by a half read from the target, waiting until it can be read.
 */
package cc.sellarix.tisadvanced.instruction.arithmetic;

import li.cil.tis3d.common.module.execution.target.Target;

public final class FloatDivInstruction extends AbstractFloatMathInstruction {
    public FloatDivInstruction(Target target) {
        super(target, (acc, operand) -> acc / operand);
    }
}
