/*
 * Robolectric tests that open each animation activity, press its buttons, step the main looper's
 * virtual clock and draw the effect view onto a bitmap canvas. advance moves the clock, frame
 * takes a snapshot of what is drawn, and click presses the buttons whose text matches and returns
 * the one view then in the container. Each test compares frames over time to check that the effect
 * moves. It then checks that the effect stops drawing once its time is over.
 */
package com.eldanex.anim;

import static org.junit.Assert.assertEquals;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;

/** The five animation screens open from the manifest and play their effect frame by frame. */
@RunWith(RobolectricTestRunner.class)
public class GiftScreensTest {

    /**
     * idleFor runs every main-looper task due within ms of virtual time, so animations step
     * forward without any real waiting.
     */
    private static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Draws the view as it stands now; the shadow canvas tells what was drawn where. */
    private static ShadowCanvas frame(View view) {
        // Math.max(1, ...) keeps the bitmap at least 1x1, because createBitmap rejects a zero
        // width or height, which a view has before layout.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return shadowOf(canvas);
    }

    /** The description is a line for the canvas's own bitmap, then a line for each bitmap drawn. */
    private static int bitmapsDrawn(ShadowCanvas canvas) {
        // For example, a description of three lines means two bitmaps were drawn.
        return canvas.getDescription().split("\n").length - 1;
    }

    private static View click(Activity activity, int containerId, String buttonText) {
        ViewGroup container = (ViewGroup) activity.findViewById(containerId);
        ViewGroup root = (ViewGroup) container.getParent();
        // The buttons are searched for in the container parent's first child when that child is a
        // ViewGroup, and otherwise among the parent's own children.
        ViewGroup buttons = (ViewGroup) (root.getChildAt(0) instanceof ViewGroup ? root.getChildAt(0) : root);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            View child = buttons.getChildAt(i);
            // Every button whose text matches is clicked, not only the first one.
            if (child instanceof Button && ((Button) child).getText().toString().equals(buttonText)) {
                child.performClick();
            }
        }
        // The 20 ms let posted work that adds the effect view run before the container is required
        // to hold exactly one child.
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
        // The car is followed by the x centre of the first circle drawn. After 1500 ms a smaller x
        // means it moved left, at 2500 ms the same x means it is parked, and at 4500 ms no circles
        // means it has left and its listener has fired.
        float arriving = frame(car).getDrawnCircle(0).centerX;
        advance(1500);
        float parked = frame(car).getDrawnCircle(0).centerX;
        assertTrue(parked < arriving);
        advance(1000);
        assertEquals(parked, frame(car).getDrawnCircle(0).centerX, 0.01f);
        advance(2000);
        assertEquals(0, frame(car).getCirclePaintHistoryCount());
        assertTrue(done[0]);
    }

    @Test
    public void flyDriverPlaysTheFlyerOfEachButton() {
        Activity activity = Robolectric.buildActivity(FlyDriverActivity.class).setup().get();
        // The empty string selects the button whose text is empty.
        for (String text : new String[]{"broom", "", "rocket"}) {
            View flyer = click(activity, R.id.act_fly_driver_container, text);
            assertTrue(flyer instanceof FlyEffectView);
            float early = frame(flyer).getDrawnCircle(0).centerY;
            advance(1000);
            // A smaller y after one second means the flyer moved up the screen.
            assertTrue(frame(flyer).getDrawnCircle(0).centerY < early);
        }
    }

    @Test
    public void quotaGiftPlaysTheGiftEffectSceneUntilItsLifetimeEnds() {
        Activity activity = Robolectric.buildActivity(QuotaGiftActivity.class).setup().get();
        GiftEffectView effect = (GiftEffectView) click(activity, R.id.act_gift_container, "gift");
        String first = frame(effect).getDescription();
        // The first frame must draw the level_5_bg drawable and three texts. After 7800 ms in all,
        // the scene draws no bitmap.
        assertTrue(first.contains("drawable/level_5_bg "));
        assertEquals(3, frame(effect).getTextHistoryCount());
        advance(1800);
        assertNotEquals(first, frame(effect).getDescription());
        advance(6000);
        frame(effect);
        assertEquals(0, bitmapsDrawn(frame(effect)));
    }

    @Test
    public void repeatGiftFliesEachAwardAlongItsCurve() {
        Activity activity = Robolectric.buildActivity(RepeatGiftActivity.class).setup().get();
        // This screen has no button to press. The 20 ms let the activity put its FlyingAwardView
        // into the container, and that view draws nothing until fly is called.
        advance(20);
        FlyingAwardView view = (FlyingAwardView) ((ViewGroup) activity.findViewById(R.id.act_gift_container)).getChildAt(0);
        assertEquals(0, bitmapsDrawn(frame(view)));
        view.setControlPoint(250, 50);
        // Two fly calls start two awards at once, so two bitmaps are drawn at first and none 1100
        // ms later.
        view.fly(10, 400, 300, 400, null);
        view.fly(10, 300, 300, 300, null);
        String start = frame(view).getDescription();
        assertEquals(2, bitmapsDrawn(frame(view)));
        advance(500);
        assertNotEquals(start, frame(view).getDescription());
        advance(600);
        assertEquals(0, bitmapsDrawn(frame(view)));
    }

    @Test
    public void singleGiftFliesTheGiftUpTheScreenOnce() {
        Activity activity = Robolectric.buildActivity(SingleGiftActivity.class).setup().get();
        FlyingAwardPathView view = (FlyingAwardPathView) click(activity, R.id.act_gift_container, "gift");
        String start = frame(view).getDescription();
        assertEquals(1, bitmapsDrawn(frame(view)));
        advance(500);
        assertNotEquals(start, frame(view).getDescription());
        advance(700);
        // The single award is gone 1200 ms after the click.
        assertEquals(0, bitmapsDrawn(frame(view)));
    }
}
