package com.eldanex.qiqi.gifteffect.calc.value;

/**
 * Headings in degrees: over segment i the angle turns from the previous heading (start for the
 * first) to angles[i], then holds the last heading.
 */
public class AngleKeyframes implements AnimValue {

    private final int[] durations;
    private final float[] angles;
    private final float start;

    private AngleKeyframes(int[] durations, float[] angles, float start) {
        this.durations = durations;
        this.angles = angles;
        this.start = start;
    }

    public static AngleKeyframes create(int[] durations, float[] angles, float start) {
        return new AngleKeyframes(durations, angles, start);
    }

    @Override
    public float valueAt(long time, long duration) {
        float from = start;
        long elapsed = time;
        int count = Math.min(durations.length, angles.length);
        for (int i = 0; i < count; i++) {
            if (elapsed < durations[i]) {
                return from + (angles[i] - from) * elapsed / durations[i];
            }
            from = angles[i];
            elapsed -= durations[i];
        }
        return from;
    }
}
