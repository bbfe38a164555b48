/*
 * Robolectric test of BaseFragmentActivity through a minimal subclass. The theme is set before
 * setup runs onCreate. The test then follows the screen from creation through a back press to its
 * destruction, checking the title view and ActivityStack along the way.
 */
package com.eldanex.live.lib.widget.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.eldanex.live.lib.R;
import com.eldanex.modules.app.ActivityStack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * A live SDK screen starts with its title bar (li_title_view, in a window themed LiveTitleTheme),
 * stands in the app's ActivityStack until it is destroyed, and the back key finishes it.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseFragmentActivityTest {

    public static class Screen extends BaseFragmentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(new FrameLayout(this));
            // setTitle is called after setContentView, and the test expects the text to appear in
            // the base class's mTitleTextView.
            setTitle("Room list");
        }
    }

    @Test
    public void aScreenHasItsTitleBarAndStandsInTheStack() {
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class);
        // The theme is set on the activity before setup calls onCreate, so the window is created
        // with LiveTitleTheme.
        controller.get().setTheme(R.style.LiveTitleTheme);
        controller.setup();
        Screen screen = controller.get();

        assertSame(screen, ActivityStack.top());
        assertEquals("Room list", screen.mTitleTextView.getText().toString());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        controller.destroy();
        assertTrue(!ActivityStack.activities.contains(screen));
    }
}
