package com.eldanex.qiqi.gifteffect.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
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

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Scenes built by the levels, and the timetable and drawers their sprites run on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SceneTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static int[] draw(BaseScene scene, long time) {
        Bitmap bitmap = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        scene.draw(new Canvas(bitmap), time);
        int[] pixels = new int[320 * 470];
        bitmap.getPixels(pixels, 0, 320, 0, 0, 320, 470);
        return pixels;
    }

    private static boolean blank(int[] pixels) {
        for (int p : pixels) {
            if (p != 0) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void everyLevelDrawsChangingFramesUntilItsLifetimeEnds() {
        BaseScene[] scenes = {new Level0Scene(context, 320, 470), new Level2Scene(context, 320, 470),
                new Level4Scene(context, 320, 470), new Level5Scene(context, 320, 470),
                new Level6Scene(context, 320, 470), new Level7Scene(context, 320, 470),
                new Level13Scene(context, 320, 470)};
        for (BaseScene scene : scenes) {
            SceneInfo info = new SceneInfo();
            info.sender = "alice";
            info.receiver = "bob";
            info.num = 99;
            scene.setSceneInfo(info);
            scene.enter();
            int[] early = draw(scene, 100);
            int[] later = draw(scene, 2500);
            assertFalse(scene.toString(), blank(early));
            assertFalse(scene.toString(), Arrays.equals(early, later));
            assertFalse(scene.isFinished(scene.getLifetime() - 1));
            assertTrue(scene.isFinished(scene.getLifetime()));
            scene.exit();
            assertTrue(blank(draw(scene, 100)));
        }
    }

    private BaseScene sceneLasting(final int duration) {
        return new BaseScene(context, 1, 320, 470) {
            {
                setDuration(duration);
            }
        };
    }

    private static Sprite dot(BaseScene scene) {
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        Sprite sprite = new Sprite(bitmap, scene);
        CommonCalculator cal = new CommonCalculator();
        cal.x = ConstantValue.create(20);
        cal.y = ConstantValue.create(20);
        sprite.setCaculateCommonHandle(cal);
        return sprite;
    }

    private static boolean shows(BaseScene scene, long time) {
        return draw(scene, time)[25 * 320 + 25] == Color.RED;
    }

    @Test
    public void aSpriteWaitsRunsRestsAndRepeatsWithinTheScenesDuration() {
        BaseScene scene = sceneLasting(1000);
        Sprite sprite = dot(scene);
        sprite.setStartDelay(100);
        sprite.setDuration(200);
        sprite.setInterval(100);
        scene.addSprite(sprite);
        assertFalse(shows(scene, 50));
        assertTrue(shows(scene, 150));
        assertFalse(shows(scene, 350));
        assertTrue(shows(scene, 450));
        // No run starts once the scene's duration is over: the run due at 1000 never comes.
        assertTrue(shows(scene, 750));
        assertFalse(shows(scene, 1050));

        sprite.setRepeatCount(1);
        assertTrue(shows(scene, 450));
        assertFalse(shows(scene, 750));
        // A cycle time replaces duration + interval as the distance between runs.
        sprite.setRepeatCount(-1);
        sprite.setCycleTime(500);
        assertFalse(shows(scene, 450));
        assertTrue(shows(scene, 650));
        sprite.setFixed(true);
        assertTrue(shows(scene, 5000));
    }

    @Test
    public void aDrawerClipsTheSpriteOrKeepsItUndrawn() {
        BaseScene scene = sceneLasting(1000);
        Sprite sprite = dot(scene);
        scene.addSprite(sprite);
        final boolean[] allow = {true};
        sprite.setBitmapOnDrawListener(new CanvasDrawer() {
            @Override
            public boolean clipCanvas(Canvas canvas, Matrix matrix, Paint paint, Bitmap bitmap, int alpha) {
                canvas.clipRect(0, 0, 320, 25);
                return allow[0];
            }
        });
        int[] pixels = draw(scene, 0);
        assertEquals(Color.RED, pixels[22 * 320 + 25]);
        assertEquals(0, pixels[27 * 320 + 25]);
        allow[0] = false;
        assertTrue(blank(draw(scene, 0)));
    }
}
