/*
 * Jumps when ACC is zero; -0.0 == 0 holds too, and NaN never jumps.
 */
package cc.sellarix.tisadvanced.instruction.conditional;

public final class FloatJumpEqualZeroInstruction extends AbstractFloatJumpInstruction {
    public FloatJumpEqualZeroInstruction(String label) {
        super(label, acc -> acc == 0);
    }
}
