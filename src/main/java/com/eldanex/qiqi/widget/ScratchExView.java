/*
 * Combines a ScratchView and a tips TextView, inflated from one layout into this frame, and
 * reports scratch progress and clicks to a ScratchListener along with a stored position. initView
 * sets the eraser size to 0, and resetScratch shows the tips icon and raises it to 80. The first
 * progress report above zero hides the tips, and setListener supplies both the listener and the
 * position sent back with every event.
 */
package com.eldanex.qiqi.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.eldanex.qiqi.R;

public class ScratchExView extends FrameLayout {
	private TextView tipsView;
	private ScratchView scratchView;
	public Context context;

	/**
	 * Position passed back with each listener call; it is set only by setListener and defaults to
	 * 0.
	 */
	int index;
	public ScratchListener listener;

	public interface ScratchListener {
		void onScratchProgress(int position, int progress);
		void onScratchClick(int position, View v);
	}
	
	public ScratchExView(Context context) {
		super(context);
		initView(context);
	}

	public ScratchExView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ScratchExView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public ScratchExView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView(context);
	}

	public void initView(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.qiqi_scratch_item, this);
		scratchView = (ScratchView) findViewById(R.id.scratch_view);
		tipsView = (TextView) findViewById(R.id.tv_scratch_tips);
		tipsView.setCompoundDrawablePadding(10);
		scratchView.setEraserSize(0);

		scratchView.setEraseStatusListener(new ScratchView.EraseStatusListener() {
			@Override
			public void onProgress(int percent) {
				// Runs once per reset: after GONE, isShown is false, so later reports skip it; a
				// report of 0 percent leaves the tips visible.
				if (tipsView.isShown() && percent > 0) {
					tipsView.setVisibility(View.GONE);
				}
				if (listener != null) {
					listener.onScratchProgress(index, percent);
				}
			}

			@Override
			public void onClick(View view) {
				if (listener != null) {
					listener.onScratchClick(index, view);
				}
			}
		});
	}

	public void resetScratch() {
		Resources res = getResources();
		Drawable drawable = res.getDrawable(R.drawable.qiqi_private_photo_tips);
		// setCompoundDrawables draws with the drawable's own bounds, so they must be set first;
		// the minimum size serves as that size.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		tipsView.setCompoundDrawables(drawable, null, null, null);
		tipsView.setText("");
		// Showing the tips again lets the next report above 0 hide them once more.
		tipsView.setVisibility(View.VISIBLE);
		scratchView.setEraserSize(80);
	}

	public void setTipsTxt(String text) {
		tipsView.setText(text);
	}

	public void setWatermark(Bitmap watermark) {
		scratchView.setWatermark(watermark);
	}

	/**
	 * The resource-id and text overloads call refresh after setting the watermark; the Bitmap
	 * overload leaves that to ScratchView.
	 */
	public void setWatermark(int resId) {
		scratchView.setWatermark(resId);
		scratchView.refresh();
	}

	public void setWatermark(String text) {
		scratchView.setWatermark(text);
		scratchView.refresh();
	}

	/**
	 * Position and listener are stored together so every callback can say which item fired it.
	 */
	public void setListener(ScratchListener listener, int index) {
		this.listener = listener;
		this.index = index;
	}

}
