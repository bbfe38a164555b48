package com.eldanex.qiqi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A layer that covers a screen part with a spinner while it loads. The screens name showing it
 * show(), showLoading() or startLoading(), and hiding it hide(), hideLoading() or
 * stopLoading().
 */
public class LoadingFramelayout extends FrameLayout {

	private final ProgressBar spinner;

	public LoadingFramelayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		spinner = new ProgressBar(context);
		addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	public void show() {
		setVisibility(View.VISIBLE);
		spinner.setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	public void showLoading() {
		show();
	}

	public void hideLoading() {
		hide();
	}

	public void startLoading() {
		show();
	}

	public void stopLoading() {
		hide();
	}
}
