package com.eldanex.qiqi.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.eldanex.qiqi.R;

/**
 * The sound icon of a voice message in the chat. It faces right for messages on the left and is
 * mirrored for messages on the right; while the voice plays its waves run.
 */
public class FriendVoiceImageView extends ImageView {

	private boolean left;
	private Uri uri;

	public FriendVoiceImageView(Context context) {
		this(context, null);
	}

	public FriendVoiceImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setImageResource(R.drawable.qiqi_friend_voice_playing);
		stopPlayAnim();
	}

	public void setIsLeft(boolean left) {
		this.left = left;
		setScaleX(left ? 1f : -1f);
	}

	public boolean isLeft() {
		return left;
	}

	public void setUri(Uri uri) {
		this.uri = uri;
	}

	public Uri getUri() {
		return uri;
	}

	public void startPlayAnim() {
		Drawable drawable = getDrawable();
		if (drawable instanceof AnimationDrawable) {
			((AnimationDrawable) drawable).stop();
			((AnimationDrawable) drawable).start();
		}
	}

	/** Stops the waves and shows them whole. */
	public void stopPlayAnim() {
		Drawable drawable = getDrawable();
		if (drawable instanceof AnimationDrawable) {
			AnimationDrawable frames = (AnimationDrawable) drawable;
			frames.stop();
			frames.selectDrawable(frames.getNumberOfFrames() - 1);
		}
	}
}
