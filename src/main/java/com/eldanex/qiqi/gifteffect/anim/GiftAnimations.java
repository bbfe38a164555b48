/*
 * Each static method configures one or more animated targets (Sprite, Movable or FountainItem) for
 * a single effect. It builds a new CommonCalculator, fills its x, y, rotation, scale and alpha
 * channels with value generators from calc.value, and attaches it with setCaculateCommonHandle.
 * Most methods then set timing through setStartDelay, setDuration, setInterval or setCycleTime.
 * Many draw fresh numbers from RandomUtil on every call, so two calls on the same target give
 * different paths and timings. Every call creates its own calculators, and each calculator is
 * attached to exactly one target, so targets never share channel state.
 */
package com.eldanex.qiqi.gifteffect.anim;

import android.content.Context;
import android.graphics.Rect;

import com.eldanex.qiqi.gifteffect.calc.CommonCalculator;
import com.eldanex.qiqi.gifteffect.calc.value.AccelValue;
import com.eldanex.qiqi.gifteffect.calc.value.AlphaCurve;
import com.eldanex.qiqi.gifteffect.calc.value.AlphaKeyframes;
import com.eldanex.qiqi.gifteffect.calc.value.AlphaRange;
import com.eldanex.qiqi.gifteffect.calc.value.AngleKeyframes;
import com.eldanex.qiqi.gifteffect.calc.value.AnimationEnums;
import com.eldanex.qiqi.gifteffect.calc.value.BounceValues;
import com.eldanex.qiqi.gifteffect.calc.value.ClipAnimator;
import com.eldanex.qiqi.gifteffect.calc.value.ConstantValue;
import com.eldanex.qiqi.gifteffect.calc.value.DelayedValue;
import com.eldanex.qiqi.gifteffect.calc.value.FallValues;
import com.eldanex.qiqi.gifteffect.calc.value.InSwingValues;
import com.eldanex.qiqi.gifteffect.calc.value.KeyframeValues;
import com.eldanex.qiqi.gifteffect.calc.value.OffsetRange;
import com.eldanex.qiqi.gifteffect.calc.value.PathCalculator;
import com.eldanex.qiqi.gifteffect.calc.value.PositionRange;
import com.eldanex.qiqi.gifteffect.calc.value.RandomUtil;
import com.eldanex.qiqi.gifteffect.calc.value.ScaleRange;
import com.eldanex.qiqi.gifteffect.calc.value.SpiralValues;
import com.eldanex.qiqi.gifteffect.calc.value.StartOffset;
import com.eldanex.qiqi.gifteffect.calc.value.SwayValues;
import com.eldanex.qiqi.gifteffect.calc.value.ValueRange;
import com.eldanex.qiqi.gifteffect.calc.value.WaveValues;
import com.eldanex.qiqi.gifteffect.scene.FountainItem;
import com.eldanex.qiqi.gifteffect.scene.Movable;
import com.eldanex.qiqi.gifteffect.scene.Sprite;
import com.eldanex.qiqi.gifteffect.util.DensityUtils;

/**
 * Has no fields: every method is static and works only on its arguments, RandomUtil and the new
 * calculators it creates.
 */
public class GiftAnimations {

    /**
     * Puts the horizontal bounce around half the bounds width, measured without bounds.left, so a
     * width of 1080 gives 540. The caller's scale goes in as the bounce's third argument, while
     * the drawn scale stays fixed at 2. The interval is drawn anew on every call.
     */
    public static void zoomInPop(Sprite sprite, float scale, float y, Rect bounds) {
        CommonCalculator cal = new CommonCalculator();
        cal.x = BounceValues
                .create(bounds.width() / 2f, 1, scale);
        cal.y = ConstantValue
                .create(y);
        cal.setRotationParams( 0,   0,  0,  0);
        cal.scale = ConstantValue.create(2);
        sprite.setCaculateCommonHandle(cal);
        sprite.setStartDelay(800);
        sprite.setDuration(2000);
        sprite.setInterval(RandomUtil.randomInt(1, 2000));

    }

    /**
     * Has the same layout as zoomInPop, but uses 2 as the bounce's second argument, keeps scale at
     * 1, adds an AlphaRange alpha channel and narrows the random interval to 1000..2000.
     */
    public static void zoomInFade(Sprite sprite, float scale, float y, Rect bounds) {
        CommonCalculator cal = new CommonCalculator();
        cal.x = BounceValues
                .create(bounds.width() / 2f, 2, scale);
        cal.y = ConstantValue
                .create(y);
        cal.setRotationParams( 0,   0,  0,  0);
        cal.scale = ConstantValue.create(1);
        cal.alpha = AlphaRange.create(1, 255, .8f, 1);
        sprite.setCaculateCommonHandle(cal);
        sprite.setStartDelay(800);
        sprite.setDuration(2000);
        sprite.setInterval(RandomUtil.randomInt(1000, 2000));

    }

    /**
     * The alpha argument is passed three times: as the third argument of both PositionRange
     * channels and as the first argument of AlphaKeyframes. Changing it therefore affects position
     * as well as fading. Only the start delay is set here.
     */
    public static void fadeInAtRect(Sprite sprite, float scale, int alpha, Rect bounds) {
        CommonCalculator cal = new CommonCalculator();
        cal.x = PositionRange
                .create(bounds.left, bounds.right, alpha);
        cal.y = PositionRange
                .create(bounds.top, bounds.bottom, alpha);
        cal.setRotationParams( 0,   0,  0,  0);
        // The first two arguments are zero and the last two both carry the caller's scale; most
        // methods below use the same pattern.
        cal.setScaleParams( 0,   0,  scale,  scale);
        cal.alpha = AlphaKeyframes.create(alpha, AnimationEnums.AnimProperty.ALPHA, 0, .5f);
        sprite.setCaculateCommonHandle(cal);
        sprite.setStartDelay(RandomUtil.randomInt(0, 2000));
    }

    /**
     * The float delay feeds both PositionRange channels and the first AlphaRange argument, and
     * toAlpha is the last AlphaRange argument. The sprite's own start delay is a separate random
     * 500..3000.
     */
    public static void fadeInDelayed(Sprite sprite, float scale, float delay, Rect bounds, float toAlpha) {
        CommonCalculator cal = new CommonCalculator();
        cal.x = PositionRange
                .create(bounds.left, bounds.right, delay);
        cal.y = PositionRange
                .create(bounds.top, bounds.bottom, delay);
        cal.setRotationParams( 0,   0,  0,  0);
        cal.setScaleParams( 0,   0,  scale,  scale);
        cal.alpha = AlphaRange.create(delay, 255, 0, toAlpha);
        sprite.setCaculateCommonHandle(cal);
        sprite.setStartDelay(RandomUtil.randomInt(500, 3000));
    }

    /**
     * Sends three pieces up from the bottom of floatBounds: one straight up the middle, one
     * drifting right and one drifting left. Each uses a single 1500 ms keyframe segment that
     * matches its setDuration(1500). The starts are staggered by delay, delay + 500 and delay +
     * 1000, and all three share a 4000 interval.
     */
    public static void flyInTriple(Sprite picOne, Sprite picTwo, Sprite picThree, Rect floatBounds, int delay, float scale, float pieceW, float pieceH) {
        //pic 1
        CommonCalculator cal = new CommonCalculator();
        // Centers the piece horizontally. For example, left 0, width 600 and pieceW 100 give 300 -
        // 50 = 250.
        cal.x = ConstantValue
                .create(floatBounds.width() / 2f + floatBounds.left - pieceW / 2);
        // Starts half a piece above bounds.bottom and moves by minus the full height in one 1500
        // ms segment. For example, bottom 800, height 600 and pieceH 100 give a start of 750 and
        // an offset of -600.
        cal.y = KeyframeValues
                .createWithEnd(new int[]{1500}, new float[]{-floatBounds.height()}, floatBounds.bottom - pieceH / 2, AnimationEnums.EndBehavyor.WITH_END_VALUE);
        cal.rotation = ConstantValue
                .create(0);
        cal.setScaleParams( 0,   0,  scale,  scale);
        // Alpha starts at 150 and moves by -150 over the same 1500 ms, so it ends at 0 as the
        // piece arrives.
        cal.alpha = KeyframeValues
                .createWithEnd(new int[]{1500}, new float[]{-150}, 150, AnimationEnums.EndBehavyor.WITH_END_VALUE);
        picOne.setCaculateCommonHandle(cal);
        picOne.setStartDelay(delay);
        picOne.setDuration(1500);
        picOne.setInterval(4000);
        //pic 2
        {
            CommonCalculator cal2 = new CommonCalculator();
            // Starts a quarter width in (less half a piece) and shifts right by half the width.
            // floatBounds.width() / 2 is integer division, so an odd width of 601 gives 300.
            cal2.x = KeyframeValues
                    .createWithEnd(new int[]{1500}, new float[]{floatBounds.width() / 2}, floatBounds.left - pieceW / 2 + floatBounds.width() / 4, AnimationEnums.EndBehavyor.WITH_END_VALUE);
            cal2.y = KeyframeValues
                    .createWithEnd(new int[]{1500}, new float[]{-floatBounds.height() * .75f}, floatBounds.bottom - pieceH / 2, AnimationEnums.EndBehavyor
                            .WITH_END_VALUE);
            // The tangent is the horizontal shift over the vertical rise, so the piece leans along
            // its path. For width 400 and height 400: 200 / 300 ≈ 0.667, and atan gives about
            // 33.69 degrees.
            cal2.rotation = ConstantValue
                    .create((float) Math.toDegrees(Math.atan((floatBounds.width() / 2) / (floatBounds.height() * .75f))));
            cal2.setScaleParams( 0,   0,  scale,  scale);
            cal2.alpha = KeyframeValues
                    .createWithEnd(new int[]{1500}, new float[]{-150}, 150, AnimationEnums.EndBehavyor.WITH_END_VALUE);
            picTwo.setCaculateCommonHandle(cal2);
            picTwo.setStartDelay(delay + 500);
            picTwo.setDuration(1500);
            picTwo.setInterval(4000);
        }
        //pic 3
        {
            CommonCalculator cal3 = new CommonCalculator();
            // Starts at the horizontal center and shifts left by half the width, mirroring the
            // second piece.
            cal3.x = KeyframeValues
                    .createWithEnd(new int[]{1500}, new float[]{-floatBounds.width() / 2}, floatBounds.width() / 2f + floatBounds.left - pieceW / 2, AnimationEnums.EndBehavyor
                            .WITH_END_VALUE);
            cal3.y = KeyframeValues
                    .createWithEnd(new int[]{1500}, new float[]{-floatBounds.height() * .55f}, floatBounds.bottom - pieceH / 2, AnimationEnums.EndBehavyor
                            .WITH_END_VALUE);
            // The negative denominator makes the angle negative, so this piece leans the other
            // way. For width 400 and height 400: 200 / -220 ≈ -0.909, which gives about -42.27
            // degrees.
            cal3.rotation = ConstantValue
                    .create((float) Math.toDegrees(Math.atan((floatBounds.width() / 2) / (floatBounds.height() * -0.55f))));
            cal3.setScaleParams( 0,   0,  scale,  scale);
            cal3.alpha = KeyframeValues
                    .createWithEnd(new int[]{1500}, new float[]{-150}, 150, AnimationEnums.EndBehavyor.WITH_END_VALUE);
            picThree.setCaculateCommonHandle(cal3);
            picThree.setStartDelay(delay + 1000);
            picThree.setDuration(1500);
            picThree.setInterval(4000);
        }
    }

