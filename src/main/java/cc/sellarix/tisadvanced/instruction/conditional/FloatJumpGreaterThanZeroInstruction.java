/*
 * Jumps when ACC is above zero; both zeros and NaN fall through.
 */
package cc.sellarix.tisadvanced.instruction.conditional;

public final class FloatJumpGreaterThanZeroInstruction extends AbstractFloatJumpInstruction {
    public FloatJumpGreaterThanZeroInstruction(String label) {
        super(label, acc -> acc > 0);
    }
}
