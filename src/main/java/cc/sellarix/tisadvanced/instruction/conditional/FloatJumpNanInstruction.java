/*
 * Jumps when ACC's half bits decode to NaN.
 */
package cc.sellarix.tisadvanced.instruction.conditional;

public final class FloatJumpNanInstruction extends AbstractFloatJumpInstruction {
    public FloatJumpNanInstruction(String label) {
        super(label, acc -> acc.isNaN());
    }
}