    /**
     * The single random duration drives the wave, the fall and the sprite duration, so the motion
     * and the sprite's run stay the same length.
     */
    public static void floatUpRandom(Movable sprite, float scale, Rect bounds) {
        int duration = RandomUtil.randomInt(1000, 3000);
        CommonCalculator cal = new CommonCalculator();
        // The amplitude is a random fraction in -1..1 of a tenth of the width. width / 10 is
        // integer division, so a width of 1000 gives up to ±100. The base x is a random column
        // between bounds.left and bounds.right, and the last argument is duration / 1000f, so 2500
        // becomes 2.5.
        cal.x = WaveValues
                .create((RandomUtil.randomFloat(-1, 1)) * (bounds.width() / 10), RandomUtil
                                .randomFloat(0, 2),
                        RandomUtil
                                .randomInt(bounds.left, bounds.right), duration / 1000f);
        // Starts from bounds.bottom with -.5f as the first argument, and passes the same duration
        // divided by 1000.
        cal.y = FallValues
                .create(-.5f, bounds.bottom, duration / 1000f);
        cal.setRotationParams( 0,   0,  0,  0);
        cal.setScaleParams( 0,   0,  scale,  scale);
        cal.setAlphaParams( 0,   0,  1,  1);
        sprite.setCaculateCommonHandle(cal);
        // A start delay of 0..1000 spreads sprites that are configured in the same pass.
        sprite.setStartDelay(RandomUtil.randomInt(0, 1000));
        // This duration is the same `duration` used for the wave and fall above.
        sprite.setDuration(duration);
        sprite.setInterval(1000);
    }

    /**
     * Sets the x and y channels through setLinearX and setLinearY, each with 0 as the second
     * argument. No delay, duration or interval is set here, so those stay with the caller.
     */
    public static void slideHorizontal(Movable sprite, float scale, float startX, float endX) {
        CommonCalculator cal = new CommonCalculator();
        cal.setLinearX( startX,   0);
        cal.setLinearY( endX,   0);
        cal.setRotationParams( 0,   0,  0,  0);
        // Unlike the other methods, the second argument here is 1 rather than 0.
        cal.setScaleParams( 0,   1,  scale,  scale);
        cal.setAlphaParams( 0,   0,  1,  1);
        sprite.setCaculateCommonHandle(cal);
    }

    /**
     * Keeps the sprite fixed at (x, y) with no rotation, and scales it between scaleMin and
     * scaleMax with .5f as the last argument. The alpha range is fixed at .6f..1.
     */
    public static void pulseAtPoint(Movable sprite, float x, float y, float scaleMin, float scaleMax) {
        CommonCalculator cal = new CommonCalculator();
        cal.x = ConstantValue
                .create(x);
        cal.y = ConstantValue
                .create(y);
        cal.rotation = ConstantValue
                .create(0);
        cal.scale = ScaleRange.create(1, 1, scaleMin, scaleMax, .5f);
        cal.alpha = AlphaRange.create(2, 255, .6f, 1);
        sprite.setCaculateCommonHandle(cal);
    }

    /**
     * Matches pulseAtPoint except that the alpha bounds come from the caller instead of the fixed
     * .6f..1.
     */
    public static void pulseAtPointRange(Movable sprite, float x, float y, float scaleMin, float scaleMax, float alphaMin, float alphaMax) {
        CommonCalculator cal = new CommonCalculator();
        cal.x = ConstantValue
                .create(x);
        cal.y = ConstantValue
                .create(y);
        cal.rotation = ConstantValue
                .create(0);
        cal.scale = ScaleRange.create(1, 1, scaleMin, scaleMax, .5f);
        cal.alpha = AlphaRange.create(2, 255, alphaMin, alphaMax);
        sprite.setCaculateCommonHandle(cal);
    }

    /**
     * PathCalculator builds the path from presetRect and the emit center, and both coordinates
     * come from that one instance so x and y follow the same path. Rotation is held at 110.
     */
    public static void emitFromRect(Movable sprite, Rect presetRect, int emitCX, int emitCY) {
        CommonCalculator cal = new CommonCalculator();
        PathCalculator pathCal = PathCalculator
                .create(presetRect, emitCX, emitCY);
        cal.x = pathCal.getXValue();
        cal.y = pathCal.getYValue();
        cal.rotation = ConstantValue
                .create(110);
        // Scale and alpha use the same ScaleRange shape (-.5f, 0, 1) and differ only in their
        // first two arguments, 1 for scale and 255 for alpha.
        cal.scale = ScaleRange.create(1, 1, -.5f, 0, 1);
        cal.alpha = ScaleRange.create(255, 255, -.5f, 0, 1);
        sprite.setCaculateCommonHandle(cal);
        // The long 15000 duration with a random 0..5000 start delay lets many emitted sprites
        // overlap at different stages.
        sprite.setStartDelay(RandomUtil.randomInt(0, 5000));
        sprite.setDuration(15000);
        sprite.setInterval(3000);
    }

    /**
     * The x channel is a ScaleRange over the bounds width, starting at a random column, and the y
     * channel is a ClipAnimator over the bounds height from bounds.top.
     */
    public static void slideDownClip(Sprite sprite, float scale, int start, Rect bounds) {
        CommonCalculator cal = new CommonCalculator();

        cal.x = ScaleRange
                .create(bounds.width(), RandomUtil
                                .randomInt(bounds.left, bounds.right),
                        0, 0.1f, 1);
        cal.y = ClipAnimator
                .create(bounds.height(), bounds.top, AnimationEnums.Style.SLOW_CLIP);
        cal.setRotationParams( 0,   0,  0,  0);
        cal.setScaleParams( 0,   0,  scale,  scale);
        cal.setAlphaParams( 0,   0,  1,  1);
        sprite.setCaculateCommonHandle(cal);
        sprite.setStartDelay(RandomUtil.randomInt(0, 2000));
        // start is treated as a count of thousands, so start = 3 gives a 3000 duration.
        sprite.setDuration(start * 1000);
        sprite.setInterval(RandomUtil.randomInt(0, 2000));

    }

    /**
     * Jitters the sprite with random keyframe steps on both axes and fades it through an
     * AlphaCurve. Duration is 4000, with random delay and interval.
     */
    public static void shakeWave(Sprite sprite, float scale, int start, Rect bounds) {
        CommonCalculator cal = new CommonCalculator();
        // The four segments last 500 + 500 + 800 + 1000 = 2800. Each delta is a random multiple of
        // 20 or 40, with the second one negated, and the start is the bounds width scaled by
        // randomUnit().
        cal.x = KeyframeValues
                .create(new int[]{500, 500, 800, 1000}, new float[]{RandomUtil.randomInt(1, 3) * 20, RandomUtil
                                .randomInt(1, 3) * 20 * -1,
                        0, RandomUtil
                                .randomInt(1, 3) * 40}, bounds.width() * RandomUtil.randomUnit());
        // The three y segments also sum to 1000 + 800 + 1000 = 2800, so both axes finish their
        // keyframes together.
        cal.y = KeyframeValues
                .create(new int[]{1000, 800, 1000}, new float[]{RandomUtil.randomInt(1, 3) * 10, 0, RandomUtil
                        .randomInt(1, 3) * 20}, bounds.top);
        cal.setRotationParams( 0,   0,  0,  0);
        cal.setScaleParams( 0,   0,  scale,  scale);
        // The inner keyframes start at 255, drop by 255 over 2000 and then hold for 200, a total
        // of 2200 inside the 4000 duration.
        cal.alpha = AlphaCurve
                .create(1, 255, KeyframeValues
                        .create(new int[]{2000, 200}, new
                                float[]{-255, 0}, 255));
        sprite.setCaculateCommonHandle(cal);
        sprite.setStartDelay(RandomUtil.randomInt(0, 2000));
        sprite.setDuration(4000);
        sprite.setInterval(RandomUtil.randomInt(0, 2000));
    }



    /**
     * The yThird argument goes to WaveValues as its third argument, and the alpha argument becomes
     * the first argument of setLinearY.
     */
    public static void driftAcross(Sprite sprite, float scale, float alpha, float yThird, Rect bounds) {
        int duration = RandomUtil.randomInt(1000, 3000);
        float wave = RandomUtil.randomFloat(0.1f, 1.5f);
        CommonCalculator cal = new CommonCalculator();
        // bounds.width() / 3 is integer division, so a width of 1000 gives an amplitude argument
        // of 333. The wave factor is random in 0.1..1.5.
        cal.x = WaveValues
                .create(bounds.width() / 3, wave, yThird, duration / 1000f);
        cal.setLinearY( alpha,  0);
        cal.setRotationParams( 0,   0,  0,  0);
        cal.setScaleParams( 0,   0,  scale,  scale);
        cal.setAlphaParams( 0,   0,  1,  1);
        sprite.setCaculateCommonHandle(cal);
        sprite.setStartDelay(RandomUtil.randomInt(0, 2000));
        sprite.setDuration(duration);
        sprite.setInterval(RandomUtil.randomInt(0, 2000));
    }

