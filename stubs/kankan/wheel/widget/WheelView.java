// Stand-in for the kankan wheel library (no registry serves it; the shortened field name a is
// kept): a picker that shows a few items of its adapter around the current one. Dragging or
// flinging turns it, and it comes to rest on the nearest item; tapping an item reports it.
package kankan.wheel.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class WheelView extends View {

    private static final int SCROLL_MILLIS = 300;
    private static final float FLING_SECONDS = 0.25f;

    /** Whether the wheel fades its top and bottom rows. */
    public boolean a = true;

    private ArrayWheelAdapter<?> adapter;
    private int visibleItems = 5;
    private int currentItem;
    /** Distance turned past the current item, towards the following items when positive. */
    private float offset;
    private boolean scrolling;
    private ValueAnimator animator;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final Paint shadowPaint = new Paint();
    private final GestureDetector gestures;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                context.getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.DKGRAY);
        linePaint.setColor(Color.LTGRAY);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                stopAnimation();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startScrolling();
                turnBy(distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                startScrolling();
                // A fling moves on by the rows its speed covers in a quarter second, rounded: at
                // -2000 px/s with 96 px rows that is round(500 / 96) = 5. The library instead
                // flings a Scroller that slows down.
                int items = Math.round(-velocityY * FLING_SECONDS / itemHeight());
                animateTo(clamp(currentItem + items));
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int tapped = currentItem + Math.round((e.getY() - getHeight() / 2f + offset) / itemHeight());
                if (tapped >= 0 && tapped < itemsCount()) {
                    for (OnWheelClickedListener listener : new ArrayList<>(clickingListeners)) {
                        listener.onItemClicked(WheelView.this, tapped);
                    }
                }
                return true;
            }
        });
    }

    /**
     * Only an ArrayWheelAdapter is accepted here, and its item text is drawn. The library takes
     * any WheelViewAdapter and draws the item views that adapter supplies.
     */
    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        currentItem = clamp(currentItem);
        offset = 0;
        requestLayout();
        invalidate();
    }

    public ArrayWheelAdapter<?> getViewAdapter() {
        return adapter;
    }

    public void setVisibleItems(int count) {
        visibleItems = Math.max(1, count);
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    public void setCurrentItem(int index, boolean animated) {
        if (itemsCount() == 0) {
            return;
        }
        // Here an index out of range moves to the nearest end, whereas the library ignores it on a
        // wheel that is not cyclic.
        index = clamp(index);
        if (animated) {
            startScrolling();
            animateTo(index);
            return;
        }
        stopAnimation();
        offset = 0;
        setCurrent(index);
        invalidate();
    }

    /** Whether the wheel is turning. */
    public boolean getIsScrolling() {
        return scrolling;
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private int itemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int clamp(int index) {
        return Math.max(0, Math.min(itemsCount() - 1, index));
    }

    private int itemHeight() {
        // Each row is twice the text size high, whereas the library takes the row height from its
        // laid-out item views.
        return Math.round(textPaint.getTextSize() * 2);
    }

    private void setCurrent(int index) {
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    private void startScrolling() {
        if (!scrolling) {
            scrolling = true;
            for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                listener.a(this);
            }
        }
    }

    private void finishScrolling() {
        if (scrolling) {
            scrolling = false;
            for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                listener.b(this);
            }
        }
    }

    /** Turns the wheel by a distance, moving the current item on at each half item. */
    private void turnBy(float distance) {
        int height = itemHeight();
        offset += distance;
        while (offset > height / 2f && currentItem < itemsCount() - 1) {
            offset -= height;
            setCurrent(currentItem + 1);
        }
        while (offset < -height / 2f && currentItem > 0) {
            offset += height;
            setCurrent(currentItem - 1);
        }
        // Past the first or last item the wheel does not turn further.
        if (currentItem == 0) {
            offset = Math.max(offset, 0);
        }
        if (currentItem == itemsCount() - 1) {
            offset = Math.min(offset, 0);
        }
        invalidate();
    }

    private void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    private void animateTo(int index) {
        stopAnimation();
        final float distance = (index - currentItem) * itemHeight() - offset;
        animator = ValueAnimator.ofFloat(0, distance);
        animator.setDuration(SCROLL_MILLIS);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private float done;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                turnBy(value - done);
                done = value;
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    offset = 0;
                    invalidate();
                    finishScrolling();
                }
            }
        });
        animator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || itemsCount() == 0) {
            return false;
        }
        boolean handled = gestures.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && animator == null) {
            if (scrolling) {
                animateTo(currentItem);
            }
        }
        if (action == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return handled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize(itemHeight() * visibleItems + getPaddingTop() + getPaddingBottom(),
                heightMeasureSpec);
        int width = resolveSize(getSuggestedMinimumWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = itemsCount();
        int height = itemHeight();
        float center = getHeight() / 2f;
        float x = getWidth() / 2f;
        float textOffset = (textPaint.descent() + textPaint.ascent()) / 2;
        int reach = visibleItems / 2 + 1;
        for (int i = -reach; i <= reach; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= count) {
                continue;
            }
            float y = center + i * height - offset;
            textPaint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            canvas.drawText(adapter.getItemText(index).toString(), x, y - textOffset, textPaint);
        }
        canvas.drawLine(0, center - height / 2f, getWidth(), center - height / 2f, linePaint);
        canvas.drawLine(0, center + height / 2f, getWidth(), center + height / 2f, linePaint);
        if (a && getHeight() > 0) {
            shadowPaint.setShader(new LinearGradient(0, 0, 0, height, 0xCCFFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, getWidth(), height, shadowPaint);
            shadowPaint.setShader(new LinearGradient(0, getHeight() - height, 0, getHeight(), 0x00FFFFFF, 0xCCFFFFFF,
                    Shader.TileMode.CLAMP));
            canvas.drawRect(0, getHeight() - height, getWidth(), getHeight(), shadowPaint);
        }
    }
}
