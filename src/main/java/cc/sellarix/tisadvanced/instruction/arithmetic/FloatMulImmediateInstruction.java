/*
 * Multiplies ACC by a fixed half, clamping the product to ±65504.
 */
package cc.sellarix.tisadvanced.instruction.arithmetic;

public final class FloatMulImmediateInstruction extends AbstractFloatMathInstruction {
    public FloatMulImmediateInstruction(short value) {
        super(value, (acc, operand) -> acc * operand);
    }
}
