package com.eldanex.qiqi.gifteffect.calc.value;

/**
 * Blinks the property in straight lines from its full value times from to its full value times to
 * and back, frequency times a second.
 */
public class AlphaKeyframes implements AnimValue {

    private final float frequency;
    private final AnimationEnums.AnimProperty property;
    private final float from;
    private final float to;

    private AlphaKeyframes(float frequency, AnimationEnums.AnimProperty property, float from, float to) {
        this.frequency = frequency;
        this.property = property;
        this.from = from;
        this.to = to;
    }

    public static AlphaKeyframes create(float frequency, AnimationEnums.AnimProperty property, float from, float to) {
        return new AlphaKeyframes(frequency, property, from, to);
    }

    @Override
    public float valueAt(long time, long duration) {
        float phase = frequency * time / 1000f;
        phase -= (float) Math.floor(phase);
        float f = phase < .5f ? phase * 2 : (1 - phase) * 2;
        return property.full * (from + (to - from) * f);
    }
}
