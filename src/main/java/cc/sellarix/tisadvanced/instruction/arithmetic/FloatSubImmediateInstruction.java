/*
 * Subtracts a fixed half from ACC, clamping to the finite half range.
 */
package cc.sellarix.tisadvanced.instruction.arithmetic;

public final class FloatSubImmediateInstruction extends AbstractFloatMathInstruction {
    public FloatSubImmediateInstruction(short value) {
        super(value, (acc, operand) -> acc - operand);
    }
}
