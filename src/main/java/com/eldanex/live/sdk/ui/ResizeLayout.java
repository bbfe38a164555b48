package com.eldanex.live.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * The room's root layout. It reports its size changes (the soft keyboard coming and going) after
 * the layout pass, and a sideways fling over the room clears the screen (to the right) or brings
 * the overlays back (to the left).
 */
public class ResizeLayout extends RelativeLayout {

    public interface OnResizeListener {
        void onResize(int w, int h, int oldw, int oldh);
    }

    public interface ClearScreenCallback {
        void setOverlayHidden(boolean hidden);
    }

    private OnResizeListener resizeListener;
    private ClearScreenCallback clearScreenCallback;
    private final GestureDetector flingDetector;

    public ResizeLayout(Context context) {
        this(context, null);
    }

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        flingDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (clearScreenCallback != null && Math.abs(velocityX) > Math.abs(velocityY) * 2) {
                    clearScreenCallback.setOverlayHidden(velocityX > 0);
                    return true;
                }
                return false;
            }
        });
    }

    public void setOnResizeListener(OnResizeListener listener) {
        resizeListener = listener;
    }

    public void setClearScreenCallback(ClearScreenCallback callback) {
        clearScreenCallback = callback;
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        post(new Runnable() {
            @Override
            public void run() {
                if (resizeListener != null) {
                    resizeListener.onResize(w, h, oldw, oldh);
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The fling is watched, not taken: the room's views still get every event.
        flingDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
