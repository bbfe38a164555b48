// Stand-in for the SlidingMenu library (no registry serves it; the shortened member names the app
// calls are kept): a frame with the menu behind and the screen's content above. Attached to an
// activity it takes over the activity's content; a() slides the content aside to show the menu
// (leaving behindOffset pixels of it in sight), b() slides it back, c() tells whether the menu
// shows. A touch on the content while the menu shows closes the menu.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;
    public static final int SLIDING_WINDOW = 0;
    public static final int SLIDING_CONTENT = 1;

    private static final int SLIDE_MILLIS = 250;

    /** Told when the menu has opened. */
    public interface e_2 {
        void a();
    }

    private final FrameLayout behind;
    private final FrameLayout above;
    private int mode = LEFT;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private int behindOffset;
    private float fadeDegree;
    private boolean menuShowing;
    private e_2 openedListener;

    public SlidingMenu(Context context) {
        super(context);
        behind = new FrameLayout(context);
        above = new FrameLayout(context);
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        behind.setVisibility(View.INVISIBLE);
    }

    /** Which side the menu opens on (LEFT or RIGHT). */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setTouchModeAbove(int touchModeAbove) {
        this.touchModeAbove = touchModeAbove;
    }

    public int getTouchModeAbove() {
        return touchModeAbove;
    }

    /** How much of the content stays in sight while the menu shows. */
    public void setBehindOffset(int behindOffset) {
        this.behindOffset = behindOffset;
        requestLayout();
    }

    /** How far the menu is dimmed while it slides in (0 none, 1 black). */
    public void setFadeDegree(float fadeDegree) {
        this.fadeDegree = fadeDegree;
    }

    public void setMenu(View menu) {
        behind.removeAllViews();
        behind.addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setContent(View content) {
        above.removeAllViews();
        above.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnOpenedListener(e_2 listener) {
        openedListener = listener;
    }

    /** Takes over the activity's content (SLIDING_CONTENT) or its whole window (SLIDING_WINDOW). */
    public void a(Activity activity, int slideStyle) {
        ViewGroup host = slideStyle == SLIDING_WINDOW ? (ViewGroup) activity.getWindow().getDecorView()
                : (ViewGroup) activity.findViewById(android.R.id.content);
        while (host.getChildCount() > 0) {
            View child = host.getChildAt(0);
            host.removeViewAt(0);
            above.addView(child, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        host.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        LayoutParams params = (LayoutParams) behind.getLayoutParams();
        params.width = Math.max(0, width - behindOffset);
        params.gravity = mode == RIGHT ? Gravity.RIGHT : Gravity.LEFT;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** Shows the menu. */
    public void a() {
        menuShowing = true;
        behind.setVisibility(View.VISIBLE);
        behind.setAlpha(1f - fadeDegree);
        int distance = Math.max(0, getWidth() - behindOffset);
        behind.animate().alpha(1f).setDuration(SLIDE_MILLIS);
        above.animate().translationX(mode == RIGHT ? -distance : distance).setDuration(SLIDE_MILLIS)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (menuShowing && openedListener != null) {
                            openedListener.a();
                        }
                    }
                });
    }

    /** Shows the content again. */
    public void b() {
        menuShowing = false;
        above.animate().translationX(0).setDuration(SLIDE_MILLIS).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (!menuShowing) {
                    behind.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /** Whether the menu shows. */
    public boolean c() {
        return menuShowing;
    }

    private boolean onContent(MotionEvent event) {
        float x = event.getX() - above.getTranslationX();
        return x >= 0 && x < above.getWidth();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return menuShowing && event.getActionMasked() == MotionEvent.ACTION_DOWN && onContent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (menuShowing && event.getActionMasked() == MotionEvent.ACTION_UP) {
            b();
        }
        return menuShowing;
    }
}