    /**
     * Builds a bounce on x and a bounce on y of half the bounds height, with xThird as the y
     * bounce's third argument. setLinearX is called after cal.x is assigned.
     */
    public static void swayRise(Sprite sprite, float scale, float xThird, Rect bounds) {
        int duration = RandomUtil.randomInt(1000, 3000);
        float wave = RandomUtil.randomFloat(0.1f, 1.5f);
        CommonCalculator cal = new CommonCalculator();
        cal.x = BounceValues
                .create(bounds.width() / 3, wave,
                        bounds.left);
        cal.setLinearX(RandomUtil
                .randomInt(bounds.left, bounds.right), 0);
        cal.y = BounceValues
                .create(bounds.height() / 2, RandomUtil
                                .randomFloat(.5f, 1.5f),
                        xThird);
        cal.setRotationParams( 0,   0,  0,  0);
        cal.setScaleParams( 0,   0,  scale,  scale);
        cal.setAlphaParams( 0,   0,  1,  1);
        sprite.setCaculateCommonHandle(cal);
        sprite.setStartDelay(RandomUtil.randomInt(0, 2000));
        sprite.setDuration(duration);
        // The interval is drawn from 16..2000, so it never falls below 16 as a lower bound.
        sprite.setInterval(RandomUtil.randomInt(16, 2000));
    }

    /**
     * Types 1, 2 and 3 select preset paths, and any other value takes the straight-line default.
     * After the switch, every type gets the same scaleX range, a 4000 duration and a random delay
     * and interval.
     */
    public static void followTrajectory(Sprite sprite, int type, Rect bounds) {
        CommonCalculator cal = new CommonCalculator();
        switch (type) {
            case 1: {
                // The x keyframes take 2000 + 4000 + 1000 = 7000 to move by 200, 200 and 300 from
                // bounds.left. That is longer than the 4000 duration set below.
                cal.x = KeyframeValues
                        .create(new int[]{2000, 4000, 1000}, new float[]{200, 200, 300}, bounds.left);
                // There are twenty 100 ms steps, 2000 in total. The first ten deltas add +30 and
                // the next seven add -15, so y ends 15 below or above the start depending on axis
                // direction. The start is random within the top quarter of the bounds.
                cal.y = KeyframeValues
                        .create(new int[]{100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100,
                                        100, 100, 100, 100, 100, 100,
                                        100},
                                new float[]{1, 2, 3, 4, 5, 5, 4, 3, 2, 1, -1, -2, -3, -3, -3, -2, -1,
                                        0, 0, 0},
                                RandomUtil
                                        .randomFloat((float) bounds.top, (float) (bounds.top + bounds.height() / 4)));
                // Each angle pairs with the matching y step. For the first ten steps the tangent
                // is delta / 10 (a delta of 5 gives atan(.5), so 90 + 26.57 = 116.57 degrees). For
                // the next seven it is delta / 5 (a delta of -3 gives atan(-.6), so 59.04
                // degrees). The last three give 90.
                cal.rotation = AngleKeyframes
                        .create(new int[]{100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100,
                                        100, 100, 100, 100, 100, 100,
                                        100},
                                new float[]{(float) (90 + Math.toDegrees(Math.atan(.1f))), (float) (90 +
                                        Math.toDegrees
                                                (Math.atan(.2f))), (float) (90 + Math.toDegrees(Math
                                        .atan(.3f))),
                                        (float) (90 + Math.toDegrees(Math.atan(.4f))), (float) (90 + Math
                                                .toDegrees
                                                        (Math.atan(.5f))), (float) (90 + Math
                                                .toDegrees
                                                        (Math.atan(.5f))), (float) (90 + Math
                                                .toDegrees
                                                        (Math.atan(.4f))), (float) (90 + Math
                                                .toDegrees
                                                        (Math.atan(.3f))), (float) (90 + Math
                                                .toDegrees
                                                        (Math.atan(.2f))), (float) (90 + Math
                                                .toDegrees
                                                        (Math.atan(.1f))), (float)
                                                (90 +
                                                        Math
                                                                .toDegrees(Math.atan(-.2f))), (float) (90 + Math
                                                .toDegrees
                                                        (Math.atan(-.4f))), (float) (90 + Math
                                                .toDegrees
                                                        (Math.atan(-.6f))), (float) (90 + Math
                                                .toDegrees
                                                        (Math.atan(-.6f))), (float) (90 + Math
                                                .toDegrees
                                                        (Math.atan(-.6f))), (float) (90 + Math
                                                .toDegrees
                                                        (Math.atan(-.4f))), (float) (90 + Math
                                                .toDegrees
                                                        (Math.atan(-.2f))), (float) (90 + Math
                                                .toDegrees
                                                        (Math.atan(0f))), (float) (90 + Math
                                                .toDegrees
                                                        (Math.atan(-0f))), (float) (90 + Math
                                                .toDegrees
                                                        (Math.atan(-0f)))},
                                0);
                break;
            }
            case 2: {
                // Follows the same three x segments as type 1, but the first segment moves by 400
                // instead of 200.
                cal.x = KeyframeValues
                        .create(new int[]{2000, 4000, 1000}, new float[]{400, 200, 300}, bounds.left);
                // There are twenty 100 ms steps: the first eight deltas sum to -54 and the
                // remaining ones to +60, so y ends 6 from its start. The start is random within
                // the lower half of the bounds.
                cal.y = KeyframeValues.create(new int[]{100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100}, new float[]{-10, -10, -8, -8, -6, -6, -4, -2, 2, 4, 6, 8, 10, 10, 8, 6, 4, 2, 0, 0}, RandomUtil.randomInt(bounds.top + bounds.height() / 2, bounds.bottom));
                // Each tangent is the matching y delta / 5. A delta of -10 gives atan(-2), so 90 -
                // 63.43 = 26.57 degrees, and a delta of 10 gives 153.43 degrees. The final two
                // steps give 90.
                cal.rotation = AngleKeyframes.create(new int[]{100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100}, new float[]{(float) (90 + Math.toDegrees(Math.atan(-2))), (float) (90 + Math.toDegrees(Math.atan(-2))), (float) (90 + Math.toDegrees(Math.atan(-1.6f))), (float) (90 + Math.toDegrees(Math.atan(-1.6f))), (float) (90 + Math.toDegrees(Math.atan(-1.2f))), (float) (90 + Math.toDegrees(Math.atan(-1.2f))), (float) (90 + Math.toDegrees(Math.atan(-.8f))), (float) (90 + Math.toDegrees(Math.atan(-.4f))), (float) (90 + Math.toDegrees(Math.atan(.4f))), (float) (90 + Math.toDegrees(Math.atan(.8f))), (float) (90 + Math.toDegrees(Math.atan(1.2f))), (float) (90 + Math.toDegrees(Math.atan(1.6f))), (float) (90 + Math.toDegrees(Math.atan(2))), (float) (90 + Math.toDegrees(Math.atan(2))), (float) (90 + Math.toDegrees(Math.atan(1.6f))), (float) (90 + Math.toDegrees(Math.atan(1.2f))), (float) (90 + Math.toDegrees(Math.atan(.8f))), (float) (90 + Math.toDegrees(Math.atan(.4f))), (float) (90 + Math.toDegrees(Math.atan(0))), (float) (90 + Math.toDegrees(Math.atan(0)))}, 0);
                break;
            }

            case 3: {
                // Bounces on x by a quarter of the width from bounds.left, with y fixed at a
                // random row between a quarter and a half of the way down, and a constant rotation
                // of 90.
                cal.x = BounceValues
                        .create(bounds.width() / 4, RandomUtil.randomFloat(.5f, 2.0f), bounds.left);
                cal.y = ConstantValue
                        .create(RandomUtil.randomInt(bounds.top + bounds.height() / 4, bounds.top + bounds.height() / 2));
                cal.rotation = ConstantValue
                        .create(90f);
            }
            // This break follows the block's closing brace, so type 3 still exits the switch
            // without falling into the default.
            break;
            default: {
                // tan is the per-step y slope passed to setLinearY and time is the x factor passed
                // to setLinearX, so the rotation below uses the same ratio.
                float tan = RandomUtil.randomFloat(0.01f, .1f);
                float time = .2f;
                cal.setLinearX(
                        RandomUtil.randomInt(bounds.left + bounds.width() / 4, bounds
                                .left
                                + bounds.width() / 2), time);
                cal.setLinearY(bounds.bottom, -tan);
                // For example, tan = .05 gives atan(-.05 / .2) = atan(-.25) ≈ -14.04, so the
                // rotation is about 75.96 degrees.
                cal.rotation = ConstantValue
                        .create((float) (90 + Math
                                .toDegrees(Math.atan(-tan / time))));
            }
            break;
        }
        // Applies to every type, because it runs after the switch.
        cal.scaleX = ScaleRange.create(1, 1, -0.8f, 0, 5);

        sprite.setCaculateCommonHandle(cal);
        sprite.setStartDelay(RandomUtil.randomInt(0, 800));
        sprite.setDuration(4000);
        sprite.setInterval(RandomUtil.randomInt(20, 2000));
    }

    /**
     * Starts 10 in from the left edge and moves by width - 10, so it ends exactly at bounds.right.
     * For left 0 and width 1000, it goes from 10 to 1000 over the same random duration given to
     * setDuration.
     */
    public static void sweepLeftToRight(Sprite sprite, float scale, Rect bounds) {
        int duration = RandomUtil.randomInt(1000, 3000);
        CommonCalculator cal = new CommonCalculator();
        cal.x = KeyframeValues
                .create(new int[]{duration}, new float[]{bounds
                                .width() - 10},
                        bounds.left + 10);
        // The row is random between 10% and 60% of the height below bounds.top, cast to int. For
        // top 0 and height 1000, it falls in 100..600.
        cal.setLinearY( RandomUtil
                .randomInt((int) (bounds.top + 0.1f * bounds.height()), (int) (bounds.top + 0.6f * bounds.height())), 0);
        cal.setRotationParams( 0,   0,  0,  0);
        cal.setScaleParams( 0,   0,  scale,  scale);
        cal.setAlphaParams( 0,   0,  1,  1);
        sprite.setCaculateCommonHandle(cal);
        sprite.setStartDelay(RandomUtil.randomInt(0, 2000));
        sprite.setDuration(duration);
        sprite.setInterval(RandomUtil.randomInt(2000, 4000));
    }

