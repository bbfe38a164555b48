package com.eldanex.qiqi.gifteffect.calc.value;

/**
 * Leaves base slowly and gathers speed the way swing points: after t ms the value is
 * base + swing * t * t / 8000 (swing 0.5 gives 62.5 px after one second, 250 px after two).
 */
public class InSwingValues implements AnimValue {

    private final float swing;
    private final float base;

    private InSwingValues(float swing, float base) {
        this.swing = swing;
        this.base = base;
    }

    public static InSwingValues create(float swing, float base) {
        return new InSwingValues(swing, base);
    }

    @Override
    public float valueAt(long time, long duration) {
        return base + swing * time * time / 8000f;
    }
}
