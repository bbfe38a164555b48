/*
 * Robolectric tests of the room screen's effects, each run inside a RelativeLayout set as a bare
 * activity's content. AnimController must make its container visible, add a FrameSurfaceView and
 * report the start and end to its listener. EnterRoomQueue must show queued entries one at a time,
 * with priority entries first, choose by level tier, and hide the container between entries.
 */
package com.eldanex.anim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.anim.effect.ItemInfo;
import com.eldanex.anim.widget.EnterRoomSecondEffectView;
import com.eldanex.anim.widget.FrameSurfaceView;
import com.eldanex.qiqi.R;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The effects the room screen drives: a gift's frame animation and the entering users' queue. */
@RunWith(RobolectricTestRunner.class)
public class RoomEffectsTest {

    private static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static RelativeLayout container() {
        // A plain Activity supplies a real window, so the views added to the container get
        // attached to it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout container = new RelativeLayout(activity);
        activity.setContentView(container);
        return container;
    }

    @Test
    public void animControllerPlaysTheGiftAnimationAndReportsItsEnd() throws Exception {
        RelativeLayout container = container();
        // The container starts as GONE, which shows that play itself makes it visible.
        container.setVisibility(View.GONE);
        AnimController controller = new AnimController(container.getContext());
        controller.setContainer(container);
        final CountDownLatch started = new CountDownLatch(1);
        final CountDownLatch ended = new CountDownLatch(1);
        controller.play(new FrameSurfaceView.AnimListener() {
            @Override
            public void onAnimStart() {
                started.countDown();
            }

            @Override
            public void onAnimEnd() {
                ended.countDown();
            }
        });
        assertEquals(View.VISIBLE, container.getVisibility());
        assertTrue(container.getChildAt(0) instanceof FrameSurfaceView);
        // The callbacks are awaited with real-time timeouts of 2 and 3 seconds, not by advancing
        // the looper clock.
        assertTrue(started.await(2, TimeUnit.SECONDS));
        assertTrue(ended.await(3, TimeUnit.SECONDS));

        // Hiding the container also removes the animation view from it.
        controller.setContainerVisibility(View.GONE);
        assertEquals(0, container.getChildCount());
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void enterRoomQueueShowsEachEntryInTurnThenHidesTheContainer() {
        RelativeLayout container = container();
        EnterRoomQueue queue = new EnterRoomQueue(container.getContext());
        queue.setContainer(container);
        // Levels up to 7 have no entry effect; 8 to 14 are tier 2.
        queue.enqueue(7, R.drawable.level_0_s, "quiet");
        queue.enqueue(10, R.drawable.level_0_s, "first");
        ItemInfo vip = new ItemInfo();
        vip.effectType = 2;
        vip.label = "vip";
        vip.iconRes = R.drawable.level_0_s;
        // The priority flag puts vip ahead of the entries queued earlier, so vip is shown first.
        vip.priority = true;
        queue.add(vip);

        queue.playNext();
        assertEquals("vip", shownName(container));
        // A second playNext while vip is on screen keeps vip there instead of replacing it.
        queue.playNext();
        assertEquals("vip", shownName(container));

        // After 2000 ms the entry ends and the container is hidden and emptied. The entry named
        // first appears after a further 1000 ms, and quiet never shows.
        advance(2000);
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(0, container.getChildCount());
        advance(1000);
        assertEquals("first", shownName(container));
        advance(3000);
        assertEquals(0, container.getChildCount());
        // getChildAt returns null for an index past the end, so this is a second check that the
        // container is empty.
        assertNull(container.getChildAt(0));
    }

    @Test
    public void entryOfATierWithoutEffectLetsTheNextOnePlay() {
        RelativeLayout container = container();
        EnterRoomQueue queue = new EnterRoomQueue(container.getContext());
        queue.setContainer(container);
        // Level 30 falls in a tier with no effect view, so that entry is skipped and within 2000
        // ms the level-10 entry is on screen.
        queue.enqueue(30, R.drawable.level_0_s, "high");
        queue.enqueue(10, R.drawable.level_0_s, "next");
        queue.playNext();
        advance(2000);
        assertEquals("next", shownName(container));
    }

    @Test
    public void levelsAreGroupedInTiersOfSeven() {
        EnterRoomQueue queue = new EnterRoomQueue(container().getContext());
        // As the cases below show, levels 8 to 14 give tier 2 and 15 gives tier 3, one tier per
        // seven levels, while 0 gives -1.
        assertEquals(-1, queue.calcLevel(0));
        assertEquals(1, queue.calcLevel(7));
        assertEquals(2, queue.calcLevel(8));
        assertEquals(2, queue.calcLevel(14));
        assertEquals(3, queue.calcLevel(15));
    }

    /**
     * Requires the container to be visible with exactly one entry view, then returns the name text
     * of that view.
     */
    private static String shownName(RelativeLayout container) {
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(1, container.getChildCount());
        EnterRoomSecondEffectView view = (EnterRoomSecondEffectView) container.getChildAt(0);
        return ((TextView) view.findViewById(R.id.name)).getText().toString();
    }
}
