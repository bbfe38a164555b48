// Stand-in for the swipe-menu list of the app's customised pull-to-refresh library: a
// RecyclerView whose rows slide sideways to show the menu laid out past their right edge (a row
// is a horizontal layout whose last children, e.g. a delete button, lie beyond its width). A row
// stays open when slid past half its menu; touching another row closes it.
package com.handmark.pulltorefresh.library.swipemenu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SwipeRecyclerView extends RecyclerView {

    private final int touchSlop;
    private View touchedRow;
    private View openRow;
    private boolean swiping;
    private float downX;
    private float downY;
    private int startScroll;

    public SwipeRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private static int menuWidth(View row) {
        if (!(row instanceof ViewGroup) || ((ViewGroup) row).getChildCount() == 0) {
            return 0;
        }
        ViewGroup group = (ViewGroup) row;
        return Math.max(0, group.getChildAt(group.getChildCount() - 1).getRight() - group.getWidth());
    }

    private void closeOpenRow() {
        if (openRow != null) {
            openRow.scrollTo(0, 0);
            openRow = null;
        }
    }

    @Override
    public void onChildDetachedFromWindow(View child) {
        // A row leaving the screen is reused for another item: it comes back closed.
        child.scrollTo(0, 0);
        if (child == openRow) {
            openRow = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = event.getX();
            downY = event.getY();
            swiping = false;
            touchedRow = findChildViewUnder(downX, downY);
            startScroll = touchedRow == null ? 0 : touchedRow.getScrollX();
            if (openRow != null && openRow != touchedRow) {
                closeOpenRow();
                return true;
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (startsSwipe(event)) {
                return true;
            }
            break;
        default:
            break;
        }
        return super.onInterceptTouchEvent(event);
    }

    /** Whether the move since the touch-down is a sideways swipe on a row with a menu. */
    private boolean startsSwipe(MotionEvent event) {
        float dx = event.getX() - downX;
        float dy = event.getY() - downY;
        swiping = touchedRow != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)
                && menuWidth(touchedRow) > 0;
        return swiping;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // a touch-down that no child took brings its moves here, not through onInterceptTouchEvent
        if (!swiping && !(event.getActionMasked() == MotionEvent.ACTION_MOVE && startsSwipe(event))) {
            return super.onTouchEvent(event);
        }
        int menu = menuWidth(touchedRow);
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_MOVE:
            int scroll = startScroll + Math.round(downX - event.getX());
            touchedRow.scrollTo(Math.max(0, Math.min(menu, scroll)), 0);
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            swiping = false;
            if (touchedRow.getScrollX() > menu / 2) {
                touchedRow.scrollTo(menu, 0);
                openRow = touchedRow;
            } else {
                touchedRow.scrollTo(0, 0);
                if (openRow == touchedRow) {
                    openRow = null;
                }
            }
            return true;
        default:
            return true;
        }
    }
}
