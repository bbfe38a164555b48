/*
 * Unbounded linear drift, the channel CommonCalculator uses for its linear x and y.
 */
package com.eldanex.qiqi.gifteffect.calc.value;

/**
 * Drifts from start at rate per millisecond.
 */
public class OffsetRange implements AnimValue {

    private final float start;
    private final float rate;

    private OffsetRange(float start, float rate) {
        this.start = start;
        this.rate = rate;
    }

    public static OffsetRange create(float start, float rate) {
        return new OffsetRange(start, rate);
    }

    @Override
    public float valueAt(long time, long duration) {
        // No clamp, and duration is ignored: start 10 with rate 0.2 gives 210 after one second.
        return start + rate * time;
    }
}
