package cc.sellarix.tisadvanced.instruction.conditional;

public final class FloatJumpEqualZeroInstruction extends AbstractFloatJumpInstruction {
    public FloatJumpEqualZeroInstruction(final String label) {
        super(label, acc -> acc == 0);
    }
}