    /**
     * Mirrors sweepLeftToRight. It starts 10 in from the right edge and moves by -(width - 10), so
     * it ends exactly at bounds.left.
     */
    public static void sweepRightToLeft(Sprite sprite, float scale, Rect bounds) {
        int duration = RandomUtil.randomInt(1000, 3000);
        CommonCalculator cal = new CommonCalculator();
        cal.x = KeyframeValues
                .create(new int[]{duration}, new float[]{-(bounds
                                .width() - 10)},
                        bounds.right - 10);
        cal.setLinearY( RandomUtil
                .randomInt((int) (bounds.top + 0.1f * bounds.height()), (int) (bounds.top + 0.6f * bounds.height())), 0);
        cal.setRotationParams( 0,   0,  0,  0);
        cal.setScaleParams( 0,   0,  scale,  scale);
        cal.setAlphaParams( 0,   0,  1,  1);
        sprite.setCaculateCommonHandle(cal);
        sprite.setStartDelay(RandomUtil.randomInt(0, 2000));
        sprite.setDuration(duration);
        sprite.setInterval(RandomUtil.randomInt(2000, 4000));
    }

    /**
     * Pins the sprite at (targetX, targetY) with rotation 0, scale 1 and alpha 255. It sets no
     * delay, duration or interval.
     */
    public static void resetToOrigin(Sprite sprite, float targetX, float targetY, Context ctx) {
        CommonCalculator cal = new CommonCalculator();
        cal.x = ConstantValue
                .create(targetX);
        cal.y = ConstantValue
                .create(targetY);
        cal.rotation = ConstantValue
                .create(0);
        cal.scale = ConstantValue.create(1);
        cal.alpha = ConstantValue.create(255);
        sprite.setCaculateCommonHandle(cal);
    }


    /**
     * Places four sprites as a cluster around one of eight anchor layouts of bounds, selected by
     * corner 0..7. Any other value uses the default layout at the bottom right. Each sprite gets
     * its own calculator, and all four share scale 1 and alpha 255 set after the switch.
     */
    public static void cornerSparkles(Sprite sprite1, Sprite sprite2, Sprite sprite3, Sprite sprite4, Rect bounds, int corner, Context ctx) {


        CommonCalculator cal = new CommonCalculator();
        CommonCalculator cal2 = new CommonCalculator();
        CommonCalculator cal3 = new CommonCalculator();
        CommonCalculator cal4 = new CommonCalculator();


        // Every case sets the same eight fields (rotation, x and y for all four calculators) with
        // offsets passed through DensityUtils.dipToPx with ctx. A new case must set all of them,
        // or that calculator keeps whatever CommonCalculator starts with.
        switch (corner) {
            case 0: {
                //left:
                cal.rotation = AlphaRange.create(2, 360, -0.2f,
                        -0.1f);
                cal2.rotation = ConstantValue
                        .create(-65);
                cal3.rotation = AccelValue
                        .create(RandomUtil.randomInt(50, 200) / 1000f);
                cal4.rotation = AccelValue
                        .create(RandomUtil.randomInt(50, 200) / 1000f);

                cal.x = ConstantValue.create(bounds.left - DensityUtils.dipToPx(ctx, 16));
                cal.y = ConstantValue.create(bounds.top + DensityUtils.dipToPx(ctx, 3));

                cal2.x = ConstantValue.create(bounds.left - DensityUtils.dipToPx(ctx, 8));
                cal2.y = ConstantValue.create(bounds.top - DensityUtils.dipToPx(ctx, 8));


                // In this case and in every other case, the third and fourth calculators share the
                // same point and differ only in their rotation values.
                cal3.x = ConstantValue.create(bounds.left - DensityUtils.dipToPx(ctx, 18));
                cal3.y = ConstantValue.create(bounds.top - DensityUtils.dipToPx(ctx, 18));


                cal4.x = ConstantValue.create(bounds.left - DensityUtils.dipToPx(ctx, 18));
                cal4.y = ConstantValue.create(bounds.top - DensityUtils.dipToPx(ctx, 18));

                break;
            }

            case 1: {
                //top:
                cal.rotation = AlphaRange.create(8, 360, -0.1f,
                        0.1f);
                cal2.rotation = ConstantValue
                        .create(0);
                // -RandomUtil.randomInt(50, 100) / 1000f negates the int before the float
                // division, so a draw of 75 gives -0.075.
                cal3.rotation = AccelValue
                        .create(-RandomUtil.randomInt(50, 100) / 1000f);
                cal4.rotation = AccelValue
                        .create(RandomUtil.randomInt(50, 200) / 1000f);

                cal.x = ConstantValue.create(bounds.left + DensityUtils.dipToPx(ctx, 50));
                cal.y = ConstantValue.create(bounds.top - DensityUtils.dipToPx(ctx, 3));

                cal2.x = ConstantValue.create(bounds.left + DensityUtils.dipToPx(ctx, 55));
                cal2.y = ConstantValue.create(bounds.top - DensityUtils.dipToPx(ctx, 12));


                cal3.x = ConstantValue.create(bounds.left + DensityUtils.dipToPx(ctx, 45));
                cal3.y = ConstantValue.create(bounds.top - DensityUtils.dipToPx(ctx, 22));


                cal4.x = ConstantValue.create(bounds.left + DensityUtils.dipToPx(ctx, 45));
                cal4.y = ConstantValue.create(bounds.top - DensityUtils.dipToPx(ctx, 22));
                break;
            }

            case 2: {
                //top:
                cal.rotation = AlphaRange.create(4, 180, -0.1f,
                        0.1f);
                cal2.rotation = ConstantValue
                        .create(0);
                cal3.rotation = AccelValue
                        .create(-RandomUtil.randomInt(50, 100) / 1000f);
                cal4.rotation = AccelValue
                        .create(RandomUtil.randomInt(50, 200) / 1000f);

                cal.x = ConstantValue.create(bounds.left + DensityUtils.dipToPx(ctx, 110));
                cal.y = ConstantValue.create(bounds.top - DensityUtils.dipToPx(ctx, 3));

                cal2.x = ConstantValue.create(bounds.left + DensityUtils.dipToPx(ctx, 115));
                cal2.y = ConstantValue.create(bounds.top - DensityUtils.dipToPx(ctx, 12));


                cal3.x = ConstantValue.create(bounds.left + DensityUtils.dipToPx(ctx, 105));
                cal3.y = ConstantValue.create(bounds.top - DensityUtils.dipToPx(ctx, 22));


                cal4.x = ConstantValue.create(bounds.left + DensityUtils.dipToPx(ctx, 105));
                cal4.y = ConstantValue.create(bounds.top - DensityUtils.dipToPx(ctx, 22));
                break;
            }

            case 3: {

                //top:
                cal.rotation = AlphaRange.create(8, 360, -0.1f,
                        0.1f);
                cal2.rotation = ConstantValue
                        .create(0);
                cal3.rotation = AccelValue
                        .create(-RandomUtil.randomInt(50, 100) / 1000f);
                cal4.rotation = AccelValue
                        .create(RandomUtil.randomInt(50, 200) / 1000f);

                cal.x = ConstantValue.create(bounds.left + DensityUtils.dipToPx(ctx, 180));
                cal.y = ConstantValue.create(bounds.top - DensityUtils.dipToPx(ctx, 3));

                cal2.x = ConstantValue.create(bounds.left + DensityUtils.dipToPx(ctx, 185));
                cal2.y = ConstantValue.create(bounds.top - DensityUtils.dipToPx(ctx, 12));


                cal3.x = ConstantValue.create(bounds.left + DensityUtils.dipToPx(ctx, 175));
                cal3.y = ConstantValue.create(bounds.top - DensityUtils.dipToPx(ctx, 22));


                cal4.x = ConstantValue.create(bounds.left + DensityUtils.dipToPx(ctx, 175));
                cal4.y = ConstantValue.create(bounds.top - DensityUtils.dipToPx(ctx, 22));

                break;
            }
            case 4: {
                //right:
                cal.rotation = AlphaRange.create(4, 360, 0.05f,
                        0.15f);
                cal2.rotation = ConstantValue
                        .create(30);
                cal3.rotation = AccelValue
                        .create(-RandomUtil.randomInt(50, 100) / 1000f);
                cal4.rotation = AccelValue
                        .create(RandomUtil.randomInt(50, 200) / 1000f);

                cal.x = ConstantValue.create(bounds.right - DensityUtils.dipToPx(ctx, 20));
                cal.y = ConstantValue.create(bounds.top - DensityUtils.dipToPx(ctx, 1));

                cal2.x = ConstantValue.create(bounds.right - DensityUtils.dipToPx(ctx, 20));
                cal2.y = ConstantValue.create(bounds.top - DensityUtils.dipToPx(ctx, 8));


                cal3.x = ConstantValue.create(bounds.right - DensityUtils.dipToPx(ctx, 26));
                cal3.y = ConstantValue.create(bounds.top - DensityUtils.dipToPx(ctx, 20));


                cal4.x = ConstantValue.create(bounds.right - DensityUtils.dipToPx(ctx, 26));
                cal4.y = ConstantValue.create(bounds.top - DensityUtils.dipToPx(ctx, 20));

                break;
            }

            case 5: {

                //bottom:
                cal.rotation = AlphaRange.create(8, 360, 0.4f,
                        0.6f);
                cal2.rotation = ConstantValue
                        .create(180);
                cal3.rotation = AccelValue
                        .create(-RandomUtil.randomInt(50, 100) / 1000f);
                cal4.rotation = AccelValue
                        .create(RandomUtil.randomInt(50, 200) / 1000f);

                cal.x = ConstantValue.create(bounds.left + DensityUtils.dipToPx(ctx, 14));
                cal.y = ConstantValue.create(bounds.bottom + DensityUtils.dipToPx(ctx, 2));

                cal2.x = ConstantValue.create(bounds.left + DensityUtils.dipToPx(ctx, 14));
                cal2.y = ConstantValue.create(bounds.bottom - DensityUtils.dipToPx(ctx, 16));


                cal3.x = ConstantValue.create(bounds.left + DensityUtils.dipToPx(ctx, 6));
                cal3.y = ConstantValue.create(bounds.bottom - DensityUtils.dipToPx(ctx, 20));


                cal4.x = ConstantValue.create(bounds.left + DensityUtils.dipToPx(ctx, 6));
                cal4.y = ConstantValue.create(bounds.bottom - DensityUtils.dipToPx(ctx, 20));

                break;
            }

            case 6: {
                //bottom:
                cal.rotation = AlphaRange.create(8, 360, 0.4f,
                        0.6f);
                cal2.rotation = ConstantValue
                        .create(180);
                // This case draws the third rotation from the wider 100..300 range, so its
                // magnitude is 0.1..0.3.
                cal3.rotation = AccelValue
                        .create(-RandomUtil.randomInt(100, 300) / 1000f);

                cal4.rotation = AccelValue
                        .create(RandomUtil.randomInt(50, 200) / 1000f);

                cal.x = ConstantValue.create(bounds.left + DensityUtils.dipToPx(ctx, 84));
                cal.y = ConstantValue.create(bounds.bottom - DensityUtils.dipToPx(ctx, 1));

                cal2.x = ConstantValue.create(bounds.left + DensityUtils.dipToPx(ctx, 84));
                cal2.y = ConstantValue.create(bounds.bottom - DensityUtils.dipToPx(ctx, 20));


                cal3.x = ConstantValue.create(bounds.left + DensityUtils.dipToPx(ctx, 76));
                cal3.y = ConstantValue.create(bounds.bottom - DensityUtils.dipToPx(ctx, 24));


                cal4.x = ConstantValue.create(bounds.left + DensityUtils.dipToPx(ctx, 76));
                cal4.y = ConstantValue.create(bounds.bottom - DensityUtils.dipToPx(ctx, 24));
                break;
            }

            case 7: {

                //bottom:
                cal.rotation = AlphaRange.create(8, 360, 0.4f,
                        0.6f);
                cal2.rotation = ConstantValue
                        .create(170);
                cal3.rotation = AccelValue
                        .create(-RandomUtil.randomInt(100, 200) / 1000f);
                cal4.rotation = AccelValue
                        .create(RandomUtil.randomInt(50, 200) / 1000f);

                cal.x = ConstantValue.create(bounds.left + DensityUtils.dipToPx(ctx, 165));
                cal.y = ConstantValue.create(bounds.bottom - DensityUtils.dipToPx(ctx, 2));

                cal2.x = ConstantValue.create(bounds.left + DensityUtils.dipToPx(ctx, 164));
                cal2.y = ConstantValue.create(bounds.bottom - DensityUtils.dipToPx(ctx, 22));


                cal3.x = ConstantValue.create(bounds.left + DensityUtils.dipToPx(ctx, 158));
                cal3.y = ConstantValue.create(bounds.bottom - DensityUtils.dipToPx(ctx, 24));


                cal4.x = ConstantValue.create(bounds.left + DensityUtils.dipToPx(ctx, 158));
                cal4.y = ConstantValue.create(bounds.bottom - DensityUtils.dipToPx(ctx, 24));

                break;
            }

            default: {
                //right
                cal.rotation = AlphaRange.create(8, 360, 0.3f,
                        0.7f);
                cal2.rotation = ConstantValue
                        .create(180);
                cal3.rotation = AccelValue
                        .create(-RandomUtil.randomInt(50, 100) / 1000f);
                cal4.rotation = AccelValue
                        .create(RandomUtil.randomInt(50, 200) / 1000f);

                cal.x = ConstantValue.create(bounds.right - DensityUtils.dipToPx(ctx, 50));
                cal.y = ConstantValue.create(bounds.bottom - DensityUtils.dipToPx(ctx, 1));

                cal2.x = ConstantValue.create(bounds.right - DensityUtils.dipToPx(ctx, 50));
                cal2.y = ConstantValue.create(bounds.bottom - DensityUtils.dipToPx(ctx, 19));


                cal3.x = ConstantValue.create(bounds.right - DensityUtils.dipToPx(ctx, 58));
                cal3.y = ConstantValue.create(bounds.bottom - DensityUtils.dipToPx(ctx, 24));


                cal4.x = ConstantValue.create(bounds.right - DensityUtils.dipToPx(ctx, 58));
                cal4.y = ConstantValue.create(bounds.bottom - DensityUtils.dipToPx(ctx, 24));

                break;
            }

        }
        // Scale and alpha are set after the switch so that no case has to repeat them. Each
        // calculator is attached only after its channels are complete.
        cal.scale = ConstantValue
                .create(1);
        cal.alpha = ConstantValue
                .create(255);

        sprite1.setCaculateCommonHandle(cal);


        cal2.scale = ConstantValue
                .create(1);
        cal2.alpha = ConstantValue
                .create(255);

        sprite2.setCaculateCommonHandle(cal2);


        cal3.scale = ConstantValue
                .create(1);
        cal3.alpha = ConstantValue
                .create(255);

        sprite3.setCaculateCommonHandle(cal3);


        cal4.scale = ConstantValue
                .create(1);
        cal4.alpha = ConstantValue
                .create(255);

        sprite4.setCaculateCommonHandle(cal4);

    }

