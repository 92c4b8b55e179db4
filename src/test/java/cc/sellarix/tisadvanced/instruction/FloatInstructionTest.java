/*
 * Tests the float instructions by compiling and stepping programs in the launcher's class loader,
 * and tests the half conversion directly. run gives every program 40 steps and returns ACC, and
 * woven calls run by name through the Launcher.
 */
package cc.sellarix.tisadvanced.instruction;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import cc.sellarix.tisadvanced.util.HalfFloat;

import li.cil.tis3d.common.module.execution.Machine;
import li.cil.tis3d.common.module.execution.MachineState;
import li.cil.tis3d.common.module.execution.compiler.Compiler;

import org.junit.jupiter.api.Test;

import stub.launch.Launcher;

class FloatInstructionTest {
    // Runs in the launcher's class loader, where TIS-3D's Compiler carries the mod's mixin.
    static short run(String... lines) throws Exception {
        MachineState state = new MachineState();
        Compiler.compile(List.of(lines), state);
        Machine machine = new Machine(state);
        for (int i = 0; i < 40; i++) {
            machine.step();
        }
        return state.acc;
    }

    private static Object woven(String... lines) throws Exception {
        // The cast passes the array as one argument instead of spreading it as varargs.
        return Launcher.call(FloatInstructionTest.class.getName(), "run", (Object) lines);
    }

    /**
     * ACC runs 7.75, 7, 49, 48, 3, 6, 6, 1, -2.5, then L climbs by 0.5 to 0, Z makes 2, P gives
     * 65504, 0 and NaN, and N turns NaN into integer 0 and ends at 42; END is first reached on
     * step 36.
     */
    @Test
    void programWithEveryFloatInstructionRunsToExpectedAcc() throws Exception {
        // Any wrong jump ends at END with ACC other than 42; 65504 and NaN come from DIVF by zero.
        assertEquals((short) 42, woven(
                "ADDF 7.75", "INT", "FLT", "MULF ACC", "SUBF 1", "DIVF 16", "ADDF ACC", "SUBF NIL", "DIVF ACC", "MULF -2.5",
                "L: ADDF 0.5", "JLZF L", "JNZF END", "JEZF Z", "JMP END",
                "Z: ADDF 2", "JGZF P", "JMP END",
                "P: DIVF NIL", "JIN END", "SUBF 65504", "DIVF 0", "JNN END", "JIN N", "JMP END",
                "N: INT", "FLT", "MULF 0", "ADDF 42", "INT",
                "END: JMP END"));
    }

    @Test
    void badOperandsThrowParseException() {
        for (String line : new String[] {"ADDF FOO", "ADDF", "ADDF 1, 2", "MULF BAK"}) {
            // Compared by simple name, so the check does not depend on which loader defined
            // ParseException.
            assertEquals("ParseException", assertThrows(Exception.class, () -> woven(line)).getClass().getSimpleName(), line);
        }
    }

    @Test
    void halfConversionKeepsSubnormalsAndSpecialsAndRoundsTiesToEven() {
        assertEquals((short) 0x8000, HalfFloat.toHalf(-0f));
        // 1.5 units of 2^-24 is a tie and goes to the even 2; 2049 ties to 2048; 65520 rounds up
        // past 65504 to infinity.
        assertEquals((short) 2, HalfFloat.toHalf(0x1.8p-24f));
        assertEquals(0x1p-24f, HalfFloat.toFloat((short) 1));
        assertEquals(2048f, HalfFloat.toFloat(HalfFloat.toHalf(2049f)));
        assertEquals(Float.NEGATIVE_INFINITY, HalfFloat.toFloat(HalfFloat.toHalf(-65520f)));
        assertTrue(Float.isNaN(HalfFloat.toFloat(HalfFloat.toHalf(Float.NaN))));
    }
}
