package cc.sellarix.tisadvanced.util;

public final class NumUtils {
    public static final float HALF_MAX = 65504f;

    private NumUtils() { }

    /**
     * Clamps to the finite half range, so HalfFloat.toHalf never overflows; NaN stays NaN.
     */
    public static float clampFloat(float value) {
        return Math.max(-HALF_MAX, Math.min(HALF_MAX, value));
    }
}
