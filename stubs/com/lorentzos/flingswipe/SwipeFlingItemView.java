// Stand-in for the card view of the app's swipe-cards fork (the served swipecards 1.0.9 has no
// such class; the shortened member names the app calls are kept): a card that shows one item of
// the stack and can turn between its main face and its info face.
package com.lorentzos.flingswipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public abstract class SwipeFlingItemView extends FrameLayout {

    public SwipeFlingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The root of the face the card shows. */
    public abstract View getRoot();

    /** Whether the card shows its info face. */
    public abstract boolean a();

    /** Shows an item of the stack at its position in the list. */
    public void a(a_2 item, int listPosition) {
    }

    /** Turns to the main face. */
    public void b() {
    }

    /** Turns to the info face. */
    public void c() {
    }

    /** Whether a touch belongs to a control on the card, so it must not move the card. */
    public boolean a(MotionEvent event) {
        return false;
    }

    private boolean interceptEnabled = true;

    /** While enabled (the default) the card takes every touch from its children, so the stack can drag it. */
    public void setInterceptTouchEventState(boolean state) {
        interceptEnabled = state;
    }

    public boolean getInterceptTouchEventState() {
        return interceptEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return interceptEnabled;
    }
}
