package com.eldanex.qiqi.gifteffect.calc.value;

/**
 * Circles around center frequency times a second, starting at phase degrees, while its radius
 * grows from 0 to radius over the run.
 */
public class SpiralValues implements AnimValue {

    private final float radius;
    private final float frequency;
    private final float phase;
    private final float center;

    public SpiralValues(float radius, float frequency, float phase, float center) {
        this.radius = radius;
        this.frequency = frequency;
        this.phase = phase;
        this.center = center;
    }

    @Override
    public float valueAt(long time, long duration) {
        float grown = duration > 0 ? Math.min(1f, (float) time / duration) : 1f;
        return center + radius * grown * (float) Math.sin(2 * Math.PI * frequency * time / 1000.0 + Math.toRadians(phase));
    }
}