    /**
     * Places the sprite a quarter of its width left of bounds.left and a sixth of its height above
     * bounds.top. It reads the sprite's size, so that size must be known before this call.
     */
    public static void shiverAround(Sprite sprite, Rect bounds) {
        CommonCalculator cal = new CommonCalculator();

        float x = bounds.left - sprite.getWidth() / 4f;
        float y = bounds.top - sprite.getHeight() / 6f;


        // One 1000 hold is followed by eight 50 ms steps, 1400 in total. The x deltas sum to 0 (-5
        // + 10 - 5 - 5 + 10 - 5), so the shake returns to its start before WITH_START_VALUE
        // applies.
        cal.x = KeyframeValues
                .createWithEnd(new int[]{1000, 50, 50, 50, 50, 50, 50, 50, 50}, new float[]{0, -5, 0, 10, -5, -5, 0, 10, -5}, x, AnimationEnums.EndBehavyor
                        .WITH_START_VALUE);
        // The y deltas also sum to 0 (5 - 10 + 5 + 5 - 10 + 5), so both axes settle on the
        // starting point.
        cal.y = KeyframeValues
                .createWithEnd(new int[]{1000, 50, 50, 50, 50, 50, 50, 50, 50}, new float[]{0, 5, -10, 0, 5, 5, -10, 0, 5}, y, AnimationEnums.EndBehavyor
                        .WITH_START_VALUE);
        cal.rotation = ConstantValue
                .create(0);
        cal.scale = ConstantValue.create(1);
        cal.alpha = ConstantValue.create(255);

        sprite.setCaculateCommonHandle(cal);
        // The 5000 duration is longer than the 1400 of keyframes, so the sprite spends most of
        // each run still.
        sprite.setDuration(5000);
    }

    /**
     * Launches the sprite upward from the bottom center of bounds, picking either a swing or a
     * bounce on x at random. The alpha argument is used as the start delay, not as an opacity.
     */
    public static void riseAndSway(Sprite sprite, Rect bounds, int alpha) {

        CommonCalculator cal = new CommonCalculator();

        float vectorX;
        int intPX = bounds.left;
        int intPY = bounds.bottom;
        int intWidth = bounds.width();
        // Integer division, so a height of 401 gives 200 as the rise unit.
        int intHeight = bounds.height() / 2;
        // In the swing branch, vectorX is drawn separately from the swing value and only in -1..0.
        // In the bounce branch, the same vectorX in -1..1 sets both the bounce amplitude and the
        // rotation below.
        if (RandomUtil.randomBoolean()) {
            cal.x = InSwingValues
                    .create(RandomUtil.randomFloat(-1f, 0f), intPX + intWidth / 2f);
            vectorX = RandomUtil.randomFloat(-1f, 0f);
        } else {
            vectorX = RandomUtil.randomFloat(-1f, 1f);
            cal.x = BounceValues
                    .create(intWidth / 2f * vectorX, RandomUtil.randomFloat(.1f, 2),
                            intPX
                                    + intWidth / 2f);
        }
        // Three segments of 300 + 500 + 1700 = 2500 rise by random fractions of intHeight,
        // starting 10 above bounds.bottom. For intHeight 200, the first rise is between -60 and
        // -160.
        cal.y = KeyframeValues.createWithEnd(new int[]{300, 500, 1700}, new float[]{-intHeight * RandomUtil
                        .randomFloat(.3f, 0.8f)
                , -intHeight * RandomUtil.randomFloat(.4f, 0.5f), -intHeight * RandomUtil
                        .randomFloat(.2f, 0.6f)}, intPY - 10, AnimationEnums.EndBehavyor.WITH_END_CAL);

        // Two 1000 segments each turn by vectorX * 180. For example, vectorX = -0.5 gives -90 per
        // segment and -180 in total.
        cal.rotation = KeyframeValues.createWithEnd(new int[]{1000, 1000}, new float[]{vectorX * 180, vectorX * 180}, 0, AnimationEnums.EndBehavyor.WITH_END_CAL);
        cal.scale = ConstantValue.create(1 * RandomUtil.randomFloat(.8f, 1.5f));
        // Alpha holds at 255 for 1000, then drops by 255 over 500..1000.
        cal.alpha = KeyframeValues.createWithEnd(new int[]{1000, (int) (1000 * RandomUtil.randomFloat(0.5f, 1))}, new float[]{0, -255}, 255, AnimationEnums.EndBehavyor.WITH_END_VALUE);
        sprite.setCaculateCommonHandle(cal);
        sprite.setDuration(4000);
        sprite.setStartDelay(alpha);
        sprite.setInterval(1000);

    }

