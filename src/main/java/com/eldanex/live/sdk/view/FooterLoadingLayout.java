/*
 * Footer view for a pull-to-refresh list that shows a text label, a pull icon and a separate
 * refreshing icon, and changes which are visible and animated in its state methods. The
 * constructor inflates the layout, finds the three views, loads two rotate animations and reads
 * the three label strings, then calls d() to hide the refreshing icon. a(), b() and c() write one
 * of the stored labels into the text view, so the label setters take effect only on the next of
 * those calls. c() also pauses the audio player returned by IjkAudioPlayer.getInstance.
 */
package com.eldanex.live.sdk.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldanex.live.sdk.AppResources;
import com.eldanex.medialibrary.player.IjkAudioPlayer;
import com.handmark.pulltorefresh.library.LoadingLayoutBase;

public class FooterLoadingLayout extends LoadingLayoutBase {

	private FrameLayout container;
	private TextView pullText;
	private CharSequence pullLabel;
	private CharSequence refreshingLabel;
	private CharSequence releaseLabel;
	private ImageView pullIcon;
	private ImageView refreshingIcon;
	private RotateAnimation reverseAnimation;
	private RotateAnimation rotateAnimation;

	public FooterLoadingLayout(Context context) {
		super(context);
		// Inflating with this as the root attaches the layout to this view, which is what lets the
		// next findViewById find fl_inner.
		LayoutInflater.from(context).inflate(AppResources.Layout2.li_home_footer_loadinglayout, this);
		container = (FrameLayout) findViewById(AppResources.Id.fl_inner);
		pullText = (TextView) container.findViewById(AppResources.Id.pull_to_refresh_text);
		refreshingIcon = (ImageView) container.findViewById(AppResources.Id.pull_to_refreshing);
		pullIcon = (ImageView) container.findViewById(AppResources.Id.pull_icon);
		initAnimations();
		((FrameLayout.LayoutParams) container.getLayoutParams()).gravity = Gravity.TOP;
		pullLabel = context.getString(AppResources.StringRes.li_home_pull_label);
		refreshingLabel = context.getString(AppResources.StringRes.li_home_refreshing_label);
		releaseLabel = context.getString(AppResources.StringRes.li_home_release_label);

		pullIcon.setVisibility(View.VISIBLE);
		// The refreshing icon starts hidden and neither icon is animating, while the pull icon
		// stays visible from the line above.
		d();
	}

	private void initAnimations() {
		reverseAnimation = (RotateAnimation) AnimationUtils.loadAnimation(getContext(),AppResources.AnimRes.li_reverse_anim);
		// One LinearInterpolator is shared by both animations, so each rotates at a constant
		// angular speed.
		LinearInterpolator lin = new LinearInterpolator();
		reverseAnimation.setInterpolator(lin);
		rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(getContext(), AppResources.AnimRes.li_rotating);

		rotateAnimation.setInterpolator(lin);
	}

	@Override
	public int getContentSize() {
		// Reports the inner container's height rather than this view's, so extra space in the
		// outer layout is not counted.
		return container.getHeight();
	}

	@Override
	public void a() {
		// Clearing first drops any rotation that b() started or left applied, so the pull icon is
		// back in its unrotated pose.
		pullIcon.clearAnimation();
		pullIcon.setVisibility(View.VISIBLE);
		pullText.setText(pullLabel);
	}

	@Override
	public void b() {
		// Plays the reverse rotation on the pull icon and shows the release label.
		pullIcon.startAnimation(reverseAnimation);
		pullText.setText(releaseLabel);
	}

	@Override
	public void a(float scaleOfLayout) {
	}

	@Override
	public void c() {
		pullText.setText(refreshingLabel);
		refreshingIcon.setVisibility(View.VISIBLE);
		pullIcon.clearAnimation();
		// The pull icon is hidden here and only a() makes it visible again, because d() leaves it
		// as it is.
		pullIcon.setVisibility(View.GONE);
		// The spinner keeps running until d() clears it.
		refreshingIcon.startAnimation(rotateAnimation);
		IjkAudioPlayer mIjkPlayer = IjkAudioPlayer.getInstance(getContext());
		mIjkPlayer.pausePlay();
	}

	@Override
	public void d() {
		pullIcon.clearAnimation();
		// Stops both animations and hides the spinner, but leaves the pull icon's visibility and
		// the label text unchanged.
		refreshingIcon.clearAnimation();
		refreshingIcon.setVisibility(View.GONE);
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		// Only stored; the text view shows the new value the next time a() writes pullLabel.
		this.pullLabel = pullLabel;
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		this.refreshingLabel = refreshingLabel;
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		this.releaseLabel = releaseLabel;
	}
}
