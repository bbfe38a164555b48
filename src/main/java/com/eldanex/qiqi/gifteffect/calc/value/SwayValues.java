package com.eldanex.qiqi.gifteffect.calc.value;

/**
 * Goes from from to to in length ms, back again in the next length ms, and so on.
 */
public class SwayValues implements AnimValue {

    private final float from;
    private final float to;
    private final float length;

    private SwayValues(float from, float to, float length) {
        this.from = from;
        this.to = to;
        this.length = length;
    }

    public static SwayValues create(float from, float to, float length) {
        return new SwayValues(from, to, length);
    }

    @Override
    public float valueAt(long time, long duration) {
        if (length <= 0) {
            return from;
        }
        float p = (time % (long) (2 * length)) / length;
        return p <= 1 ? from + (to - from) * p : to + (from - to) * (p - 1);
    }
}