    /**
     * Starts at a random column 20 + 20%..80% of the width from bounds.left, at bounds.top. It
     * moves by three negative fractions of the height and sways horizontally by a small bounce.
     */
    public static void fallFromTop(Sprite sprite, Rect bounds) {

        CommonCalculator cal = new CommonCalculator();

        float x = bounds.left + 20 + bounds.width() * RandomUtil.randomFloat(0.2f, 0.8f);
        float y = bounds.top;
        // Integer division, so a width of 900 gives an amplitude unit of 30 before the random sign
        // and factor.
        float toX = bounds.width() / 30;

        float toY = bounds.height();

        float vectorX = RandomUtil.randomFloat(-1, 1);
        cal.x = BounceValues
                .create(toX * vectorX, RandomUtil.randomFloat(.1f, 2), x);
        {
            // Segments of 1000 + 1500 + 500 = 3000 match setDuration(3000) below. The start is
            // bounds.top + 10.
            cal.y = KeyframeValues.createWithEnd(new int[]{1000, 1500, 500}, new float[]
                            {
                                    -toY * RandomUtil.randomFloat(.2f, 0.4f)
                                    , -toY * RandomUtil.randomFloat(.2f, .3f),
                                    -toY * RandomUtil.randomFloat(.1f, 0.2f)
                            }, y + 10,
                    AnimationEnums.EndBehavyor.WITH_END_CAL);

        }

        cal.rotation = KeyframeValues.createWithEnd(new int[]{2000, 1000}, new float[]{vectorX * 180, vectorX * 180}, 0, AnimationEnums.EndBehavyor.WITH_END_CAL);
        // Scale holds at 0.8 for 1000, then moves by -0.8 over 1000, reaching 0 at 2000.
        cal.scale = KeyframeValues.createWithEnd(new int[]{1000, 1000}, new float[]{0, -.8f}, 0.8f, AnimationEnums.EndBehavyor.WITH_END_VALUE);
        // The second alpha segment lasts (int) (2000 * 0.6..1), which is 1200..2000. It fades 255
        // to 0 after the first 1000.
        cal.alpha = KeyframeValues.createWithEnd(new int[]{1000, (int) (2000 * RandomUtil.randomFloat(0.6f, 1))}, new float[]{0, -255}, 255, AnimationEnums.EndBehavyor.WITH_END_VALUE);
        sprite.setCaculateCommonHandle(cal);
        sprite.setDuration(3000);
        sprite.setStartDelay(RandomUtil.randomInt(1000, 3000));
        sprite.setInterval(3000);
    }

    /**
     * Mirrors fallFromTop from the bottom edge. The column is drawn from 30%..80% of the width
     * with no extra 20, the start is bounds.bottom - 10, and the y deltas are positive.
     */
    public static void fallFromBottom(Sprite sprite, Rect bounds) {

        CommonCalculator cal = new CommonCalculator();

        float x = bounds.left + bounds.width() * RandomUtil.randomFloat(0.3f, 0.8f);
        float y = bounds.bottom;
        float toX = bounds.width() / 30;

        float toY = bounds.height();

        float vectorX = RandomUtil.randomFloat(-1, 1);
        cal.x = BounceValues
                .create(toX * vectorX, RandomUtil.randomFloat(.1f, 2), x);
        {
            cal.y = KeyframeValues.createWithEnd(new int[]{1000, 1500, 500}, new float[]
                            {
                                    toY * RandomUtil.randomFloat(.2f, 0.4f)
                                    , toY * RandomUtil.randomFloat(.2f, .3f),
                                    toY * RandomUtil.randomFloat(.1f, 0.2f)
                            }, y - 10
                    , AnimationEnums.EndBehavyor.WITH_END_CAL);

        }

        cal.rotation = KeyframeValues.createWithEnd(new int[]{2000, 1000}, new float[]{vectorX * 180, vectorX * 180}, 0, AnimationEnums.EndBehavyor.WITH_END_CAL);
        cal.scale = KeyframeValues.createWithEnd(new int[]{1000, 1000}, new float[]{0, -.8f}, 0.8f, AnimationEnums.EndBehavyor.WITH_END_VALUE);
        cal.alpha = KeyframeValues.createWithEnd(new int[]{1000, (int) (2000 * RandomUtil.randomFloat(0.6f, 1))}, new float[]{0, -255}, 255, AnimationEnums.EndBehavyor.WITH_END_VALUE);
        sprite.setCaculateCommonHandle(cal);
        sprite.setDuration(3000);
        sprite.setStartDelay(RandomUtil.randomInt(1000, 3000));
        sprite.setInterval(3000);

    }

    /**
     * The x channel starts at a random column inside size with a small rate: randomInt(-10, 10) /
     * 1000f, so a draw of 7 gives 0.007. The y channel starts 2 dip above size.bottom with a rate
     * of randomFloat(5, 20) / -1000f, for example -0.012.
     */
    public static void popWithSpring(FountainItem item, Rect size, Context ctx) {
        CommonCalculator cal = new CommonCalculator();
        int left = size.left;
        int right = size.right;
        int objectTop = size.bottom;
        cal.x = OffsetRange
                .create(RandomUtil.randomInt(left, right), RandomUtil.randomInt(-10, 10) / 1000f);
        cal.y = OffsetRange
                .create(objectTop - DensityUtils.dipToPx(ctx, 2), RandomUtil
                        .randomFloat(5, 20) / -1000f);
        cal.rotation = ConstantValue
                .create(0);
        cal.scale = ConstantValue.create(RandomUtil.randomFloat(0.2f, 1));
        // Alpha starts at 200 with -100 as the ValueRange's second argument.
        cal.alpha = ValueRange.create(200, -100);
        item.setCaculateCommonHandle(cal);
        item.setDuration(RandomUtil.randomInt(4000, 6000));
        item.setInterval(RandomUtil.randomInt(400, 1000));
        item.setStartDelay(RandomUtil.randomInt(400, 2000));

    }

    /**
     * Sizes the motion from fountRect but positions it inside lay. sc places the start column and
     * sets the start delay, so items further right also start later.
     */
    public static void fountainFromRect(FountainItem item, Rect fountRect, Rect lay, Context ctx) {

        int w = fountRect.width();
        int h = fountRect.height();
        float sc = RandomUtil.randomFloat(0, 1);
        CommonCalculator cal = new CommonCalculator();
        boolean isSpring = RandomUtil.randomBoolean();
        // toL is +1 or -1 and flips the direction of either x motion below.
        int toL = RandomUtil.randomBoolean() ? 1 : -1;
        if (isSpring) {
            // The bounce amplitude is 5%..30% of the width times toL. For w 400 and toL -1, that
            // is -20..-120.
            cal.x = BounceValues
                    .create(toL * w * RandomUtil
                                    .randomFloat(.05f, .3f)
                            , RandomUtil.randomFloat(0f, 1.5f), w * sc + lay.left);
        } else {
            cal.x = InSwingValues
                    .create(toL * RandomUtil.randomFloat(.1f, .5f), w * sc + lay
                            .left);
        }
        // The y start is a random row of lay, and the second argument is 40%..100% of fountRect's
        // height.
        cal.y = ValueRange.create(RandomUtil.randomInt(lay.top, lay.bottom), h * RandomUtil.randomFloat(.4f, 1));
        cal.rotation = ConstantValue
                .create(0);
        // Scale starts at 1..1.5 with a negative second argument of -0.2..-2.
        cal.scale = ValueRange.create(RandomUtil.randomFloat(1f, 1.5f), -RandomUtil.randomFloat(.2f, 2));
        cal.alpha = ValueRange.create(255, -150);
        item.setCaculateCommonHandle(cal);
        item.setDuration(2000);
        item.setInterval(1000);
        // The delay is 1000 + 1000 * sc, so sc = 0.25 gives 1250.
        item.setStartDelay((int) (1000 + 1000 * sc));
    }


    /**
     * isL decides which edge of lay the start column is measured from, and the sign of the x
     * motion. A left item starts at uw * ws from lay.left and moves negative; a right item starts
     * at uw * ws from lay.right and moves positive.
     */
    public static void sideSlideIn(Movable sprite, Rect frect, Rect lay, Context ctx, boolean isL) {
        int uw = frect.width();
        int uh = frect.height();

        float ws = RandomUtil.randomFloat(0, 1);

        boolean isSpring = RandomUtil.randomBoolean();
        CommonCalculator cal = new CommonCalculator();
        if (isL) {

            if (isSpring) {
                // The bounce amplitude is a tenth of uw times 1..2, so uw 500 gives -50..-100 on
                // the left side.
                cal.x = BounceValues
                        .create(-uw / 10f * RandomUtil.randomFloat
                                (1, 2), RandomUtil.randomFloat(0f, 1.5f), uw * ws + lay.left);
            } else {
                cal.x = InSwingValues
                        .create(-RandomUtil.randomFloat(.1f, .5f), uw * ws + lay
                                .left);
            }
        } else {

            if (isSpring) {
                cal.x = BounceValues
                        .create(uw / 10f * RandomUtil.randomFloat
                                (1, 2), RandomUtil.randomFloat(0f, 1.5f), lay.right - uw * ws);
            } else {
                cal.x = InSwingValues
                        .create(RandomUtil.randomFloat(.1f, .5f), lay.right - uw * ws);
            }
        }
        // The y start is a random row of lay, and the second argument is 20%..80% of frect's
        // height.
        cal.y = ValueRange.create(RandomUtil.randomInt(lay.top, lay.bottom), uh * RandomUtil.randomFloat(.2f, .8f));
        cal.rotation = ConstantValue
                .create(0);
        cal.scale = ValueRange.create(RandomUtil.randomFloat(0.8f, 1), -.5f);
        cal.alpha = ConstantValue.create(255);
        sprite.setCaculateCommonHandle(cal);
        sprite.setDuration(2000);
        sprite.setInterval(1000);
        // ws also sets the delay, 1000..2000, so items further from their edge start later.
        sprite.setStartDelay((int) (1000 + 1000 * ws));

    }

