/*
 * Divides ACC by a fixed half; dividing by zero yields ±65504 or NaN.
 */
package cc.sellarix.tisadvanced.instruction.arithmetic;

public final class FloatDivImmediateInstruction extends AbstractFloatMathInstruction {
    public FloatDivImmediateInstruction(short value) {
        super(value, (acc, operand) -> acc / operand);
    }
}
