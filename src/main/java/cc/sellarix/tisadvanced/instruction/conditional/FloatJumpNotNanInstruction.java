package cc.sellarix.tisadvanced.instruction.conditional;

public final class FloatJumpNotNanInstruction extends AbstractFloatJumpInstruction {
    public FloatJumpNotNanInstruction(final String label) {
        super(label, acc -> !acc.isNaN());
    }
}
