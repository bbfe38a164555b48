package com.eldanex.qiqi.gifteffect.calc.value;

/**
 * An alpha that holds initial for delay ms, then shows fully (255).
 */
public class DelayedValue implements AnimValue {

    private final float initial;
    private final int delay;

    private DelayedValue(float initial, int delay) {
        this.initial = initial;
        this.delay = delay;
    }

    public static DelayedValue create(float initial, int delay) {
        return new DelayedValue(initial, delay);
    }

    @Override
    public float valueAt(long time, long duration) {
        return time < delay ? initial : 255;
    }
}
