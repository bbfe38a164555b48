/*
 * Wraps a seek bar, a play button, a position label and a separate thumb image, all found by
 * bindViews in a root view the caller passes in. The constructors bind nothing, so setProgress,
 * setEnabled and setMarginLeftForThumb do nothing until bindViews has run.
 */
package com.eldanex.live.sdk.media;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.eldanex.live.sdk.AppResources;

public class SeekBarViewLayout extends RelativeLayout {

	private SeekBar seekBar;
	private TextView tvCurrentPosition;
	private ImageButton btnPlay;
	private ImageView ivThumbView;
	/**
	 * Left margin the thumb image has in its layout, read in bindViews and added to every computed
	 * position.
	 */
	private int thumbBaseMargin = 0;

	public SeekBarViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private Handler handler = new Handler();

	public SeekBarViewLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 设置slidthumb的left margin
	 * 
	 * @param left
	 */
	public void setMarginLeftForThumb(int left) {
		if (seekBar != null && ivThumbView != null) {
			RelativeLayout.LayoutParams tmpLP = (RelativeLayout.LayoutParams) ivThumbView.getLayoutParams();
			// Maps progress to pixels along the track inside the seek bar's padding; float
			// division keeps fractions, so progress 50 of 100 on a 500 px bar with 20 px padding
			// each side gives 230.
			tmpLP.leftMargin = (int) (((float) (seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight()) * ((float) left / seekBar.getMax())));
			// Centres the thumb image on that point: 230 + 20 - 40/2 + 0 = 230 for a 40 px thumb
			// with no base margin.
			tmpLP.leftMargin += seekBar.getPaddingLeft() - ivThumbView.getWidth() / 2 + thumbBaseMargin;
			ivThumbView.setLayoutParams(tmpLP);
		}
	}

	public void setProgress(int progress) {
		if (seekBar != null) {
			seekBar.setProgress(progress);
		}
	}

	/**
	 * super is not called, so only the seek bar's enabled state changes.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		if (seekBar != null) {
			seekBar.setEnabled(enabled);
		}
	}

	public ImageView getIvThumbView() {
		return ivThumbView;
	}

	public ImageButton getPlayBtn() {
		return btnPlay;
	}

	public TextView getTvCurrentPosition() {
		return tvCurrentPosition;
	}

	public SeekBar getSeekBar() {
		return seekBar;
	}

	public void bindViews(View rootView) {
		seekBar = (SeekBar) rootView.findViewById(AppResources.Id.skPrgressBar);
		ivThumbView = (ImageView) rootView.findViewById(AppResources.Id.ivThumbView);
		btnPlay = (ImageButton) rootView.findViewById(AppResources.Id.playBtn);
		tvCurrentPosition = (TextView) rootView.findViewById(AppResources.Id.tvCurrentPositionTime);
		// The thumb starts hidden, and its base margin is read here before any call moves it.
		ivThumbView.setVisibility(View.INVISIBLE);
		thumbBaseMargin = ((RelativeLayout.LayoutParams) ivThumbView.getLayoutParams()).leftMargin;
	}
}
