/*
 * A RelativeLayout that, while interception is enabled (the default), claims every touch stream
 * from its children in onInterceptTouchEvent. Passing false to setInterceptTouchEventState lets
 * its children receive touches normally.
 */
package com.eldanex.qiqi.ui.findanchor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class InterceptRelativeLayout extends RelativeLayout {
	private boolean interceptEnabled = true;

	public InterceptRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InterceptRelativeLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return interceptEnabled;
	}
	
	public void setInterceptTouchEventState(boolean state){
		interceptEnabled = state;
	}
	
	public boolean getInterceptTouchEventState(){
		return interceptEnabled;
	}

}
