/*
 * Image view that keeps a Handler and a Runnable which, when run, removes the view from layout by
 * setting it GONE.
 */
package com.eldanex.qiqi.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class AutoDisappearImageView extends ImageView {

	Handler handler;
	Runnable hideRunnable;
	public AutoDisappearImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHelpers();
	}
	
	private void initHelpers() {
		// A Handler created without arguments is bound to the looper of the thread that constructs
		// the view.
		handler = new Handler();
		hideRunnable = new Runnable() {
			
			@Override
			public void run() {
				setVisibility(View.GONE);
			}
		};
	}
}
