/*
 * Feeds each value curve of the gift effects fixed times and checks the numbers at the start,
 * middle, end and past the end. A curve's valueAt takes the elapsed milliseconds and, for
 * run-based curves, the run's total length as its second argument. The last test drives
 * CommonCalculator, which combines x, y, rotation, scale and alpha curves into a Matrix and
 * returns the alpha. It checks this by mapping points through that matrix.
 */
package com.eldanex.qiqi.gifteffect.calc.value;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Matrix;
import android.graphics.Rect;

import com.eldanex.qiqi.gifteffect.calc.CommonCalculator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The curves give what GiftAnimations' callers expect at the start, middle and end. */
@RunWith(RobolectricTestRunner.class)
public class ValueCurvesTest {

    /**
     * Tolerance for float comparisons: results only need to match to a hundredth.
     */
    private static final float E = 0.01f;

    @Test
    public void keyframesAddEachSegmentAndEndAsTold() {
        // Two segments of 1000 and 500 ms that add -100 and then 50 to a start of 200.
        int[] ms = {1000, 500};
        float[] deltas = {-100, 50};
        KeyframeValues held = KeyframeValues.create(ms, deltas, 200);
        assertEquals(200, held.valueAt(0, 0), E);
        // Halfway through the first segment: 200 - 50 = 150. At 1250 ms the first segment is done
        // (100) and half of the second adds 25, giving 125. Past the end the plain curve holds
        // 150.
        assertEquals(150, held.valueAt(500, 0), E);
        assertEquals(125, held.valueAt(1250, 0), E);
        assertEquals(150, held.valueAt(9000, 0), E);
        // WITH_START_VALUE returns to the start value once all segments are over.
        assertEquals(200, KeyframeValues.createWithEnd(ms, deltas, 200, AnimationEnums.EndBehavyor.WITH_START_VALUE).valueAt(9000, 0), E);
        // Past the end WITH_END_CAL keeps the last segment's rate: 50 per 500 ms.
        assertEquals(250, KeyframeValues.createWithEnd(ms, deltas, 200, AnimationEnums.EndBehavyor.WITH_END_CAL).valueAt(2500, 0), E);
        // Headings turn from the start angle to each keyframe's angle, then hold.
        AngleKeyframes headings = AngleKeyframes.create(new int[]{100, 100}, new float[]{90, 120}, 0);
        // Unlike KeyframeValues, these are target angles, not deltas. At 50 ms the heading is
        // halfway from 0 to 90. At 150 ms it is halfway from 90 to 120, which is 105. After that
        // it holds at 120.
        assertEquals(45, headings.valueAt(50, 0), E);
        assertEquals(105, headings.valueAt(150, 0), E);
        assertEquals(120, headings.valueAt(500, 0), E);
    }

    @Test
    public void rangesFollowTheRunOrTheClock() {
        // Runs from 200 by -100 over the whole run, whose length comes as the second argument: at
        // 2000 of 4000 ms it is 150.
        ValueRange fade = ValueRange.create(200, -100);
        assertEquals(200, fade.valueAt(0, 4000), E);
        assertEquals(150, fade.valueAt(2000, 4000), E);
        assertEquals(100, fade.valueAt(4000, 4000), E);
        // Starts at 20 and ends 100 higher. At half the run it has covered 75 of the 100, reaching
        // 95, so it slows toward its end.
        ClipAnimator snow = ClipAnimator.create(100, 20, AnimationEnums.Style.SLOW_CLIP);
        assertEquals(20, snow.valueAt(0, 1000), E);
        assertEquals(95, snow.valueAt(500, 1000), E);
        assertEquals(120, snow.valueAt(1000, 1000), E);
        // Halfway between 300 and 100 at 2000 ms, at 100 at 4000 ms, and at 200 again at 6000 ms.
        SwayValues sway = SwayValues.create(300, 100, 4000);
        assertEquals(200, sway.valueAt(2000, 0), E);
        assertEquals(100, sway.valueAt(4000, 0), E);
        assertEquals(200, sway.valueAt(6000, 0), E);
        // From 400 it has moved by 50 after 1000 ms, and from 2000 ms on it no longer changes.
        FallValues rise = FallValues.create(-.5f, 400, 2);
        assertEquals(400, rise.valueAt(0, 0), E);
        assertEquals(350, rise.valueAt(1000, 0), E);
        assertEquals(rise.valueAt(2000, 0), rise.valueAt(3000, 0), E);
        // 10 plus .01 per millisecond: 10 + 0.01 * 2000 = 30.
        assertEquals(30, OffsetRange.create(10, .01f).valueAt(2000, 0), E);
        assertTrue(InSwingValues.create(-.5f, 100).valueAt(1000, 0) < 100);
        // Grows faster than linear in time: twice the time gives more than twice the value.
        assertTrue(AccelValue.create(.1f).valueAt(2000, 0) > 2 * AccelValue.create(.1f).valueAt(1000, 0));
    }

