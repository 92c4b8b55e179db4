/*
 * Jumps on any ACC value that is not NaN, infinities included.
 */
package cc.sellarix.tisadvanced.instruction.conditional;

public final class FloatJumpNotNanInstruction extends AbstractFloatJumpInstruction {
    public FloatJumpNotNanInstruction(String label) {
        super(label, acc -> !acc.isNaN());
    }
}
