/*
 * Moves a channel by distance from start, taking time as a fraction of the run's duration; any
 * style other than SLOW_CLIP, null included, stays linear.
 */
package com.eldanex.qiqi.gifteffect.calc.value;

/**
 * Travels distance from start over the run; SLOW_CLIP eases out, slowing to a stop at the end.
 */
public class ClipAnimator implements AnimValue {

    private final float distance;
    private final float start;
    private final AnimationEnums.Style style;

    private ClipAnimator(float distance, float start, AnimationEnums.Style style) {
        this.distance = distance;
        this.start = start;
        this.style = style;
    }

    public static ClipAnimator create(float distance, float start, AnimationEnums.Style style) {
        return new ClipAnimator(distance, start, style);
    }

    @Override
    public float valueAt(long time, long duration) {
        // Progress is capped at 1, so the value holds at start + distance after the run; a
        // duration of 0 or less jumps straight to the end.
        float p = duration > 0 ? Math.min(1f, (float) time / duration) : 1f;
        if (style == AnimationEnums.Style.SLOW_CLIP) {
            // Ease-out: halfway through, p becomes 0.75, so three quarters of the distance is
            // covered in the first half.
            p = 1 - (1 - p) * (1 - p);
        }
        return start + distance * p;
    }
}
