package cc.sellarix.tisadvanced.instruction.arithmetic;

public final class FloatMulImmediateInstruction extends AbstractFloatMathInstruction {
    public FloatMulImmediateInstruction(final short value) {
        super(value, (acc, operand) -> acc * operand);
    }
}
