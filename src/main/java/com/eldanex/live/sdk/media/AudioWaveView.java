/*
 * Wraps a WaveLine inflated from a layout and forwards start, amplitude and stop calls to it, so
 * callers drive the wave without touching the inner view. The layout's ivWave0 view must be a
 * WaveLine, or the cast in initView fails.
 */
package com.eldanex.live.sdk.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.eldanex.live.sdk.AppResources;

public class AudioWaveView extends FrameLayout {
	private WaveLine waveLine;

	public AudioWaveView(Context context) {
		super(context);
		initView();
	}

	public AudioWaveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public AudioWaveView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(
				AppResources.Layout2.audio_record_wave_view_layout, this, true);
		waveLine = (WaveLine) findViewById(AppResources.Id.ivWave0);
	}

	public void startWave() {
		waveLine.start();
	}

	/**
	 * The value is handed to WaveLine unchanged.
	 */
	public void setAmplitude(double progress) {
		waveLine.setAmplitude(progress);
	}

	public void stopWave() {
		waveLine.stop();
	}

}
