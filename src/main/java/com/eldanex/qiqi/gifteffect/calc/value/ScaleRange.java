package com.eldanex.qiqi.gifteffect.calc.value;

/**
 * Pulses between base + amplitude * min and base + amplitude * max, frequency times a second,
 * starting at the min end.
 */
public class ScaleRange implements AnimValue {

    private final float amplitude;
    private final float base;
    private final float min;
    private final float max;
    private final float frequency;

    private ScaleRange(float amplitude, float base, float min, float max, float frequency) {
        this.amplitude = amplitude;
        this.base = base;
        this.min = min;
        this.max = max;
        this.frequency = frequency;
    }

    public static ScaleRange create(float amplitude, float base, float min, float max, float frequency) {
        return new ScaleRange(amplitude, base, min, max, frequency);
    }

    @Override
    public float valueAt(long time, long duration) {
        return base + amplitude * (min + (max - min) * Waves.rise(frequency, time));
    }
}
