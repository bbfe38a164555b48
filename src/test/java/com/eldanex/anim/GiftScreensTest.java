package com.eldanex.anim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.eldanex.anim.widget.FlyEffectView;
import com.eldanex.anim.widget.FlyingAwardPathView;
import com.eldanex.anim.widget.FlyingAwardView;
import com.eldanex.anim.widget.GiftEffectView;
import com.eldanex.anim.widget.GuaGuaAnimView;
import com.eldanex.anim.widget.LandDriverView;
import com.eldanex.qiqi.R;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The five animation screens open from the manifest and play their effect frame by frame. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GiftScreensTest {

    private static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Draws the view as it stands now and returns the picture. */
    private static int[] frame(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    private static int painted(int[] pixels) {
        int n = 0;
        for (int p : pixels) {
            if (p != 0) {
                n++;
            }
        }
        return n;
    }

    private static View click(Activity activity, int containerId, String buttonText) {
        ViewGroup container = (ViewGroup) activity.findViewById(containerId);
        ViewGroup root = (ViewGroup) container.getParent();
        ViewGroup buttons = (ViewGroup) (root.getChildAt(0) instanceof ViewGroup ? root.getChildAt(0) : root);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            View child = buttons.getChildAt(i);
            if (child instanceof Button && ((Button) child).getText().toString().equals(buttonText)) {
                child.performClick();
            }
        }
        advance(20);
        assertEquals(1, container.getChildCount());
        return container.getChildAt(0);
    }

    @Test
    public void landDriverDrivesTheCarInAndOffThenTellsItsListener() {
        Activity activity = Robolectric.buildActivity(LandDriverActivity.class).setup().get();
        LandDriverView car = (LandDriverView) click(activity, R.id.act_land_driver_container, "aodi");
        final boolean[] done = {false};
        car.setOnDriverListener(new GuaGuaAnimView.DriverListener() {
            @Override
            public void onDriverEvent() {
                done[0] = true;
            }
        });
        int[] arriving = frame(car);
        advance(1500);
        int[] parked = frame(car);
        assertTrue(painted(parked) > 0);
        assertNotEquals(painted(arriving), painted(parked));
        advance(3000);
        frame(car);
        assertTrue(done[0]);
        assertEquals(0, painted(frame(car)));
    }

    @Test
    public void flyDriverPlaysTheFlyerOfEachButton() {
        Activity activity = Robolectric.buildActivity(FlyDriverActivity.class).setup().get();
        for (String text : new String[]{"broom", "", "rocket"}) {
            View flyer = click(activity, R.id.act_fly_driver_container, text);
            assertTrue(flyer instanceof FlyEffectView);
            advance(1000);
            assertTrue(painted(frame(flyer)) > 0);
        }
    }

    @Test
    public void quotaGiftPlaysTheGiftEffectSceneUntilItsLifetimeEnds() {
        Activity activity = Robolectric.buildActivity(QuotaGiftActivity.class).setup().get();
        GiftEffectView effect = (GiftEffectView) click(activity, R.id.act_gift_container, "gift");
        int[] first = frame(effect);
        assertTrue(painted(first) > 0);
        advance(1800);
        int[] later = frame(effect);
        assertFalse(Arrays.equals(first, later));
        advance(6000);
        frame(effect);
        assertEquals(0, painted(frame(effect)));
    }

    @Test
    public void repeatGiftFliesEachAwardAlongItsCurve() {
        Activity activity = Robolectric.buildActivity(RepeatGiftActivity.class).setup().get();
        advance(20);
        FlyingAwardView view = (FlyingAwardView) ((ViewGroup) activity.findViewById(R.id.act_gift_container)).getChildAt(0);
        assertEquals(0, painted(frame(view)));
        view.setControlPoint(250, 50);
        view.fly(10, 400, 300, 400, null);
        int[] start = frame(view);
        advance(500);
        int[] middle = frame(view);
        assertTrue(painted(start) > 0);
        assertFalse(Arrays.equals(start, middle));
        advance(600);
        assertEquals(0, painted(frame(view)));
    }

    @Test
    public void singleGiftFliesTheGiftUpTheScreenOnce() {
        Activity activity = Robolectric.buildActivity(SingleGiftActivity.class).setup().get();
        FlyingAwardPathView view = (FlyingAwardPathView) click(activity, R.id.act_gift_container, "gift");
        int[] start = frame(view);
        advance(500);
        int[] middle = frame(view);
        assertTrue(painted(start) > 0);
        assertFalse(Arrays.equals(start, middle));
        advance(700);
        assertEquals(0, painted(frame(view)));
    }
}
