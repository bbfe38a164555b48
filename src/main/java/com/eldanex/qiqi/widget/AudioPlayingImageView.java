/*
 * Shows a static first frame until startPlaying() swaps in an animated drawable and starts it;
 * stopPlaying() stops it and restores the frame.
 */
package com.eldanex.qiqi.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.eldanex.qiqi.R;

public class AudioPlayingImageView extends ImageView {

	AnimationDrawable animDrawable;
	boolean playing = false;

	public AudioPlayingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		resetImage();
	}

	private void resetImage() {
		setImageResource(R.drawable.qiqi_audio_play_first);
	}

	public void startPlaying() {
		setImageResource(R.drawable.qiqi_audio_play_anim);
		playing = true;
		// The cast relies on the animation resource inflating to an AnimationDrawable.
		animDrawable = (AnimationDrawable) getDrawable();
		animDrawable.start();
	}

	public void stopPlaying() {
		playing = false;
		// Before the first startPlaying() there is nothing to stop, so only the flag is cleared.
		if (animDrawable != null) {
			animDrawable.stop();
			resetImage();
		}
	}

	public boolean isPlaying() {
		return playing;
	}

}
