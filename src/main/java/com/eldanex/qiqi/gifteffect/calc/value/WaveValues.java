/*
 * A sine oscillation with a period of seconds / waves; it starts at base, moves toward base +
 * amplitude first, and ignores the run's duration.
 */
package com.eldanex.qiqi.gifteffect.calc.value;

/**
 * Weaves around base by up to amplitude, making waves full waves in seconds seconds.
 */
public class WaveValues implements AnimValue {

    private final float amplitude;
    private final float waves;
    private final float base;
    private final float seconds;

    private WaveValues(float amplitude, float waves, float base, float seconds) {
        this.amplitude = amplitude;
        this.waves = waves;
        this.base = base;
        this.seconds = seconds;
    }

    public static WaveValues create(float amplitude, float waves, float base, float seconds) {
        return new WaveValues(amplitude, waves, base, seconds);
    }

    @Override
    public float valueAt(long time, long duration) {
        // A seconds of 0 or less gives no usable period, so the channel rests at base.
        if (seconds <= 0) {
            return base;
        }
        // With waves 2 and seconds 1, each wave lasts 500 ms: the peak of base + amplitude comes
        // at 125 ms, and the value is back at base at 250 ms.
        return base + amplitude * (float) Math.sin(2 * Math.PI * waves * time / (seconds * 1000.0));
    }
}
