/*
 * Jumps when ACC is below zero; -0.0 and NaN fall through.
 */
package cc.sellarix.tisadvanced.instruction.conditional;

public final class FloatJumpLessThanZeroInstruction extends AbstractFloatJumpInstruction {
    public FloatJumpLessThanZeroInstruction(String label) {
        super(label, acc -> acc < 0);
    }
}
