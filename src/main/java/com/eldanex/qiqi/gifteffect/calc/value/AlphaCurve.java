/*
 * Scales another channel's value by factor and clamps it into 0 to max, so a channel that keeps
 * growing can drive an alpha that stops at full opacity.
 */
package com.eldanex.qiqi.gifteffect.calc.value;

/**
 * Another channel times factor, kept between 0 and max.
 */
public class AlphaCurve implements AnimValue {

    private final float factor;
    private final float max;
    private final AnimValue source;

    private AlphaCurve(float factor, float max, AnimValue source) {
        this.factor = factor;
        this.max = max;
        this.source = source;
    }

    public static AlphaCurve create(float factor, float max, AnimValue source) {
        return new AlphaCurve(factor, max, source);
    }

    @Override
    public float valueAt(long time, long duration) {
        // Multiplies first, then clamps: a source at 400 with factor 0.5 and max 255 gives 200, at
        // 600 gives 255, and below 0 gives 0.
        return Math.max(0, Math.min(max, source.valueAt(time, duration) * factor));
    }
}
