package cc.sellarix.tisadvanced.instruction.conditional;

public final class FloatJumpNotZeroInstruction extends AbstractFloatJumpInstruction {
    public FloatJumpNotZeroInstruction(final String label) {
        super(label, acc -> acc != 0);
    }
}
