/*
 * Subtracts a half read from the target from ACC, waiting until that read can complete.
 */
package cc.sellarix.tisadvanced.instruction.arithmetic;

import li.cil.tis3d.common.module.execution.target.Target;

public final class FloatSubInstruction extends AbstractFloatMathInstruction {
    public FloatSubInstruction(Target target) {
        super(target, (acc, operand) -> acc - operand);
    }
}
