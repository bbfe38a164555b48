package com.eldanex.qiqi.gifteffect.calc.value;

/**
 * Falls from start under acceleration (negative rises) for seconds seconds, then stays where it
 * got to: after t ms the value is start + acceleration * t * t / 10000.
 */
public class FallValues implements AnimValue {

    private final float acceleration;
    private final float start;
    private final float seconds;

    private FallValues(float acceleration, float start, float seconds) {
        this.acceleration = acceleration;
        this.start = start;
        this.seconds = seconds;
    }

    public static FallValues create(float acceleration, float start, float seconds) {
        return new FallValues(acceleration, start, seconds);
    }

    @Override
    public float valueAt(long time, long duration) {
        float t = Math.min(time, seconds * 1000f);
        return start + acceleration * t * t / 10000f;
    }
}