    /**
     * Uses the same side logic as sideSlideIn, but measures positions from frect itself instead of
     * a separate layout rect. The caller's delay replaces the fixed 1000 in the start delay.
     */
    public static void sideSlideOnce(Movable sprite, Rect frect, Context ctx, boolean isL, int delay) {
        int uw = frect.width();
        int uh = frect.height();

        float ws = RandomUtil.randomFloat(0, 1);

        boolean isSpring = RandomUtil.randomBoolean();
        CommonCalculator cal = new CommonCalculator();
        if (isL) {

            if (isSpring) {
                cal.x = BounceValues
                        .create(-uw / 10f * RandomUtil.randomFloat
                                (1, 2), RandomUtil.randomFloat(0f, 1.5f), uw * ws + frect.left);
            } else {
                cal.x = InSwingValues
                        .create(-RandomUtil.randomFloat(.1f, .5f), uw * ws + frect
                                .left);
            }
        } else {

            if (isSpring) {
                cal.x = BounceValues
                        .create(uw / 10f * RandomUtil.randomFloat
                                (1, 2), RandomUtil.randomFloat(0f, 1.5f), frect.right - uw * ws);
            } else {
                cal.x = InSwingValues
                        .create(RandomUtil.randomFloat(.1f, .5f), frect.right - uw * ws);
            }
        }
        cal.y = ValueRange.create(RandomUtil.randomInt(frect.top, frect.bottom), uh * RandomUtil.randomFloat(.2f, .8f));
        cal.rotation = ConstantValue
                .create(0);
        // Uses a smaller scale change (-.2f) and an alpha change of -40 from 255.
        cal.scale = ValueRange.create(RandomUtil.randomFloat(0.8f, 1), -.2f);
        cal.alpha = ValueRange.create(255, -40);
        sprite.setCaculateCommonHandle(cal);

        sprite.setStartDelay((int) (delay + 1000 * ws));

    }

    /**
     * Uses the same x choice as fountainFromRect, with a negative y change of 40%..60% of the
     * height. Rotation turns toward the same side as x.
     */
    public static void sideRiseFromRect(Sprite sprite, Rect fountRect, Rect lay, Context ctx) {

        int w = fountRect.width();
        int h = fountRect.height();
        float sc = RandomUtil.randomFloat(0, 1);
        CommonCalculator cal = new CommonCalculator();
        boolean isSpring = RandomUtil.randomBoolean();
        int toL = RandomUtil.randomBoolean() ? 1 : -1;
        if (isSpring) {
            cal.x = BounceValues
                    .create(toL * w * RandomUtil
                                    .randomFloat(.05f, .3f)
                            , RandomUtil.randomFloat(0f, 1.5f), w * sc + lay.left);
        } else {
            cal.x = InSwingValues
                    .create(toL * RandomUtil.randomFloat(.1f, .5f), w * sc + lay
                            .left);
        }
        cal.y = ValueRange.create(RandomUtil.randomInt(lay.top, lay.bottom), -h * RandomUtil.randomFloat(.4f, .6f));
        // toL * 60 gives +60 or -60, so the turn direction always matches the x direction.
        cal.rotation = ValueRange.create(0, toL * 60);
        cal.scale = ValueRange.create(RandomUtil.randomFloat(.2f, 1), -RandomUtil.randomFloat(.2f, .8f));
        cal.alpha = ValueRange.create(255, -150);
        sprite.setCaculateCommonHandle(cal);
        sprite.setDuration(2000);
        sprite.setInterval(1000);
        // The delay is 1500 + 1000 * sc, which is 500 later than fountainFromRect for the same sc.
        sprite.setStartDelay((int) (1500 + 1000 * sc));

    }

    /**
     * isL picks the sign of the vertical motion: negative when true, positive when false. fromL
     * independently picks the sign of a small horizontal drift of 2%..10% of frect's width.
     */
    public static void verticalSlideIn(Sprite sprite, Rect frect, Rect lay, Context ctx, boolean isL) {
        int uw = frect.width();
        int uh = frect.height();

        CommonCalculator cal = new CommonCalculator();


        int fromL = RandomUtil.randomBoolean() ? 1 : -1;
        boolean isBounce = RandomUtil.randomBoolean();
        if (isL) {
            if (isBounce) {
                // The bounce amplitude is 20%..40% of uh, starting from a random row of lay.
                cal.y = BounceValues.create(-uh * RandomUtil.randomFloat(.2f, .4f), RandomUtil.randomFloat(0, 2), RandomUtil.randomInt(lay.top, lay.bottom));
            } else {
                cal.y = InSwingValues.create(-RandomUtil.randomFloat(.1f, .6f), RandomUtil.randomInt(lay.top, lay.bottom));
            }
        } else {
            if (isBounce) {
                cal.y = BounceValues.create(+uh * RandomUtil.randomFloat(.2f, .4f), RandomUtil.randomFloat(0, 2), RandomUtil.randomInt(lay.top, lay.bottom));
            } else {
                cal.y = InSwingValues.create(RandomUtil.randomFloat(.1f, .6f), RandomUtil.randomInt(lay.top, lay.bottom));
            }
        }
        cal.x = ValueRange.create(RandomUtil.randomInt(lay.left, lay.right), fromL * uw * RandomUtil.randomFloat(.02f, .1f));

        // Rotation starts at 0 with 100 as the second argument, whichever branch ran.
        cal.rotation = ValueRange.create(0, 100);
        cal.scale = ValueRange.create(RandomUtil.randomFloat(0.4f, .8f), -RandomUtil.randomFloat(0.1f, .2f));
        cal.alpha = ValueRange.create(255, -RandomUtil.randomFloat(50, 100));
        sprite.setCaculateCommonHandle(cal);

        sprite.setDuration(RandomUtil.randomInt(2000, 3000));
        sprite.setInterval(500);
        // The start delay is 200..1000 plus 500, so it always falls in 700..1500 as far as the
        // bounds go.
        sprite.setStartDelay(RandomUtil.randomInt(200, 1000) + 500);
    }

    /**
     * Pins the sprite at size's top-left corner with a random scale of 0.5..0.8 on each scale
     * argument.
     */
    public static void twinkleAt(Sprite sprite, Rect size, int type, int time, Context ctx) {
        CommonCalculator cal = new CommonCalculator();
        int duration = RandomUtil.randomInt(1000, 3000);
        int h = size.height();
        // start is a random 0..1000 plus time. For example, a draw of 400 with time 1000 gives
        // 1400.
        int start = RandomUtil.randomInt(0, 1000) + time;
        cal.x = ConstantValue
                .create(size.left);
        cal.y = ConstantValue
                .create(size.top);
        cal.rotation = ConstantValue
                .create(0);
        cal.setScaleParams( 0,   0,  RandomUtil.randomFloat(.5f, 0.8f), RandomUtil.randomFloat(.5f, 0.8f));
        cal.setAlphaParams( 0,   0,  1,  1);
        sprite.setCaculateCommonHandle(cal);

        // Using the same example, the duration is 1400 + 300 = 1700.
        sprite.setDuration(start + 300);

        // The cycle time is twice the duration, 3400 in the example.
        sprite.setCycleTime((start + 300) * 2);
        // type is added to a random 0..500 start delay, so callers can offset whole groups.
        sprite.setStartDelay(RandomUtil.randomInt(0, 500) + type);
    }

    public static void ripplePulse(Sprite sprite, Rect size, int type, int time) {
        CommonCalculator cal = new CommonCalculator();
        int h = size.height();
        int start = RandomUtil.randomInt(0, 1000) + time;
        cal.x = ConstantValue
                .create(RandomUtil.randomInt(size.left, size.right));
        // The y bounce amplitude is six times the height, starting from 0, with a fixed 0.7f
        // factor.
        cal.y = BounceValues
                .create(h * 6, 0.7f, 0);
        cal.rotation = ConstantValue
                .create(0);
        cal.scale = ConstantValue.create(1);
        // Alpha holds at 255 for start, then moves by -50 over 200.
        cal.alpha = KeyframeValues
                .createWithEnd(new int[]{start, 200}, new float[]{0, -50}, 255, AnimationEnums.EndBehavyor.WITH_END_CAL);
        sprite.setCaculateCommonHandle(cal);

        // vary becomes the interval and is also added to the cycle time, so the cycle covers two
        // runs plus the gap.
        int vary = RandomUtil.randomInt(0, 50);
        sprite.setInterval(vary);

        sprite.setDuration(start + 300);

        // For example, start 1400 and vary 20 give 20 + 1700 * 2 = 3420.
        sprite.setCycleTime(vary + (start + 300) * 2);
        sprite.setStartDelay(RandomUtil.randomInt(0, 1000) + type);
    }

    /**
     * Drops the sprite in one segment of length start, from one sprite height above 0 down past
     * size by a random extra of up to half the height.
     */
    public static void dropFromAbove(Sprite sprite, Rect size, int type, int time) {
        CommonCalculator cal = new CommonCalculator();
        // top holds size.bottom, so the y delta is bottom + height + 0..height/2. For example,
        // bottom 800 and height 400 give 1200..1400.
        int top = size.bottom;
        int h = size.height();
        float us = sprite.getHeight();
        int start = RandomUtil.randomInt(0, 1000) + time;
        cal.x = ConstantValue
                .create(RandomUtil.randomInt(size.left, size.right));
        cal.y = KeyframeValues
                .createWithEnd(new int[]{start}, new float[]{top + h + RandomUtil
                                .randomInt(0, h / 2)},
                        -us, AnimationEnums
                                .EndBehavyor.WITH_END_VALUE);
        cal.rotation = ConstantValue
                .create(0);
        cal.scale = ConstantValue.create(RandomUtil.randomFloat(.8f, 1));
        // Alpha holds for start, flickers through four 500 segments (-150, +150, -150, +150), then
        // moves by -255 over 1000. The deltas sum to -255, ending at 0.
        cal.alpha = KeyframeValues.createWithEnd(new int[]{start, 500, 500, 500, 500, 1000}, new float[]{0, -150, 150, -150, 150, -255}, 255, AnimationEnums
                .EndBehavyor.WITH_END_CAL);
        sprite.setCaculateCommonHandle(cal);
        sprite.setStartDelay(RandomUtil.randomInt(0, 3000) + type);

    }

