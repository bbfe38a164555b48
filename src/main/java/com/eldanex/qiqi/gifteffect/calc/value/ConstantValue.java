/*
 * Wraps a fixed number as a channel that ignores time and duration, so it fits anywhere a moving
 * channel is expected.
 */
package com.eldanex.qiqi.gifteffect.calc.value;

/**
 * The same value at every moment.
 */
public class ConstantValue implements AnimValue {

    private final float value;

    private ConstantValue(float value) {
        this.value = value;
    }

    public static ConstantValue create(float value) {
        return new ConstantValue(value);
    }

    @Override
    public float valueAt(long time, long duration) {
        return value;
    }
}
