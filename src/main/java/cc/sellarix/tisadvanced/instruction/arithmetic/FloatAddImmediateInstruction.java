/*
 * ACC becomes ACC plus the half value stored in the instruction.
 */
package cc.sellarix.tisadvanced.instruction.arithmetic;

public final class FloatAddImmediateInstruction extends AbstractFloatMathInstruction {
    public FloatAddImmediateInstruction(short value) {
        super(value, (acc, operand) -> acc + operand);
    }
}
