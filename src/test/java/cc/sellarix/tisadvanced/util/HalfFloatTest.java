package cc.sellarix.tisadvanced.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class HalfFloatTest {
    @Test
    void convertsSubnormalsSpecialsAndRoundsTiesToEven() {
        assertEquals((short) 0x8000, HalfFloat.toHalf(-0f));
        assertEquals((short) 2, HalfFloat.toHalf(0x1.8p-24f));
        assertEquals(0x1p-24f, HalfFloat.toFloat((short) 1));
        assertEquals(2048f, HalfFloat.toFloat(HalfFloat.toHalf(2049f)));
        assertEquals(Float.NEGATIVE_INFINITY, HalfFloat.toFloat(HalfFloat.toHalf(-65520f)));
        assertTrue(Float.isNaN(HalfFloat.toFloat(HalfFloat.toHalf(Float.NaN))));
    }
}
