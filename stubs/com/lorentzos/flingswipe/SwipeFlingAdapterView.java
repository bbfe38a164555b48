// Stand-in for the card stack of the app's swipe-cards fork (the served swipecards 1.0.9 stacks the
// views of an Adapter; this fork keeps its own list of items and card views, and the app calls it
// by its shortened member names): the items of the stack, top first, shown as up to three cards
// inflated from the cardLayout attribute; the top card follows a horizontal drag and, let go far
// enough or flung by a()/b(), leaves to that side.
package com.lorentzos.flingswipe;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;

public class SwipeFlingAdapterView extends FrameLayout {

    /** What the stack tells its owner. */
    public interface c_2 {
        /** The top item left the stack (it is no longer in a); called after the side it left to. */
        void a(a_2 removed);

        /** The top item leaves to the left (it is still the first of a). */
        void a(Object dataObject);

        /** The top item leaves to the right (it is still the first of a). */
        void b(Object dataObject);

        /** Few items are left: this many. */
        void a(int itemsInAdapter);

        /** The top card is dragged: -1 all the way left, 1 all the way right. */
        void a(float scrollProgressPercent);

        /** The card below follows the drag: its scale, how far the drag has gone (0..1), its offset. */
        void a(float scale, float direction, float progress);

        /** The cards were shown again for the items now in the stack. */
        void a();
    }

    /** A tap on a card: its index among the children, and its view. */
    public interface b_2 {
        void a(int itemPosition, View currentView);
    }

    private static final int MAX_VISIBLE = 3;
    private static final int MIN_STACK = 3;

    /** The items of the stack, the top one first. */
    public final ArrayList<a_2> a = new ArrayList<a_2>();
    /** While true (the top card shows its info face) the top card cannot be dragged away. */
    public boolean b;

    private final int cardLayout;
    private final int touchSlop;
    private c_2 flingListener;
    private b_2 clickListener;
    private float downX;
    private float downY;
    private boolean dragging;

    public SwipeFlingAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SwipeFlingCards);
        cardLayout = array.getResourceId(R.styleable.SwipeFlingCards_cardLayout, 0);
        array.recycle();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setFlingListener(c_2 listener) {
        flingListener = listener;
    }

    public void setOnItemClickListener(b_2 listener) {
        clickListener = listener;
    }

    /** Adds items at the bottom of the stack. */
    public void a(ArrayList<a_2> items) {
        a.addAll(items);
        showCards();
    }

    /** Flings the top card to the right (the app's like button). */
    public void a() {
        fling(true);
    }

    /** Flings the top card to the left (the app's dislike button). */
    public void b() {
        fling(false);
    }

    /** The top card, or null when the stack is empty. */
    public SwipeFlingItemView getSelectedView() {
        return getChildCount() == 0 ? null : (SwipeFlingItemView) getChildAt(getChildCount() - 1);
    }

    /** One card per item for the first items, the top item's card last (drawn on top). */
    private void showCards() {
        int wanted = Math.min(MAX_VISIBLE, a.size());
        while (getChildCount() > wanted) {
            removeViewAt(0);
        }
        while (getChildCount() < wanted) {
            addView(LayoutInflater.from(getContext()).inflate(cardLayout, this, false), 0);
        }
        for (int i = 0; i < wanted; i++) {
            SwipeFlingItemView card = (SwipeFlingItemView) getChildAt(wanted - 1 - i);
            card.setTranslationX(0);
            card.setRotation(0);
            card.a(a.get(i), i);
        }
        if (flingListener != null) {
            flingListener.a();
        }
    }

    private void fling(boolean right) {
        if (a.isEmpty()) {
            return;
        }
        a_2 item = a.get(0);
        if (flingListener != null) {
            if (right) {
                flingListener.b(item);
            } else {
                flingListener.a((Object) item);
            }
        }
        a.remove(item);
        if (flingListener != null) {
            flingListener.a(item);
        }
        showCards();
        if (flingListener != null && a.size() <= MIN_STACK) {
            flingListener.a(a.size());
        }
    }

    private void dragTo(float dx) {
        SwipeFlingItemView top = getSelectedView();
        float progress = Math.max(-1f, Math.min(1f, dx / Math.max(1, getWidth() / 2)));
        top.setTranslationX(dx);
        top.setRotation(15f * progress);
        if (flingListener != null) {
            flingListener.a(progress);
            float direction = Math.abs(progress);
            flingListener.a(0.9f + 0.1f * direction, direction, 0f);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        SwipeFlingItemView top = getSelectedView();
        if (top == null || b || !top.getInterceptTouchEventState() || top.a(event)) {
            return false;
        }
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = event.getX();
            downY = event.getY();
            dragging = false;
            return false;
        case MotionEvent.ACTION_MOVE:
            dragging = Math.abs(event.getX() - downX) > touchSlop;
            return dragging;
        default:
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        SwipeFlingItemView top = getSelectedView();
        if (top == null) {
            return false;
        }
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = event.getX();
            downY = event.getY();
            return true;
        case MotionEvent.ACTION_MOVE:
            if (!b && Math.abs(event.getX() - downX) > touchSlop) {
                dragging = true;
            }
            if (dragging) {
                dragTo(event.getX() - downX);
            }
            return true;
        case MotionEvent.ACTION_UP:
            float dx = event.getX() - downX;
            if (dragging && Math.abs(dx) > getWidth() / 4) {
                fling(dx > 0);
            } else {
                if (dragging) {
                    dragTo(0);
                } else if (clickListener != null && Math.abs(event.getY() - downY) <= touchSlop) {
                    clickListener.a(getChildCount() - 1, top);
                }
            }
            dragging = false;
            return true;
        case MotionEvent.ACTION_CANCEL:
            dragTo(0);
            dragging = false;
            return true;
        default:
            return true;
        }
    }
}
