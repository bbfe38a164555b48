/*
 * Gives a smooth cosine pulse scaled by full, using the shared Waves.rise shape; duration is
 * ignored, so it keeps pulsing for as long as it is asked.
 */
package com.eldanex.qiqi.gifteffect.calc.value;

/**
 * Pulses between full * minFraction and full * maxFraction, frequency times a second, starting at
 * the low end.
 */
public class AlphaRange implements AnimValue {

    private final float frequency;
    private final float full;
    private final float minFraction;
    private final float maxFraction;

    private AlphaRange(float frequency, float full, float minFraction, float maxFraction) {
        this.frequency = frequency;
        this.full = full;
        this.minFraction = minFraction;
        this.maxFraction = maxFraction;
    }

    public static AlphaRange create(float frequency, float full, float minFraction, float maxFraction) {
        return new AlphaRange(frequency, full, minFraction, maxFraction);
    }

    @Override
    public float valueAt(long time, long duration) {
        // With frequency 1, full 255 and fractions 0.2 and 1: 51 at 0 ms, 255 at 500 ms, back to
        // 51 at 1000 ms.
        return full * (minFraction + (maxFraction - minFraction) * Waves.rise(frequency, time));
    }
}
