/*
 * Flies a small flower image from a given screen point to the centre of the room's video view.
 * show creates the animator for a container and records the start and end points. play adds the
 * image to the container and runs a fade-in, a shrink and a curved path together, and a listener
 * removes the image when they end.
 */
package com.eldanex.qiqi.ui.room;

import android.graphics.PointF;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eldanex.modules.animation.BezierAnimation;
import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.utils.UiUtils;

import java.util.ArrayList;

public class FlowerAnimator {
	private ImageView flowerView;
	private ViewGroup container;
	private Handler handler;
	public int[] startLocation = null;
	public int[] endLocation = null;

	private FlowerAnimator(ViewGroup root) {
		this.container = root;
		this.handler = new Handler();
	}

	/**
	 * giftEffectUrl is not read; loc must hold at least two values, x then y.
	 */
	public static FlowerAnimator show(ViewGroup parent, String giftEffectUrl,
			int[] loc) {
		FlowerAnimator fa = new FlowerAnimator(parent);
		fa.initLocations();
		fa.startLocation[0] = loc[0];
		fa.startLocation[1] = loc[1];
		return fa;
	}

	/**
	 * Runs only while either array is null. Example: a video view at (0, 200) sized 1080 by 600
	 * gives an end point of (540, 500). Before layout its width and height are 0, which gives its
	 * top-left corner instead.
	 */
	private void initLocations() {
		if (startLocation == null || endLocation == null) {
			startLocation = new int[2];
			endLocation = new int[2];

			View videoView = container.findViewById(R.id.room_video_view);
			videoView.getLocationOnScreen(endLocation);
			endLocation[0] += videoView.getWidth() / 2;
			endLocation[1] += videoView.getHeight() / 2;
		}
	}

	/**
	 * 撒花
	 */
	public void play() {
		animateFlower();
	}

	private void animateFlower() {

		int width = NetworkUtils.dipToPx(container.getContext(), 25.0F);
		int height = NetworkUtils.dipToPx(container.getContext(), 25.0F);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				width, height);

		if (flowerView == null) {
			flowerView = new ImageView(container.getContext());
			flowerView.setImageResource(R.drawable.room_anim_flower);
			container.addView(flowerView, params);
		}

		float startX = startLocation[0];
		// Starts 30 dp (twice 15 dp) above the given point.
		float startY = startLocation[1] - NetworkUtils.dipToPx(container.getContext(), 15.0F) * 2.0F;

		float endX = endLocation[0];
		float endY = endLocation[1];
		AlphaAnimation aa = new AlphaAnimation(0, 1);
		aa.setDuration(300l);

		// Fades in over 300 ms, then over the next 1000 ms shrinks from twice to half size while
		// following the curve. The set's false flag lets each animation keep its own interpolator.
		ScaleAnimation sa = new ScaleAnimation(2.0f, 0.5f, 2.0f, 0.5f);
		sa.setDuration(1000l);
		sa.setStartOffset(300l);

		ArrayList<PointF> pointFs = new ArrayList<>();
		pointFs.add(new PointF(startX, startY));
		// The control point lies halfway between the end point and the screen's right edge,
		// lowered by a fifth of startY. For example, a screen width of 1080 and an endX of 540
		// give x 810, so the flower swings out to the right.
		pointFs.add(new PointF(endX + (UiUtils.getScreenWidth() - endX) / 2f, endY + startY / 5f));
		pointFs.add(new PointF(endX, endY));
		BezierAnimation ba = new BezierAnimation(pointFs);
		ba.setDuration(1000l);
		ba.setStartOffset(300l);

		AnimationSet set = new AnimationSet(false);
		set.addAnimation(aa);
		set.addAnimation(sa);
		set.addAnimation(ba);
		flowerView.startAnimation(set);
		set.setAnimationListener(new RemoveFlowerListener());
	}

	private class RemoveFlowerListener implements Animation.AnimationListener {
		public RemoveFlowerListener() {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Removal is posted rather than done inside the callback, so the view leaves the
			// container after the current drawing pass. Clearing flowerView lets the next play add
			// a fresh image.
			handler.post(new Runnable() {

				@Override
				public void run() {
					if (flowerView != null) {
						container.removeView(flowerView);
					}
					flowerView = null;
				}
			});
		}
	}

}