    public static void centerSlideFade(Sprite sprite, Rect size, int type, int time) {
        CommonCalculator cal = new CommonCalculator();
        int t = size.top;
        int w = size.width();
        int h = size.height();
        // Centers the sprite within width w, counted from x = 0 and cast to int. For example, w
        // 1080 and sprite width 200 give 440.
        cal.x = ConstantValue
                .create((int) ((w - sprite.getWidth()) / 2f));
        // y sways between half a height above and half a height below size.top, using time as the
        // third argument, which is also the cycle time.
        cal.y = SwayValues
                .create(t - h / 2, t + h / 2, time);
        cal.rotation = ConstantValue
                .create(0);
        // scaleY and alpha share the 2500 + 400 timing, so the sprite flattens and fades together
        // over the final 400.
        cal.scaleY = KeyframeValues.createWithEnd(new int[]{2500, 400}, new float[]{0, -1}, 1, AnimationEnums.EndBehavyor.WITH_END_VALUE);
        cal.alpha = KeyframeValues.createWithEnd(new int[]{2500, 400}, new float[]{0, -255}, 255, AnimationEnums.EndBehavyor.WITH_END_VALUE);
        sprite.setCaculateCommonHandle(cal);
        sprite.setCycleTime(time);
        sprite.setStartDelay(type);
    }

    /**
     * Pins the sprite at size's top-left and blinks alpha within one cycle of time.
     */
    public static void blinkAt(Sprite sprite, Rect size, int type, int time) {
        CommonCalculator cal = new CommonCalculator();
        int left = size.left;
        int top = size.top;
        cal.x = ConstantValue
                .create(left);
        cal.y = ConstantValue
                .create(top);
        cal.rotation = ConstantValue
                .create(0);

        // The segments split time as a quarter, a half and a quarter, so 1000 gives 250, 500 and
        // 250. Integer division can lose a few units when time is not a multiple of 4. Alpha rises
        // from 0 by 255, holds, then returns to 0.
        cal.alpha = KeyframeValues.createWithEnd(new int[]{time / 4, time / 2, time / 4},
                new float[]{255, 0, -255}, 0, AnimationEnums.EndBehavyor.WITH_END_VALUE);
        sprite.setCaculateCommonHandle(cal);
        sprite.setCycleTime(time);
        sprite.setStartDelay(type);
    }

    /**
     * Sways two sprites over the same span with the same 4000 length, start delay and cycle time,
     * so they stay in step. The second sprite is shifted 170 dip left and 20 dip up, and keeps
     * full alpha.
     */
    public static void twinLaunch(Sprite auL, Sprite auR, Rect area, int type, int time, Context ctx) {

        CommonCalculator cal = new CommonCalculator();
        float length = 4000;
        cal.x = SwayValues.create(area.right, area.left, length);
        cal.y = ConstantValue
                .create(area.top);
        cal.rotation = ConstantValue
                .create(0);
        cal.scale = ConstantValue.create(1);
        cal.alpha = AlphaRange.create(1, 255, .6f, .8f);
        auL.setCaculateCommonHandle(cal);
        auL.setStartDelay(type);
        auL.setCycleTime(time);
        CommonCalculator cal2 = new CommonCalculator();
        // Both sway endpoints are shifted by the same dip offset, so the second path has the same
        // width as the first.
        cal2.x = SwayValues.create(area.right - DensityUtils.dipToPx(ctx, 170), area.left - DensityUtils.dipToPx(ctx, 170), length);
        cal2.y = ConstantValue
                .create(area.top - DensityUtils.dipToPx(ctx, 20));
        cal2.rotation = ConstantValue
                .create(0);
        cal2.scale = ConstantValue.create(1);
        cal2.alpha = ConstantValue.create(255);
        auR.setCaculateCommonHandle(cal2);
        auR.setStartDelay(type);
        auR.setCycleTime(time);


    }

    /**
     * v becomes the interval and is also added to the cycle time. duration is time plus a random
     * 0..1000 and drives both the alpha keyframes and the sprite duration.
     */
    public static void swirlOrbit(Sprite sprite, int width, int height, int rx, int ry, int time) {
        int v = RandomUtil.randomInt(0, 50);
        int duration = time + RandomUtil.randomInt(0, 1000);
        CommonCalculator cal = new CommonCalculator();
        cal.x = StartOffset.create(-RandomUtil.randomInt(0, 350));

        // width >> 2 is a quarter of a non-negative width, so 1080 gives 270. rx is passed as the
        // last argument.
        cal.y = new SpiralValues(width >> 2, .7f, 0, rx);
        float vax = RandomUtil.randomBoolean() ? RandomUtil.randomFloat(-1f, 0f) : RandomUtil.randomFloat(0f, 1f);
        // vax is in -1..0 or 0..1 with equal chance, and each of the two 1000 segments turns by
        // vax * 180.
        cal.rotation = KeyframeValues.createWithEnd(new int[]{1000, 1000}, new float[]{vax * 180, vax * 180}, 0, AnimationEnums.EndBehavyor.WITH_END_CAL);
        cal.scale = ConstantValue.create(RandomUtil.randomFloat(.5f, 1));
        // Two segments of length duration each move alpha by -125, so it goes from 255 to 5.
        cal.alpha = KeyframeValues.createWithEnd(new int[]{duration, duration}, new float[]{-125, -125}, 255, AnimationEnums.EndBehavyor.WITH_END_CAL);
        sprite.setCaculateCommonHandle(cal);

        sprite.setInterval(v);
        sprite.setDuration(duration + 300);
        // For example, duration 2000 and v 30 give a cycle of 2300 * 2 + 30 = 4630.
        sprite.setCycleTime((duration + 300) * 2 + v);
        sprite.setStartDelay(RandomUtil.randomInt(0, 1000));
    }


    /**
     * Configures the same three pieces, offsets, angles, staggered delays and timings as
     * flyInTriple, so a change to one should be repeated in the other to keep them matching.
     */
    public static void launchTriple(Sprite picOne, Sprite picTwo, Sprite picThree, Rect floatBounds, int delay, float scale, float pieceW, float pieceH) {
        //pic 1
        CommonCalculator cal = new CommonCalculator();
        cal.x = ConstantValue
                .create(floatBounds.width() / 2f + floatBounds.left - pieceW / 2);
        cal.y = KeyframeValues
                .createWithEnd(new int[]{1500}, new float[]{-floatBounds.height()}, floatBounds.bottom - pieceH / 2, AnimationEnums.EndBehavyor.WITH_END_VALUE);
        cal.rotation = ConstantValue
                .create(0);
        cal.setScaleParams( 0,   0,  scale,  scale);
        cal.alpha = KeyframeValues
                .createWithEnd(new int[]{1500}, new float[]{-150}, 150, AnimationEnums.EndBehavyor.WITH_END_VALUE);
        picOne.setCaculateCommonHandle(cal);
        picOne.setStartDelay(delay);
        picOne.setDuration(1500);
        picOne.setInterval(4000);
        //pic 2
        {
            CommonCalculator cal2 = new CommonCalculator();
            cal2.x = KeyframeValues
                    .createWithEnd(new int[]{1500}, new float[]{floatBounds.width() / 2}, floatBounds.left - pieceW / 2 + floatBounds.width() / 4, AnimationEnums.EndBehavyor
                            .WITH_END_VALUE);
            cal2.y = KeyframeValues
                    .createWithEnd(new int[]{1500}, new float[]{-floatBounds.height() * .75f}, floatBounds.bottom - pieceH / 2, AnimationEnums.EndBehavyor
                            .WITH_END_VALUE);
            cal2.rotation = ConstantValue
                    .create((float) Math.toDegrees(Math.atan((floatBounds.width() / 2) / (floatBounds.height() * .75f))));
            cal2.setScaleParams( 0,   0,  scale,  scale);
            cal2.alpha = KeyframeValues
                    .createWithEnd(new int[]{1500}, new float[]{-150}, 150, AnimationEnums.EndBehavyor.WITH_END_VALUE);
            picTwo.setCaculateCommonHandle(cal2);
            picTwo.setStartDelay(delay + 500);
            picTwo.setDuration(1500);
            picTwo.setInterval(4000);
        }
        //pic 3
        {
            CommonCalculator cal3 = new CommonCalculator();
            cal3.x = KeyframeValues
                    .createWithEnd(new int[]{1500}, new float[]{-floatBounds.width() / 2}, floatBounds.width() / 2f + floatBounds.left - pieceW / 2, AnimationEnums.EndBehavyor
                            .WITH_END_VALUE);
            cal3.y = KeyframeValues
                    .createWithEnd(new int[]{1500}, new float[]{-floatBounds.height() * .55f}, floatBounds.bottom - pieceH / 2, AnimationEnums.EndBehavyor
                            .WITH_END_VALUE);
            cal3.rotation = ConstantValue
                    .create((float) Math.toDegrees(Math.atan((floatBounds.width() / 2) / (floatBounds.height() * -0.55f))));
            cal3.setScaleParams( 0,   0,  scale,  scale);
            cal3.alpha = KeyframeValues
                    .createWithEnd(new int[]{1500}, new float[]{-150}, 150, AnimationEnums.EndBehavyor.WITH_END_VALUE);
            picThree.setCaculateCommonHandle(cal3);
            picThree.setStartDelay(delay + 1000);
            picThree.setDuration(1500);
            picThree.setInterval(4000);
        }
    }

    /**
     * Pins the target at (x, y) at full size, with a DelayedValue alpha created from 0 and 1500.
     * The caller's delay and duration become the start delay and cycle time.
     */
    public static void glowAt(Movable mob, float x, float y, int delay, int duration) {
        CommonCalculator cal = new CommonCalculator();
        cal.x = ConstantValue
                .create(x);
        cal.y = ConstantValue
                .create(y);
        cal.rotation = ConstantValue
                .create(0);
        cal.scale = ConstantValue.create(1);
        cal.alpha = DelayedValue
                .create(0, 1500);
        mob.setCaculateCommonHandle(cal);
        mob.setStartDelay(delay);
        mob.setCycleTime(duration);
    }
}
