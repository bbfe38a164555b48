// Stand-in for the pull-to-refresh library (a customised fork, not served by any registry): a
// scrolling view that, pulled past its top or bottom and let go, tells its listener to refresh
// and shows its loading layout there until onRefreshComplete().
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Which ends may be pulled. */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean allowsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean allowsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final int touchSlop;
    private Mode mode = Mode.BOTH;
    private LoadingLayoutBase headerLayout;
    private LoadingLayoutBase footerLayout;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    private float downY;
    /** The end being pulled (PULL_FROM_START or PULL_FROM_END), or null. */
    private Mode pulling;
    private boolean refreshing;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public Mode getMode() {
        return mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
    }

    public void setHeaderLayout(LoadingLayoutBase layout) {
        if (headerLayout != null) {
            removeView(headerLayout);
        }
        headerLayout = layout;
        layout.setVisibility(GONE);
        addView(layout, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setFooterLayout(LoadingLayoutBase layout) {
        if (footerLayout != null) {
            removeView(footerLayout);
        }
        footerLayout = layout;
        layout.setVisibility(GONE);
        addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Ends the refresh: the loading layouts go back to rest and hide. */
    public void onRefreshComplete() {
        refreshing = false;
        pulling = null;
        for (LoadingLayoutBase layout : new LoadingLayoutBase[]{headerLayout, footerLayout}) {
            if (layout != null) {
                layout.d();
                layout.setVisibility(GONE);
            }
        }
    }

    /** Whether the view shows its first item at its top (it can't scroll up). */
    protected boolean isReadyForPullStart() {
        return !refreshableView.canScrollVertically(-1);
    }

    /** Whether the view shows its last item at its bottom (it can't scroll down). */
    protected boolean isReadyForPullEnd() {
        return !refreshableView.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing || mode == Mode.DISABLED) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = null;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && mode.allowsStart() && isReadyForPullStart()) {
                    pulling = Mode.PULL_FROM_START;
                } else if (-dy > touchSlop && mode.allowsEnd() && isReadyForPullEnd()) {
                    pulling = Mode.PULL_FROM_END;
                }
                break;
            default:
                break;
        }
        return pulling != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pulling == null || refreshing) {
            return super.onTouchEvent(event);
        }
        LoadingLayoutBase layout = pulling == Mode.PULL_FROM_START ? headerLayout : footerLayout;
        float distance = Math.abs(event.getY() - downY) / 2;
        int threshold = layout != null && layout.getContentSize() > 0
                ? layout.getContentSize() : touchSlop * 4;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (layout != null) {
                    layout.setVisibility(VISIBLE);
                    layout.a(distance / threshold);
                    if (distance >= threshold) {
                        layout.b();
                    } else {
                        layout.a();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (distance >= threshold) {
                    startRefreshing(pulling, layout);
                } else {
                    onRefreshComplete();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                onRefreshComplete();
                return true;
            default:
                return true;
        }
    }

    private void startRefreshing(Mode end, LoadingLayoutBase layout) {
        refreshing = true;
        if (layout != null) {
            layout.setVisibility(VISIBLE);
            layout.c();
        }
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
        if (onRefreshListener2 != null) {
            if (end == Mode.PULL_FROM_START) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }
}
