/*
 * Shows playback controls for a recorded audio file: confirm and cancel buttons, a play/pause
 * button, a seek bar, a time label and a WaveLine. setMediaFile builds and synchronously prepares
 * a MediaPlayer and registers a prepared listener that starts playback. startTimer then queues a
 * message every 100 ms to ProgressHandler, which on the handler's thread moves the seek bar,
 * rewrites the time label and feeds a random amplitude to the WaveLine. playState moves between
 * STATE_STOPPED, STATE_PLAYING and STATE_IDLE, which acts as paused. stopTimer always ends in
 * reset, which releases the player, so hiding, detaching, completion and a failed prepare all
 * discard it.
 */
package com.eldanex.live.sdk.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.eldanex.live.lib.util.DisplayUtil;
import com.eldanex.live.sdk.AppResources;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class RecordCompView extends LinearLayout {
	private final String className = getClass().getSimpleName();
	private ImageButton btnConfirm, btnCancel;
	private WaveLine waveLine;
	private ImageButton ibPlayControl;
	private TextView tvRecordTime;
	private SeekBar seekBar;
	private ProgressHandler progressHandler;
	private int screenWidth;
	private MediaPlayer mediaPlayer;
	/**
	 * STATE_IDLE is the paused state: pause sets it and play resumes the existing player only from
	 * it.
	 */
	private final int STATE_IDLE = 1, STATE_PLAYING = 2, STATE_STOPPED = 3;
	private File mediaFile;
	/**
	 * Starting as STATE_STOPPED sends the first play tap down the path that builds a new player.
	 */
	private int playState = STATE_STOPPED;
	private ConversationAdapter listener;
	private Context context;
	private View rootView;
	private Timer timer;
	private TimerTask timerTask;

	public RecordCompView(final Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public RecordCompView(final Context context, final AttributeSet attr) {
		super(context, attr);
		this.context = context;
		initViews();
	}

	public RecordCompView(final Context context, final AttributeSet attr, final int defStyle) {
		super(context, attr, defStyle);
		this.context = context;
		initViews();
	}

	/**
	 * Total length in seconds, supplied by the caller; it is used as the right-hand time in the
	 * label instead of the player's duration.
	 */
	private long recordTime;

	public void setRecordTime(long sec) {
		recordTime = sec;
	}

	@Override
	public void onWindowFocusChanged(final boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		if (hasFocus()) {
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// stopTimer also runs reset, so detaching releases the player.
		stopTimer();
	}

	@Override
	public void setVisibility(final int visibility) {
		super.setVisibility(visibility);
		if (visibility == VISIBLE) {
			onShown();
		} else {
			// stopTimer below runs reset, which overwrites this text with zero over the recorded
			// total.
			tvRecordTime.setText("00:00/00:00");
			stopTimer();
		}
	}

	private void onShown() {
		showButtons();
	}

	public void setAudioDialogClickListener(final ConversationAdapter l) {
		listener = l;
	}

	private void updatePlayButton(final int state) {
		// Without a player the play icon shows, whatever state is passed.
		if (mediaPlayer != null && state == STATE_PLAYING) {
			ibPlayControl.setBackgroundResource(AppResources.DrawableRes.record_pause);
		} else {
			ibPlayControl.setBackgroundResource(AppResources.DrawableRes.record_play);
		}
	}

	private void initViews() {
		rootView = LayoutInflater.from(context).inflate(AppResources.Layout2.seekbar_view_layout, this, true);
		btnConfirm = (ImageButton) findViewById(AppResources.Id.ibActionConfirm);
		btnCancel = (ImageButton) findViewById(AppResources.Id.ibActionCancel);
		ibPlayControl = (ImageButton) findViewById(AppResources.Id.ibPlayControll);
		waveLine = (WaveLine) findViewById(AppResources.Id.waveLine);

		ibPlayControl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				if (mediaPlayer != null && playState == STATE_PLAYING) {
					pause();
				} else {
					play();
				}
			}
		});
		tvRecordTime = (TextView) findViewById(AppResources.Id.tvRecordTime);
		seekBar = (SeekBar) findViewById(AppResources.Id.seekBar);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(final SeekBar seekBar) {
				if (mediaPlayer != null) {
					// Progress is a percentage, and the duration is divided first in integer math:
					// 4567 ms at progress 50 gives 45 * 50 = 2250 ms. The seek-complete listener
					// then starts playback even if the player was paused.
					mediaPlayer.seekTo(((mediaPlayer.getDuration() / 100) * seekBar.getProgress()));
				}
			}

			@Override
			public void onStartTrackingTouch(final SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
			}
		});
		// Read once here; showButtons slides each button a third of this width.
		screenWidth = DisplayUtil.getScreenWidth();
		btnConfirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				if (listener != null) {
					listener.onConfirm();
				}
			}
		});
		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				if (listener != null) {
					listener.onCancel();
				}
			}
		});
		// The handler is built on the constructing thread, so timer ticks are handled on that
		// thread's looper rather than on the timer thread.
		progressHandler = new ProgressHandler(this);
	}

	private void showButtons() {
		// Buttons fade from half to full alpha while sliding outward; on a 1080 px screen each
		// moves 360 px, with overshoot, over 300 ms.
		AnimatorSet as = new AnimatorSet();
		btnCancel.setVisibility(View.VISIBLE);
		btnConfirm.setVisibility(View.VISIBLE);
		as.playTogether(
				ObjectAnimator.ofFloat(btnCancel, "alpha", 0.5f, 1),
				ObjectAnimator.ofFloat(btnConfirm, "alpha", 0.5f, 1),
				ObjectAnimator.ofFloat(btnCancel, "translationX", 0, -screenWidth / 3),
				ObjectAnimator.ofFloat(btnConfirm, "translationX", 0, screenWidth / 3));

		as.setDuration(300);
		as.setInterpolator(new OvershootInterpolator());
		as.start();
	}

	private void play() {
		seekBar.setThumb(getResources().getDrawable(AppResources.DrawableRes.seek_bar_thumb));
		// Resume only from pause; after reset the player is null, so every other case rebuilds it
		// through setMediaFile.
		if (mediaPlayer != null && playState == STATE_IDLE) {
			mediaPlayer.start();
			playState = STATE_PLAYING;
			waveLine.start();
			startTimer();
		} else {
			// Set before setMediaFile so the state already reads playing while the player
			// prepares.
			playState = STATE_PLAYING;
			setMediaFile(mediaFile);
		}
		updatePlayButton(playState);
	}

	private void pause() {
		// The timer keeps running while paused, but ProgressHandler only updates in STATE_PLAYING,
		// so progress freezes.
		if (mediaPlayer != null && playState == STATE_PLAYING) {
			mediaPlayer.pause();
			playState = STATE_IDLE;
		}
		waveLine.stop();
		updatePlayButton(playState);

	}

	private void reset() {
		waveLine.stop();
		if (mediaPlayer != null) {
			// stop is called only while playing; reset and release follow in all cases, and
			// nulling the field makes the next play rebuild the player.
			if (playState == STATE_PLAYING) {
				mediaPlayer.stop();
			}
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		playState = STATE_STOPPED;
		updatePlayButton(playState);
		seekBar.setProgress(0);
		tvRecordTime.setText("00:00/" + formatTime(recordTime));
	}

	public void setMediaFile(final File file) {
		mediaFile = file;
		// If the file does not exist, no player is made and nothing else changes.
		if (mediaFile.exists()) {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(final MediaPlayer mp) {
					seekBar.setProgress(100);
					seekBar.setThumb(getResources().getDrawable(AppResources.DrawableRes.thumb));
					// stopTimer ends in reset, which releases the player and returns the seek bar
					// to 0.
					stopTimer();
				}
			});
			MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {
					mediaPlayer.start();
					playState = STATE_PLAYING;
					updatePlayButton(playState);
					waveLine.start();
				}
			};
			mediaPlayer.setOnPreparedListener(preparedListener);
			mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {

				@Override
				public void onSeekComplete(MediaPlayer mp) {
					mediaPlayer.start();
					playState = STATE_PLAYING;
					updatePlayButton(playState);
				}
			});

			try {
				mediaPlayer.setDataSource(mediaFile.getAbsolutePath());
				// prepare blocks the calling thread until the file is ready.
				mediaPlayer.prepare();
			} catch (final IOException e) {
				e.printStackTrace();
				// stopTimer runs reset, which releases the partly set-up player.
				playState = STATE_STOPPED;
				stopTimer();
				return;
			}
			seekBar.setProgress(0);
			// A maximum of 100 matches the percentage math in seekTo and in ProgressHandler.
			seekBar.setMax(100);
			startTimer();
		}
	}

	private void startTimer() {
		// Cancel any earlier timer so only one ticks at a time.
		if (timer != null) {
			timer.cancel();
		}
		timerTask = new TimerTask() {

			@Override
			public void run() {
				progressHandler.sendEmptyMessage(0);
			}
		};
		timer = new Timer();
		// The first tick fires at once, then every 100 ms; the task only posts a message, so no
		// view is touched on the timer thread.
		timer.scheduleAtFixedRate(timerTask, 0, 100);
	}

	/**
	 * Examples: 75 gives "01:15"; 3725 gives hour 1, minute 62 % 60 = 2, second 3725 - 3600 - 120
	 * = 5, so "01:02:05". Above 99 hours the result is fixed at "99:59:59", and zero or less gives
	 * "00:00".
	 */
	private String formatTime(long sec) {
		String time = null;
		if (sec <= 0) {
			time = "00:00";
		} else {
			long min = sec / 60;
			if (min < 60) {
				sec = sec % 60;
				time = twoDigits(min) + ":" + twoDigits(sec);
			} else {
				long hour = min / 60;
				if (hour > 99) {
					return "99:59:59";
				}
				min = min % 60;
				sec = sec - hour * 3600 - min * 60;
				time = twoDigits(hour) + ":" + twoDigits(min) + ":" + twoDigits(sec);
			}
		}
		return time;
	}

	/**
	 * Formats the current seconds like formatTime and adds the formatted total after a slash; 130
	 * of 300 gives "02:10/05:00".
	 */
	public void updateTimeText(long curSec, long totalSec) {
		if (curSec <= 0) {
			tvRecordTime.setText("00:00/" + formatTime(totalSec));
		} else {
			long min = curSec / 60;
			if (min < 60) {
				curSec = curSec % 60;
				tvRecordTime.setText(twoDigits(min) + ":" + twoDigits(curSec) + "/" + formatTime(totalSec));
			} else {
				long hour = min / 60;
				if (hour > 99) {
					tvRecordTime.setText("99:59:59/05:00");
				}
				min = min % 60;
				curSec = curSec - hour * 3600 - min * 60;
				tvRecordTime.setText(twoDigits(hour) + ":" + twoDigits(min) + ":" + twoDigits(curSec) + "/" + formatTime(totalSec));
			}
		}
	}

	private String twoDigits(final long n) {
		// Only 0 to 9 get a leading zero; negative numbers and numbers of 10 or more print
		// unchanged.
		return (n >= 0 && n < 10) ? "0" + Long.toString(n) : "" + n;
	}

	/**
	 * Public, but it also resets the player, so a caller that stops the timer also loses playback
	 * and position.
	 */
	public void stopTimer() {
		if (timer != null) {
			timer.cancel();
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		reset();
	}

	/**
	 * Static with a weak reference, so queued ticks do not keep the view alive after it is gone.
	 */
	private static class ProgressHandler extends Handler {

		private WeakReference<RecordCompView> viewRef;
		private RecordCompView view;
		private Random random = new Random();

		public ProgressHandler(final RecordCompView player) {
			viewRef = new WeakReference<RecordCompView>(player);
		}

		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
				case 0:
					view = viewRef.get();
					// Ticks that arrive after a pause, after reset or after the view is collected
					// do nothing.
					if (view != null && view.mediaPlayer != null && view.playState == view.STATE_PLAYING) {
						float position = view.mediaPlayer.getCurrentPosition();
						long duration = view.mediaPlayer.getDuration();
						// position is a float, so the division is not truncated: 2500 of 10000 ms
						// gives progress 25.
						view.seekBar.setProgress((int) ((position / duration) * 100) - 0);
						// The current position is converted from milliseconds to whole seconds.
						view.updateTimeText(view.mediaPlayer.getCurrentPosition() / 1000, view.recordTime);
						// The amplitude is random in 10 to 39 and is not taken from the audio.
						view.waveLine.setAmplitude(random.nextInt(30) + 10);
					}
					break;

				default:
					break;
			}
		}
	}

}
