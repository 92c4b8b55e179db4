/*
 * Jumps when ACC is not zero; NaN jumps too, since NaN != 0 is true.
 */
package cc.sellarix.tisadvanced.instruction.conditional;

public final class FloatJumpNotZeroInstruction extends AbstractFloatJumpInstruction {
    public FloatJumpNotZeroInstruction(String label) {
        super(label, acc -> acc != 0);
    }
}
