package com.eldanex.qiqi.gifteffect.calc.value;

/**
 * A random place between min and max, drawn afresh every 1/frequency seconds (each twinkle of a
 * matching AlphaRange lands somewhere new).
 */
public class PositionRange implements AnimValue {

    private final float min;
    private final float max;
    private final float frequency;
    private long cycle = -1;
    private float value;

    private PositionRange(float min, float max, float frequency) {
        this.min = min;
        this.max = max;
        this.frequency = frequency;
    }

    public static PositionRange create(float min, float max, float frequency) {
        return new PositionRange(min, max, frequency);
    }

    @Override
    public float valueAt(long time, long duration) {
        long current = (long) Math.floor(frequency * time / 1000.0);
        if (current != cycle) {
            cycle = current;
            value = RandomUtil.randomFloat(min, max);
        }
        return value;
    }
}
