/*
 * Lays every adapter item out as a child in one row and shifts all of them left by the scroll
 * offset on each layout. onLayout rebuilds the children whenever their count differs from the
 * adapter's, and the data observer forces that by removing them all. contentWidth, measured in
 * onLayout, bounds scrollTo. Drags past the touch slop are taken from the children and scroll the
 * row. A touch that never passes the slop and ends in onTouchEvent is matched to a child and
 * reported as an item click.
 */
package com.eldanex.live.sdk.photopicker;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list that lays its adapter's views out in one row, left to right, and scrolls sideways. A tap
 * on a row that its own views do not take reaches the item click listener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    /**
     * Pixels the row is shifted left, kept between 0 and contentWidth minus the view's width.
     */
    private int scrollOffset;
    /**
     * Sum of the children's measured widths at the last layout; it is 0 before the first layout,
     * so scrollTo then clamps every offset to 0.
     */
    private int contentWidth;
    private final int touchSlop;
    private float downX;
    private float lastX;
    /**
     * Set once the finger moves farther than touchSlop from the down point. It stays set until the
     * next down, and while it is set a lift is not taken as a tap.
     */
    private boolean dragging;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            // With no children left, the next onLayout finds a count that differs from the
            // adapter's and inflates every item again.
            removeAllViewsInLayout();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            // Unregistering the old adapter keeps its later changes from clearing this row.
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // A new adapter starts scrolled fully to the left.
        scrollOffset = 0;
        removeAllViewsInLayout();
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        int height = bottom - top;
        // Children are kept while their count matches the adapter's. Each rebuild passes a null
        // convert view, so every item view is made afresh.
        if (getChildCount() != adapter.getCount()) {
            removeAllViewsInLayout();
            for (int i = 0; i < adapter.getCount(); i++) {
                View child = adapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    // Items without layout params take their own width and the full row height.
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                // Adding in layout with no layout request avoids starting another layout pass from
                // inside this one.
                addViewInLayout(child, -1, params, true);
            }
        }
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Width is unspecified so each child takes its natural width; height is exactly the
            // row's.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            // Example: widths 100 and 150 at offset 60 put the first child at -60..40 and the
            // second at 40..190, and contentWidth becomes 250.
            child.layout(x - scrollOffset, 0, x - scrollOffset + child.getMeasuredWidth(), height);
            x += child.getMeasuredWidth();
        }
        contentWidth = x;
    }

    /** Scrolls the row so that it starts {@code offset} pixels to the left, kept within the row. */
    private void scrollTo(int offset) {
        // Example: contentWidth 250 in a view 200 wide gives max 50, so an offset of 80 becomes
        // 50. A row narrower than the view gives max 0 and cannot scroll.
        int max = Math.max(0, contentWidth - getWidth());
        scrollOffset = Math.max(0, Math.min(max, offset));
        requestLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A sideways drag is taken from the row's views; taps stay with them.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    // Taking lastX here, not at the down point, starts the scroll from where the
                    // drag was taken, so the row does not jump by the slop.
                    lastX = ev.getX();
                }
                break;
            default:
                break;
        }
        // Once this returns true the rest of the gesture goes to onTouchEvent and the child
        // receives a cancel.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging || Math.abs(event.getX() - downX) > touchSlop) {
                    dragging = true;
                    // Moving the finger 20 pixels left makes lastX minus x equal 20, so the offset
                    // grows by 20 and the content follows the finger.
                    scrollTo(scrollOffset + (int) (lastX - event.getX()));
                    lastX = event.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    // Only a touch that stayed within the slop becomes an item click.
                    clickItemAt((int) event.getX(), (int) event.getY());
                }
                break;
            default:
                break;
        }
        // Taking every event keeps the whole gesture here, so ACTION_MOVE and ACTION_UP arrive.
        return true;
    }

    private void clickItemAt(int x, int y) {
        Rect rect = new Rect();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Hit rects are in this view's coordinates, the same as the event's.
            child.getHitRect(rect);
            if (rect.contains(x, y)) {
                // Child index equals adapter position because children are added in adapter order
                // and never reordered.
                performItemClick(child, i, adapter.getItemId(i));
                return;
            }
        }
    }
}
