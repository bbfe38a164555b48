// Stand-in for the base view of the app's customised pull-to-refresh library (no registry serves
// that fork; the shortened member names the app calls are kept). A vertical layout of header,
// refreshable view and footer: when the refreshable view is at its start (or end) and the user
// pulls further, the layout scrolls the header (or footer) into sight; let go past its size and
// the refresh listener runs until onRefreshComplete()/c() puts the view back at rest.
package com.handmark.pulltorefresh.library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.eldanex.qiqi.R;
import com.handmark.pulltorefresh.library.a.b_2;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    private static final int SCROLL_MILLIS = 200;

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        /** Whether the view may be pulled from its end. */
        public boolean d() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING
    }

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** OnRefreshListener under its shortened name: a() is onRefresh. */
    public abstract static class e_2<V extends View> implements OnRefreshListener<V> {
        public abstract void a(PullToRefreshBase<V> refreshView);

        @Override
        public final void onRefresh(PullToRefreshBase<V> refreshView) {
            a(refreshView);
        }
    }

    /** OnRefreshListener2 under its shortened name: a() pulls down, b() pulls up. */
    public abstract static class f_2<V extends View> implements OnRefreshListener2<V> {
        public abstract void a(PullToRefreshBase<V> refreshView);

        public abstract void b(PullToRefreshBase<V> refreshView);

        @Override
        public final void onPullDownToRefresh(PullToRefreshBase<V> refreshView) {
            a(refreshView);
        }

        @Override
        public final void onPullUpToRefresh(PullToRefreshBase<V> refreshView) {
            b(refreshView);
        }
    }

    /** The side the current (or last) pull comes from. */
    protected Mode a;
    /** Header loading layout. */
    protected LoadingLayoutBase e;
    /** Footer loading layout. */
    protected LoadingLayoutBase f;

    private Mode mode;
    private State state = State.RESET;
    private final T refreshableView;
    private final FrameLayout refreshableViewWrapper;
    private final int touchSlop;
    private final float friction;
    private boolean scrollingWhileRefreshing;
    private final boolean showViewWhileRefreshing;
    private boolean beingDragged;
    private float initialY;
    private float lastY;
    private ValueAnimator scrollAnimator;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
        int modeValue = array.getInt(R.styleable.PullToRefresh_ptrMode, Mode.PULL_FROM_START.ordinal());
        mode = Mode.values()[Math.max(0, Math.min(modeValue, Mode.values().length - 1))];
        a = mode == Mode.PULL_FROM_END ? mode : Mode.PULL_FROM_START;
        friction = Math.max(1f, array.getFloat(R.styleable.PullToRefresh_ptrFriction, 2f));
        scrollingWhileRefreshing = array.getBoolean(R.styleable.PullToRefresh_ptrScrollingWhileRefreshingEnabled, false);
        showViewWhileRefreshing = array.getBoolean(R.styleable.PullToRefresh_ptrShowViewWhileRefreshing, true);

        refreshableView = createRefreshableView(context, attrs);
        if (array.hasValue(R.styleable.PullToRefresh_ptrRefreshableViewBackground)) {
            refreshableView.setBackgroundDrawable(array.getDrawable(R.styleable.PullToRefresh_ptrRefreshableViewBackground));
        }
        refreshableViewWrapper = new FrameLayout(context);
        refreshableViewWrapper.addView(refreshableView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(refreshableViewWrapper, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        e = b(context, Mode.PULL_FROM_START, array);
        f = b(context, Mode.PULL_FROM_END, array);
        array.recycle();
        updateUIForMode();
    }

    /** Makes the view the user scrolls inside this layout. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the refreshable view shows its first content (a pull from the start may begin). */
    protected abstract boolean isReadyForPullStart();

    /** Whether the refreshable view shows its last content (a pull from the end may begin). */
    protected abstract boolean isReadyForPullEnd();

    /** Makes the loading layout of one side. */
    protected LoadingLayoutBase b(Context context, Mode mode, TypedArray attrs) {
        return new b_2(context, mode, getPullToRefreshScrollDirection(), attrs);
    }

    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setMode(Mode mode) {
        if (mode != this.mode) {
            this.mode = mode;
            updateUIForMode();
        }
    }

    public final Mode getCurrentMode() {
        return a;
    }

    public final State getState() {
        return state;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    public final void setHeaderLayout(LoadingLayoutBase layout) {
        removeLoadingLayouts();
        e = layout;
        updateUIForMode();
    }

    public final void setFooterLayout(LoadingLayoutBase layout) {
        removeLoadingLayouts();
        f = layout;
        updateUIForMode();
    }

    /** Whether the list may be scrolled while a refresh runs (attribute ptrScrollingWhileRefreshingEnabled). */
    public final void setScrollingWhileRefreshingEnabled(boolean allow) {
        scrollingWhileRefreshing = allow;
    }

    /** Whether a refresh the user pulled for is running. */
    public final boolean l() {
        return state == State.REFRESHING;
    }

    /** Whether any refresh is running. */
    public final boolean o() {
        return state == State.REFRESHING || state == State.MANUAL_REFRESHING;
    }

    /** Starts a refresh from code; the loading layout shows it as after a pull. */
    public final void p() {
        if (!o()) {
            a = mode.permitsPullFromStart() ? Mode.PULL_FROM_START : Mode.PULL_FROM_END;
            a(State.MANUAL_REFRESHING, true);
        }
    }

    /** Ends the running refresh: the view goes back to rest. */
    public void c() {
        if (o()) {
            a(State.RESET);
        }
    }

    public final void onRefreshComplete() {
        c();
    }

    /** Moves to a state; a refreshing state takes whether to scroll its loading layout into sight. */
    protected final void a(State state, boolean... params) {
        this.state = state;
        switch (state) {
        case RESET:
            q();
            break;
        case PULL_TO_REFRESH:
            layoutOf(a).a();
            break;
        case RELEASE_TO_REFRESH:
            d();
            break;
        case REFRESHING:
        case MANUAL_REFRESHING:
            c(params.length > 0 && params[0]);
            break;
        default:
            break;
        }
    }

    /** A refresh starts: the loading layout shows it and the listener is called. */
    protected void c(boolean doScroll) {
        layoutOf(a).c();
        if (doScroll) {
            if (showViewWhileRefreshing) {
                a(a == Mode.PULL_FROM_END ? getFooterSize() : -getHeaderSize());
            } else {
                a(0);
            }
        }
        callRefreshListener();
    }

    /** Pulled far enough: letting go now starts the refresh. */
    protected void d() {
        layoutOf(a).b();
    }

    /** Back at rest: both loading layouts reset and the view scrolls back. */
    protected void q() {
        beingDragged = false;
        e.d();
        f.d();
        a(0);
    }

    /** Sizes the loading layouts again and hides them behind the padding. */
    private void refreshLoadingViewsSize() {
        int header = e.getParent() == this ? getHeaderSize() : 0;
        int footer = f.getParent() == this ? getFooterSize() : 0;
        setPadding(getPaddingLeft(), -header, getPaddingRight(), -footer);
    }

    protected final int getHeaderSize() {
        return e.getMeasuredHeight();
    }

    protected final int getFooterSize() {
        return f.getMeasuredHeight();
    }

    /** Scrolls the loading layouts: below 0 shows the header, above 0 the footer. */
    protected final void setHeaderScroll(int value) {
        int limit = Math.round(Math.max(getHeight(), getHeaderSize() + getFooterSize()) / friction);
        scrollTo(0, Math.max(-limit, Math.min(limit, value)));
    }

    /** Scrolls smoothly to value (see setHeaderScroll). */
    protected final void a(int value) {
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
            scrollAnimator = null;
        }
        if (getScrollY() == value) {
            return;
        }
        scrollAnimator = ValueAnimator.ofInt(getScrollY(), value);
        scrollAnimator.setDuration(SCROLL_MILLIS);
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderScroll((Integer) animation.getAnimatedValue());
            }
        });
        scrollAnimator.start();
    }

    private LoadingLayoutBase layoutOf(Mode side) {
        return side == Mode.PULL_FROM_END ? f : e;
    }

    private void callRefreshListener() {
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (a == Mode.PULL_FROM_END) {
                onRefreshListener2.onPullUpToRefresh(this);
            } else {
                onRefreshListener2.onPullDownToRefresh(this);
            }
        }
    }

    private void removeLoadingLayouts() {
        if (e != null && e.getParent() == this) {
            removeView(e);
        }
        if (f != null && f.getParent() == this) {
            removeView(f);
        }
    }

    private void updateUIForMode() {
        removeLoadingLayouts();
        if (mode.permitsPullFromStart()) {
            addView(e, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (mode.d()) {
            addView(f, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        a = mode == Mode.PULL_FROM_END ? mode : Mode.PULL_FROM_START;
        requestLayout();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        post(new Runnable() {
            @Override
            public void run() {
                refreshLoadingViewsSize();
            }
        });
    }

    private boolean pullAllowed() {
        return mode != Mode.DISABLED && mode != Mode.MANUAL_REFRESH_ONLY;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        if (!pullAllowed()) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            beingDragged = false;
            return false;
        }
        if (action != MotionEvent.ACTION_DOWN && beingDragged) {
            return true;
        }
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            initialY = lastY = event.getY();
            beingDragged = false;
            break;
        case MotionEvent.ACTION_MOVE:
            if (!scrollingWhileRefreshing && o()) {
                return true;
            }
            float dy = event.getY() - initialY;
            if (Math.abs(dy) > touchSlop) {
                if (dy > 0 && mode.permitsPullFromStart() && isReadyForPullStart()) {
                    a = Mode.PULL_FROM_START;
                    beingDragged = true;
                } else if (dy < 0 && mode.d() && isReadyForPullEnd()) {
                    a = Mode.PULL_FROM_END;
                    beingDragged = true;
                }
                lastY = event.getY();
            }
            break;
        default:
            break;
        }
        return beingDragged;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!pullAllowed()) {
            return false;
        }
        if (!scrollingWhileRefreshing && o()) {
            return true;
        }
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            initialY = lastY = event.getY();
            return isReadyForPullStart() || isReadyForPullEnd();
        case MotionEvent.ACTION_MOVE:
            if (beingDragged) {
                lastY = event.getY();
                pullEvent();
                return true;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (beingDragged) {
                beingDragged = false;
                if (state == State.RELEASE_TO_REFRESH
                        && (onRefreshListener != null || onRefreshListener2 != null)) {
                    a(State.REFRESHING, true);
                } else if (o()) {
                    a(0);
                } else {
                    a(State.RESET);
                }
                return true;
            }
            break;
        default:
            break;
        }
        return false;
    }

    private void pullEvent() {
        int value;
        int size;
        LoadingLayoutBase layout = layoutOf(a);
        if (a == Mode.PULL_FROM_END) {
            value = Math.round(Math.max(initialY - lastY, 0) / friction);
            size = getFooterSize();
        } else {
            value = Math.round(Math.min(initialY - lastY, 0) / friction);
            size = getHeaderSize();
        }
        setHeaderScroll(value);
        if (value != 0 && !o()) {
            int threshold = layout.getContentSize() > 0 ? layout.getContentSize() : size;
            int distance = Math.abs(value);
            layout.a(threshold > 0 ? distance / (float) threshold : 1f);
            if (distance <= threshold) {
                if (state != State.PULL_TO_REFRESH) {
                    a(State.PULL_TO_REFRESH);
                }
            } else if (state != State.RELEASE_TO_REFRESH) {
                a(State.RELEASE_TO_REFRESH);
            }
        }
    }
}
