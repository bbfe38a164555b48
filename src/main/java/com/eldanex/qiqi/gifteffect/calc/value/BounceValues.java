package com.eldanex.qiqi.gifteffect.calc.value;

/**
 * Swings around base by up to amplitude, frequency times a second; it starts at base and first
 * moves the way amplitude's sign points.
 */
public class BounceValues implements AnimValue {

    private final float amplitude;
    private final float frequency;
    private final float base;

    private BounceValues(float amplitude, float frequency, float base) {
        this.amplitude = amplitude;
        this.frequency = frequency;
        this.base = base;
    }

    public static BounceValues create(float amplitude, float frequency, float base) {
        return new BounceValues(amplitude, frequency, base);
    }

    @Override
    public float valueAt(long time, long duration) {
        return base + amplitude * (float) Math.sin(2 * Math.PI * frequency * time / 1000.0);
    }
}
