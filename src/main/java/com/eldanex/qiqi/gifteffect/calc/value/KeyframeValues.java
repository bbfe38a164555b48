/*
 * Builds a channel from timed steps run back to back: each segment moves linearly by its delta and
 * hands its end value to the next.
 */
package com.eldanex.qiqi.gifteffect.calc.value;

/**
 * Piecewise linear channel: starting from start, segment i adds deltas[i] over durations[i] ms.
 * After the last segment the end behaviour decides the value (create holds the end value).
 */
public class KeyframeValues implements AnimValue {

    private final int[] durations;
    private final float[] deltas;
    private final float start;
    private final AnimationEnums.EndBehavyor end;

    private KeyframeValues(int[] durations, float[] deltas, float start, AnimationEnums.EndBehavyor end) {
        this.durations = durations;
        this.deltas = deltas;
        this.start = start;
        this.end = end;
    }

    public static KeyframeValues create(int[] durations, float[] deltas, float start) {
        return new KeyframeValues(durations, deltas, start, AnimationEnums.EndBehavyor.WITH_END_VALUE);
    }

    public static KeyframeValues createWithEnd(int[] durations, float[] deltas, float start, AnimationEnums.EndBehavyor end) {
        return new KeyframeValues(durations, deltas, start, end);
    }

    @Override
    public float valueAt(long time, long duration) {
        float value = start;
        long elapsed = time;
        // Only as many segments as both arrays share are used; extra entries in the longer array
        // are ignored.
        int count = Math.min(durations.length, deltas.length);
        for (int i = 0; i < count; i++) {
            // Durations {100, 200}, deltas {10, -40}, start 0: 5 at 50 ms, 10 - 40*100/200 = -10
            // at 200 ms, -30 from 300 ms. A zero duration never matches here, so its delta applies
            // at once.
            if (elapsed < durations[i]) {
                return value + deltas[i] * elapsed / durations[i];
            }
            value += deltas[i];
            elapsed -= durations[i];
        }
        // Snaps back to start once every segment has passed.
        if (end == AnimationEnums.EndBehavyor.WITH_START_VALUE) {
            return start;
        }
        // Keeps the last segment's slope past its end; in the example, 400 ms gives -30 -
        // 40*100/200 = -50. A last duration of 0 falls back to holding.
        if (end == AnimationEnums.EndBehavyor.WITH_END_CAL && count > 0 && durations[count - 1] > 0) {
            return value + deltas[count - 1] * elapsed / durations[count - 1];
        }
        return value;
    }
}
