/*
 * RelativeLayout that reports its size changes and touch events to optional listeners. Size
 * changes are posted to a Handler rather than delivered inside onSizeChanged; touches are passed
 * to the listener before normal dispatch.
 */
package com.eldanex.qiqi.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 重写了onSizeChanged方法,通过Handler延后通知尺寸变化
 * 
 */
public class ResizeLayout extends RelativeLayout {

	/**
	 * A no-argument Handler binds to the looper of the thread that builds the view, normally the
	 * UI thread.
	 */
	private Handler handler = new Handler();

	private ResizeListener resizeListener;
	
	private DispatchTouchListener touchListener;

	public interface ResizeListener {
		public void onResize(int width, int height, int oldWidth, int oldHeight);
	}

	public ResizeLayout(Context context) {
		super(context);
	}

	public ResizeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnDispatchTouchListener(DispatchTouchListener listener) {
		touchListener = listener;
	}
	
	public void setOnResizeListener(ResizeListener listener) {
		resizeListener = listener;
	}

	@Override
	protected void onSizeChanged(final int w, final int h, final int oldw,
			final int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Posting runs the listener after the current layout pass returns; the listener field is
		// read when the post runs, not when the size changed.
		handler.post(new Runnable() {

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
		// ACTION_DOWN falls through into default, so every action reaches the listener; the
		// listener cannot consume the event, because super's result is always returned.
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
        	
        default:      
        	if (touchListener != null) {
        		touchListener.onDispatchTouch(ev);
        	}
        }
		return super.dispatchTouchEvent(ev);
	}
	
	public interface DispatchTouchListener {
		public void onDispatchTouch(MotionEvent ev);
	}
	
}
