/*
 * Draws gift scenes onto a 320 by 470 bitmap canvas and reads back the text description that
 * Robolectric's shadow canvas keeps of every draw call. The first tests check that each level
 * scene draws changing frames and stops at its lifetime. The others build a bare scene holding one
 * fixed sprite, which shows when the sprite's timetable lets it run. A sprite's CommonCalculator
 * places it, and its CanvasDrawer decides whether it is drawn.
 */
package com.eldanex.qiqi.gifteffect.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.eldanex.qiqi.gifteffect.SceneInfo;
import com.eldanex.qiqi.gifteffect.calc.CommonCalculator;
import com.eldanex.qiqi.gifteffect.calc.value.ConstantValue;
import com.eldanex.qiqi.gifteffect.level.Level0Scene;
import com.eldanex.qiqi.gifteffect.level.Level13Scene;
import com.eldanex.qiqi.gifteffect.level.Level2Scene;
import com.eldanex.qiqi.gifteffect.level.Level4Scene;
import com.eldanex.qiqi.gifteffect.level.Level5Scene;
import com.eldanex.qiqi.gifteffect.level.Level6Scene;
import com.eldanex.qiqi.gifteffect.level.Level7Scene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Scenes built by the levels, and the timetable and drawers their sprites run on. */
@RunWith(RobolectricTestRunner.class)
public class SceneTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** What the scene draws at that time, as the shadow canvas describes it. */
    private static String draw(BaseScene scene, long time) {
        // A new canvas for each call, so the description holds only this frame's draws.
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        scene.draw(canvas, time);
        return shadowOf(canvas).getDescription();
    }

    /**
     * The shadow canvas records a bitmap drawn through a matrix with the words "transformed by",
     * so their absence means no sprite was drawn.
     */
    private static boolean blank(String drawn) {
        return !drawn.contains("transformed by");
    }

    @Test
    public void everyLevelDrawsChangingFramesUntilItsLifetimeEnds() {
        BaseScene[] scenes = {new Level0Scene(context, 320, 470), new Level2Scene(context, 320, 470),
                new Level4Scene(context, 320, 470), new Level5Scene(context, 320, 470),
                new Level6Scene(context, 320, 470), new Level7Scene(context, 320, 470),
                new Level13Scene(context, 320, 470)};
        for (BaseScene scene : scenes) {
            // Each level gets sender, receiver and count filled in before enter, since some levels
            // draw them.
            SceneInfo info = new SceneInfo();
            info.sender = "alice";
            info.receiver = "bob";
            info.num = 99;
            scene.setSceneInfo(info);
            scene.enter();
            String early = draw(scene, 100);
            String later = draw(scene, 2500);
            assertFalse(scene.toString(), blank(early));
            // Frames at 100 and 2500 ms must differ, so the scene has changed over time.
            assertFalse(scene.toString(), early.equals(later));
            // isFinished turns true exactly at getLifetime; one millisecond before, it is still
            // false.
            assertFalse(scene.isFinished(scene.getLifetime() - 1));
            assertTrue(scene.isFinished(scene.getLifetime()));
            scene.exit();
            // After exit the scene draws nothing, even at a time that drew before.
            assertTrue(blank(draw(scene, 100)));
        }
    }

    @Test
    public void level7DrawsItsLightBackground() {
        BaseScene scene = new Level7Scene(context, 320, 470);
        scene.enter();
        // The shadow canvas names a bitmap by the resource it was decoded from, so the light
        // background shows up by its drawable name.
        assertTrue(draw(scene, 1000).contains("drawable/level_10_light_bg"));
    }

    private BaseScene sceneLasting(final int duration) {
        // A plain scene whose only setting is its duration, set in an instance initializer of the
        // anonymous subclass.
        return new BaseScene(context, 1, 320, 470) {
            {
                setDuration(duration);
            }
        };
    }

    /**
     * A 10 by 10 sprite held at 20, 20, so it is on the canvas whenever its timetable lets it
     * draw.
     */
    private static Sprite dot(BaseScene scene) {
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        Sprite sprite = new Sprite(bitmap, scene);
        CommonCalculator cal = new CommonCalculator();
        cal.x = ConstantValue.create(20);
        cal.y = ConstantValue.create(20);
        sprite.setCaculateCommonHandle(cal);
        return sprite;
    }

    private static boolean shows(BaseScene scene, long time) {
        return !blank(draw(scene, time));
    }

    @Test
    public void aSpriteWaitsRunsRestsAndRepeatsWithinTheScenesDuration() {
        BaseScene scene = sceneLasting(1000);
        Sprite sprite = dot(scene);
        // Runs are 100-300, 400-600 and 700-900 ms: a delay of 100, then 200 drawn and 100 at
        // rest.
        sprite.setStartDelay(100);
        sprite.setDuration(200);
        sprite.setInterval(100);
        scene.addSprite(sprite);
        // 50 is before the delay ends, and 350 is in the first rest.
        assertFalse(shows(scene, 50));
        assertTrue(shows(scene, 150));
        assertFalse(shows(scene, 350));
        assertTrue(shows(scene, 450));
        // No run starts once the scene's duration is over: the run due at 1000 never comes.
        assertTrue(shows(scene, 750));
        assertFalse(shows(scene, 1050));

        // One repeat means two runs, 100-300 and 400-600, so 750 is blank.
        sprite.setRepeatCount(1);
        assertTrue(shows(scene, 450));
        assertFalse(shows(scene, 750));
        // A cycle time replaces duration + interval as the distance between runs.
        sprite.setRepeatCount(-1);
        // Runs now start every 500 ms, at 100 and 600. 450 falls in the gap after the first run,
        // and 650 in the second run.
        sprite.setCycleTime(500);
        assertFalse(shows(scene, 450));
        assertTrue(shows(scene, 650));
        sprite.setFixed(true);
        // A fixed sprite draws even at 5000 ms, long after the scene's duration.
        assertTrue(shows(scene, 5000));
    }

    @Test
    public void aDrawerSeesTheSpritesAlphaAndMayKeepItUndrawn() {
        BaseScene scene = sceneLasting(1000);
        Sprite sprite = dot(scene);
        CommonCalculator cal = new CommonCalculator();
        cal.setAlphaParams(0, 0, .5f, .5f);
        sprite.setCaculateCommonHandle(cal);
        scene.addSprite(sprite);
        // One-element arrays let the anonymous drawer write what it saw and read what to answer,
        // since captured locals must be final.
        final int[] seen = {-1};
        final boolean[] allow = {true};
        sprite.setBitmapOnDrawListener(new CanvasDrawer() {
            @Override
            public boolean clipCanvas(Canvas canvas, Matrix matrix, Paint paint, Bitmap bitmap, int alpha) {
                seen[0] = alpha;
                return allow[0];
            }
        });
        assertTrue(shows(scene, 0));
        // Alpha .5 of 255 reaches the drawer as 127.
        assertEquals(127, seen[0]);
        allow[0] = false;
        // A drawer returning false leaves the sprite undrawn.
        assertFalse(shows(scene, 0));
        // An alpha of 0 draws nothing and does not ask the drawer.
        cal.setAlphaParams(0, 0, 0, 0);
        seen[0] = -1;
        allow[0] = true;
        assertFalse(shows(scene, 0));
        assertEquals(-1, seen[0]);
    }
}
