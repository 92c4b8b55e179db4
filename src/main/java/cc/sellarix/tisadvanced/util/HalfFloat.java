package cc.sellarix.tisadvanced.util;

/**
 * IEEE 754 half precision, the 16-bit values that pipes carry and float instructions keep in ACC.
 */
public final class HalfFloat {
    private HalfFloat() { }

    public static float toFloat(short half) {
        final int bits = half & 0xFFFF;
        final int sign = (bits & 0x8000) << 16;
        final int exponent = (bits >>> 10) & 0x1F;
        final int fraction = bits & 0x3FF;

        if (exponent == 0x1F) {
            return Float.intBitsToFloat(sign | 0x7F800000 | (fraction << 13));
        }
        if (exponent == 0) {
            // Zero or subnormal, in units of 2^-24.
            final float value = fraction * 0x1p-24f;
            return sign != 0 ? -value : value;
        }
        return Float.intBitsToFloat(sign | ((exponent + 112) << 23) | (fraction << 13));
    }

    /**
     * Rounds to the nearest half, ties to even; too large a value becomes infinity.
     */
    public static short toHalf(float value) {
        final int bits = Float.floatToRawIntBits(value);
        final int sign = (bits >>> 16) & 0x8000;
        final int exponent = (bits >>> 23) & 0xFF;
        final int mantissa = bits & 0x7FFFFF;

        if (exponent == 0xFF) {
            // NaN keeps a fraction bit set.
            return (short) (sign | 0x7C00 | (mantissa != 0 ? 0x200 | (mantissa >>> 13) : 0));
        }
        final int halfExponent = exponent - 112;
        if (halfExponent >= 0x1F) {
            return (short) (sign | 0x7C00);
        }
        if (halfExponent > 0) {
            // A rounding carry moves into the exponent.
            return (short) (sign | Math.min(roundShift((halfExponent << 23) | mantissa, 13), 0x7C00));
        }
        // Subnormal half, in units of 2^-24.
        final int shift = 126 - exponent;
        return (short) (shift > 24 ? sign : sign | roundShift(mantissa | 0x800000, shift));
    }

    private static int roundShift(int value, int shift) {
        final int result = value >>> shift;
        final int rest = value & ((1 << shift) - 1);
        final int half = 1 << (shift - 1);
        return rest > half || (rest == half && (result & 1) != 0) ? result + 1 : result;
    }
}
