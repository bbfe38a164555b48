/*
 * Drives GPullToRefreshListView with synthetic touch events on a Robolectric activity, then
 * advances the main looper's clock to see when a refresh ends. The refresh time is read back
 * through PrefsUtil under update_time with the key home, the same key given to
 * setRefreshedTimeKey. A pull from the top calls the listener once. finishRefreshDelayed keeps the
 * refresh until two seconds after it began and then stores the time. finishRefreshNow(false) ends
 * the refresh at once and stores none. setUp must lay the list out with an adapter before any
 * touch is sent.
 */
package com.eldanex.qiqi.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.eldanex.modules.util.PrefsUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The home lists' pull to refresh: a refresh shows for at least two seconds, then stores its time. */
@RunWith(RobolectricTestRunner.class)
public class GPullToRefreshListViewTest {

    private Activity activity;
    private GPullToRefreshListView list;
    private int refreshes;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
        list = new GPullToRefreshListView(activity);
        // Only a pull from the top can start a refresh.
        list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        list.setRefreshedTimeKey("home");
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Counts listener calls, so the test can tell that one pull gives exactly one
                // refresh.
                refreshes++;
            }
        });
        list.getRefreshableView().setAdapter(new ArrayAdapter<String>(activity,
                android.R.layout.simple_list_item_1, new String[] { "a", "b", "c" }));
        activity.setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Runs the pending layout passes, so the list has its size before the first touch arrives.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void touch(int action, float y) {
        long now = SystemClock.uptimeMillis();
        // Every event is stamped with the current uptime at x = 100, and the last argument is the
        // meta state 0.
        MotionEvent event = MotionEvent.obtain(now, now, action, 100, y, 0);
        list.dispatchTouchEvent(event);
        // The event comes from obtain's shared pool, so it is handed back once it has been
        // dispatched.
        event.recycle();
    }

    /** Pulls the list down from its top far past the header and lets go. */
    private void pullDown() {
        touch(MotionEvent.ACTION_DOWN, 10);
        // Ten moves of 60 pixels each, from y = 60 to y = 600, starting from a down at y = 10.
        for (int y = 60; y <= 600; y += 60) {
            touch(MotionEvent.ACTION_MOVE, y);
        }
        touch(MotionEvent.ACTION_UP, 600);
    }

    private long storedTime() {
        return PrefsUtil.getLong(activity, "update_time", "home");
    }

    @Test
    public void pulledRefreshEndsTwoSecondsAfterItStartedAndStoresItsTime() {
        pullDown();
        assertEquals(1, refreshes);
        assertTrue(list.l());

        // The data came back at once: the refresh still shows until two seconds have passed.
        list.finishRefreshDelayed(true, true);
        // At 1.5 s the two seconds have not yet passed, so the refresh still shows and the stored
        // time is still 0, which means nothing has been stored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(list.o());
        assertEquals(0L, storedTime());

        // 1.5 s + 0.6 s = 2.1 s, past the two-second minimum, so the refresh has ended and a time
        // above 0 is stored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(list.o());
        assertTrue(storedTime() > 0);
    }

    @Test
    public void refreshFinishedWithoutTheTimeFlagStoresNoTime() {
        pullDown();
        // With false the refresh ends without waiting for the looper, and no time is written.
        list.finishRefreshNow(false);
        assertFalse(list.o());
        assertEquals(0L, storedTime());
    }
}