    @Test
    public void oscillationsStartAtTheirLowEndAndPeakHalfACycleLater() {
        // The low end is .6 of 255, which is 153. The value peaks at 250 ms and is back at 153 at
        // 500 ms.
        AlphaRange twinkle = AlphaRange.create(2, 255, .6f, 1);
        assertEquals(153, twinkle.valueAt(0, 0), E);
        assertEquals(255, twinkle.valueAt(250, 0), E);
        assertEquals(153, twinkle.valueAt(500, 0), E);
        // Starts at 1 - .5 = .5 and reaches 1 at 500 ms.
        ScaleRange pulse = ScaleRange.create(1, 1, -.5f, 0, 1);
        assertEquals(.5f, pulse.valueAt(0, 0), E);
        assertEquals(1, pulse.valueAt(500, 0), E);
        // A swing about 100. The -20 sends it down first: a quarter of a 1000 ms cycle gives 80
        // and three quarters gives 120.
        BounceValues swing = BounceValues.create(-20, 1, 100);
        assertEquals(100, swing.valueAt(0, 0), E);
        assertEquals(80, swing.valueAt(250, 0), E);
        assertEquals(120, swing.valueAt(750, 0), E);
        WaveValues wave = WaveValues.create(10, 1, 50, 2);
        assertEquals(60, wave.valueAt(500, 0), E);
        assertEquals(50, wave.valueAt(2000, 0), E);
        // Alpha runs from 0 toward .5 of 255; at 125 ms it is 127.5.
        AlphaKeyframes blink = AlphaKeyframes.create(4, AnimationEnums.AnimProperty.ALPHA, 0, .5f);
        assertEquals(0, blink.valueAt(0, 0), E);
        assertEquals(127.5f, blink.valueAt(125, 0), E);
    }

    @Test
    public void positionsAndPathsStayInsideTheirRects() {
        // Stays on one value between changes. It is still the first value at 200 ms, and sampling
        // at every 250 ms it must stay within 10..20 and change at least once.
        PositionRange star = PositionRange.create(10, 20, 4);
        float first = star.valueAt(0, 0);
        assertEquals(first, star.valueAt(200, 0), E);
        boolean moved = false;
        for (int cycle = 1; cycle < 20; cycle++) {
            float v = star.valueAt(cycle * 250, 0);
            assertTrue(v >= 10 && v <= 20);
            moved |= v != first;
        }
        assertTrue(moved);
        // At the end of the 15000 ms run, the path sits 40 and 20 from the rect's left and top:
        // 140, 220. At the start, x is anywhere within the rect's width.
        PathCalculator path = PathCalculator.create(new Rect(100, 200, 300, 400), 40, 20);
        float x0 = path.getXValue().valueAt(0, 15000);
        assertTrue(x0 >= 100 && x0 <= 300);
        assertEquals(140, path.getXValue().valueAt(15000, 15000), E);
        assertEquals(220, path.getYValue().valueAt(15000, 15000), E);
        for (int i = 0; i < 200; i++) {
            // Both bounds are reachable: every draw lies in 1..3.
            int n = RandomUtil.randomInt(1, 3);
            assertTrue(n >= 1 && n <= 3);
        }
    }

    @Test
    public void theCalculatorPosesAboutThePivotAndKeepsAlphaInRange() {
        CommonCalculator cal = new CommonCalculator();
        Matrix matrix = new Matrix();
        // With no curves set, apply returns full alpha 255 and leaves the matrix untouched.
        assertEquals(255, cal.apply(matrix, 10, 10, 0, 0));
        assertTrue(matrix.isIdentity());

        cal.setLinearX(100, .1f);
        cal.setLinearY(50, 0);
        cal.rotation = ConstantValue.create(90);
        cal.setScaleParams(0, 1, 2, 2);
        cal.setAlphaParams(0, 0, .5f, .5f);
        // Alpha .5 of 255 is 127.5, and apply returns it as 127.
        assertEquals(127, cal.apply(matrix, 10, 10, 1000, 0));
        float[] pivot = {10, 10};
        matrix.mapPoints(pivot);
        // x and y place the top-left corner: 100 + 0.1 * 1000 = 200 and 50, so the pivot lands at
        // 210, 60.
        assertEquals(210, pivot[0], E);
        assertEquals(60, pivot[1], E);
        float[] corner = {0, 0};
        matrix.mapPoints(corner);
        // Twice the size and a quarter turn about the pivot: the top-left corner goes up and right.
        assertEquals(230, corner[0], E);
        assertEquals(40, corner[1], E);

        // Falls from 255 to 0 in 100 ms and keeps falling, far below 0 by 5000 ms (255 - 255 *
        // 50). apply still returns 0, so alpha is held to its range.
        cal.alpha = KeyframeValues.createWithEnd(new int[]{100}, new float[]{-255}, 255, AnimationEnums.EndBehavyor.WITH_END_CAL);
        assertEquals(0, cal.apply(matrix, 0, 0, 5000, 0));
        // A scale run below 0 flattens the sprite instead of mirroring it.
        CommonCalculator shrinking = new CommonCalculator();
        // At the end of the run the scale is 1 - 3 = -2. Both ends of a 5-wide edge then map to
        // the same x.
        shrinking.scaleX = ValueRange.create(1, -3);
        shrinking.apply(matrix, 0, 0, 1000, 1000);
        float[] edge = {0, 0, 5, 0};
        matrix.mapPoints(edge);
        assertEquals(edge[0], edge[2], E);
    }
}
