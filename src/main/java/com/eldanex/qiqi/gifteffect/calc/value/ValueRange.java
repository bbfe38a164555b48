/*
 * Linear move across one run, the kind PathCalculator uses for both of its path channels.
 */
package com.eldanex.qiqi.gifteffect.calc.value;

/**
 * Moves evenly from start to start + delta over the run's duration.
 */
public class ValueRange implements AnimValue {

    private final float start;
    private final float delta;

    private ValueRange(float start, float delta) {
        this.start = start;
        this.delta = delta;
    }

    public static ValueRange create(float start, float delta) {
        return new ValueRange(start, delta);
    }

    @Override
    public float valueAt(long time, long duration) {
        // Without a positive duration there is nothing to spread over, so the value stays at
        // start.
        if (duration <= 0) {
            return start;
        }
        // Holds start + delta after the run: start 100, delta 50 and duration 1000 give 125 at 500
        // ms.
        return start + delta * Math.min(1f, (float) time / duration);
    }
}
