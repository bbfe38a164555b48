package com.eldanex.qiqi.gifteffect.calc.value;

/**
 * Starts at 0 and speeds up: the rate grows by acceleration every millisecond, so after t ms the
 * value is acceleration * t * t / 2000 (0.1 gives 50 at one second, 200 at two).
 */
public class AccelValue implements AnimValue {

    private final float acceleration;

    private AccelValue(float acceleration) {
        this.acceleration = acceleration;
    }

    public static AccelValue create(float acceleration) {
        return new AccelValue(acceleration);
    }

    @Override
    public float valueAt(long time, long duration) {
        return acceleration * time * time / 2000f;
    }
}
