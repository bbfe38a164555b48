/*
 * Header view for a pull-to-refresh list that swaps still images in a bottom-aligned image view
 * and runs a frame animation. a(float) picks a frame from a fixed list according to the scale it
 * receives. a() and b() set fixed frames. c() loads an animated drawable, starts it and pauses the
 * audio player from IjkAudioPlayer.getInstance, and d() stops it. The label setters do nothing.
 */
package com.eldanex.live.sdk.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.eldanex.live.sdk.AppResources;
import com.eldanex.medialibrary.player.IjkAudioPlayer;
import com.handmark.pulltorefresh.library.LoadingLayoutBase;

import java.util.ArrayList;
import java.util.List;

public class LittleHeaderLoadingLayout extends LoadingLayoutBase {

	private FrameLayout container;
	private ImageView iconView;
	private List<Integer> frames;
	private AnimationDrawable frameAnimation;

	public LittleHeaderLoadingLayout(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(AppResources.Layout2.li_home_pulltorefresh_little_header, this);
		container = (FrameLayout) findViewById(AppResources.Id.fl_inner);
		iconView = (ImageView) container.findViewById(AppResources.Id.iv_pull_icon);
		((FrameLayout.LayoutParams) container.getLayoutParams()).gravity = Gravity.BOTTOM;
		frames = new ArrayList<Integer>();
		initFrames();
		d();
	}

	/**
	 * Builds 23 entries in order, so list index i holds li_refresh_(i+1).
	 */
	private void initFrames() {
		frames.add(AppResources.DrawableRes.li_refresh_1);
		frames.add(AppResources.DrawableRes.li_refresh_2);
		frames.add(AppResources.DrawableRes.li_refresh_3);
		frames.add(AppResources.DrawableRes.li_refresh_4);
		frames.add(AppResources.DrawableRes.li_refresh_5);
		frames.add(AppResources.DrawableRes.li_refresh_6);
		frames.add(AppResources.DrawableRes.li_refresh_7);
		frames.add(AppResources.DrawableRes.li_refresh_8);
		frames.add(AppResources.DrawableRes.li_refresh_9);
		frames.add(AppResources.DrawableRes.li_refresh_10);
		frames.add(AppResources.DrawableRes.li_refresh_11);
		frames.add(AppResources.DrawableRes.li_refresh_12);
		frames.add(AppResources.DrawableRes.li_refresh_13);
		frames.add(AppResources.DrawableRes.li_refresh_14);
		frames.add(AppResources.DrawableRes.li_refresh_15);
		frames.add(AppResources.DrawableRes.li_refresh_16);
		frames.add(AppResources.DrawableRes.li_refresh_17);
		frames.add(AppResources.DrawableRes.li_refresh_18);
		frames.add(AppResources.DrawableRes.li_refresh_19);
		frames.add(AppResources.DrawableRes.li_refresh_20);
		frames.add(AppResources.DrawableRes.li_refresh_21);
		frames.add(AppResources.DrawableRes.li_refresh_22);
		frames.add(AppResources.DrawableRes.li_refresh_23);
	}

	@Override
	public void a() {
		iconView.setImageResource(AppResources.DrawableRes.li_refresh_21);
	}

	@Override
	public void b() {
		iconView.setImageResource(AppResources.DrawableRes.li_refresh_23);
	}

	@Override
	public void c() {
		iconView.setImageResource(AppResources.DrawableRes.li_home_pullrefresh_head_cycle);
		if(frameAnimation == null) {
			// The cast requires li_home_pullrefresh_head_cycle to be an AnimationDrawable. The
			// drawable is fetched only when no cached one exists, and d() clears the cache so the
			// next c() fetches it again.
			frameAnimation = (AnimationDrawable) iconView.getDrawable();
		}
		frameAnimation.start();
		IjkAudioPlayer mIjkPlayer = IjkAudioPlayer.getInstance(getContext());
		mIjkPlayer.pausePlay();
	}

	@Override
	public void d() {
		if(frameAnimation != null){
			// Stopping and then nulling the field makes the next c() read the drawable again; the
			// image view keeps showing whatever frame it was on.
			frameAnimation.stop();
			frameAnimation = null;
		}
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {

	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {

	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {

	}

	@Override
	public void a(float scaleOfLayout) {
		if (scaleOfLayout > 0f && scaleOfLayout < 1f) {
			// Scales 0..1 onto 22 steps. For example, scale 0.5 gives index 11 and shows
			// frames.get(10), li_refresh_11. Scales below 2/22 (about 0.09) give index 0 or 1 and
			// leave the image unchanged, so li_refresh_2 is the first frame shown.
			int index = (int) (22 * scaleOfLayout);
			if (index > 1 && index < 22) {
				iconView.setImageResource(frames.get(index-1));
			}
		}
	}

	@Override
	public int getContentSize() {
		// Uses the inner container's height, as in the footer, rather than this view's.
		return container.getHeight();
	}
}
