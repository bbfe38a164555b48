/*
 * A list-row audio player view whose play button and seek bar drive a player instance obtained
 * from IjkAudioPlayer.getInstance, opening either a URI or a file path when play is called. While
 * playing, a Timer fires every 100 ms on a background thread and sends message 16 to PlayHandler.
 * The handler reads the player position on the handler's thread and advances the seek bar and time
 * label. If another package's task is on top, the tick pauses playback instead. Player callbacks
 * (prepared, seek complete, completion, error) and phone call state move playState among
 * PLAY_STOP, PLAY_START and PLAY_PAUSE. Listeners are registered on the player again after each
 * button tap and after a seek release that starts playback, so the callbacks reach this row.
 */
package com.eldanex.live.sdk.media;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.eldanex.live.lib.util.ClickFilter;
import com.eldanex.live.lib.util.DisplayUtil;
import com.eldanex.live.lib.widget.toast.ToastUtil;
import com.eldanex.live.sdk.AppResources;
import com.eldanex.medialibrary.inter.IAudioControll;
import com.eldanex.medialibrary.mic.inter.PhoneStateCallBack;
import com.eldanex.medialibrary.mic.receiver.PhoneReceiver;
import com.eldanex.medialibrary.player.IjkAudioPlayer;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class AudioPlayView extends FrameLayout
		implements
		SeekBar.OnSeekBarChangeListener,
		IAudioControll,
		PhoneStateCallBack,
		IMediaPlayer.OnErrorListener,
		IMediaPlayer.OnSeekCompleteListener,
		IMediaPlayer.OnInfoListener,
		IMediaPlayer.OnBufferingUpdateListener,
		IMediaPlayer.OnPreparedListener,
		IMediaPlayer.OnCompletionListener {
	private final String logTag = getClass().getSimpleName();

	// True when the foreground task belongs to another package.
	public static boolean isAppOnTop(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		// An empty task list gives false, so the progress timer keeps ticking.
		if (!tasks.isEmpty()) {
			ComponentName topActivity = tasks.get(0).topActivity;
			if (!topActivity.getPackageName().equals(context.getPackageName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Turns timer ticks (what == 16) into view updates on the thread that created it, reading the
	 * view through the playView field set once in the constructor.
	 */
	private static class PlayHandler extends Handler {
		private WeakReference<AudioPlayView> viewRef;
		private AudioPlayView playView;

		public PlayHandler(AudioPlayView playView) {
			viewRef = new WeakReference<AudioPlayView>(playView);
			this.playView = viewRef.get();
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 16:
				// progress tick posted by the timer
				if (playView != null && playView.playState == playView.PLAY_START) {
					double currentPosition = playView.player.getCurrentPosition();
					playView.duration = playView.player.getDuration();
					// The label only moves forward past the saved pause position, so on resume the
					// time does not jump back while the player seeks to it.
					if (currentPosition > playView.playPosition) {
						playView.showPosition((long) currentPosition / 1000);
					}
					if (playView.duration > 0) {
						// Percent played: 30000 ms of 120000 ms gives 25. The bar only advances
						// past the percent saved at pause or drag, so it does not flick back
						// during the seek.
						int pos = (int) (currentPosition / playView.duration * 100);
						if (currentPosition >= playView.playPosition && pos > playView.progress) {
							playView.seekBarLayout.setProgress(pos);
							playView.thumbView.setVisibility(View.VISIBLE);
						}

					}
				} else {
					// When not playing, the label shows the saved pause position in seconds.
					if (playView != null && playView.playPosition > 0) {
						playView.showPosition((long) (playView.playPosition / 1000));
					}
				}
				break;
			}
		}
	}

	/**
	 * Player position in milliseconds captured at pause; zero after stop, error or completion.
	 */
	private double playPosition;
	/**
	 * Last committed seek-bar percent (0 to 100) from a pause or a user drag; onPrepared seeks
	 * back to it when the source is reopened.
	 */
	private float progress;
	/**
	 * Track length in milliseconds, taken from the player or from setTvRecordTime seconds times
	 * 1000.
	 */
	private float duration;
	private PlayHandler handler;
	private TextView tvCurrentPosition;
	private int playState;
	private static final int PLAY_STOP = 0x0;
	private static final int PLAY_START = 0x1;
	private static final int PLAY_PAUSE = 0x2;
	private TimerTask progressTask;
	private Timer timer;
	private ImageButton playBtn;
	private OnClickListener clickListener;

	private ClickFilter clickGuard;
	private SeekBarViewLayout seekBarLayout;
	private IjkAudioPlayer player;
	private String uriDataSource;
	private String fileDataSource;
	private SeekBar seekBar;
	private ImageView thumbView;
	private long recordTime;
	/**
	 * Ringing and off-hook are folded into one in-call value, so a call pauses playback only once.
	 */
	private int callState = TelephonyManager.CALL_STATE_IDLE;
	private int listItemPosition = -1;

	public int getListItemPosition() {
		return listItemPosition;
	}

	/**
	 * Resets every piece of playback state and UI before taking the new position, so a reused row
	 * shows none of the previous item's progress. The player itself is not touched.
	 */
	public void setListItemPosition(int listItemPosition) {
		progress = 0;
		playPosition = 0;
		playState = PLAY_STOP;
		stopProgressTimer();
		updatePlayButton();
		seekBarLayout.setProgress(0);
		thumbView.setVisibility(View.INVISIBLE);
		this.listItemPosition = listItemPosition;
	}

	public CharSequence getResource() {
		return uriDataSource;
	}

	public AudioPlayView(Context context) {
		super(context);
		initView();
	}

	public AudioPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public AudioPlayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		playState = PLAY_STOP;
		// Obtained through getInstance with this context; the layout must be inflated before
		// bindViews looks up its children.
		player = IjkAudioPlayer.getInstance(getContext());
		LayoutInflater.from(getContext()).inflate(AppResources.Layout2.audio_play_view_layout, this,
				true);
		bindViews();
		handler = new PlayHandler(this);
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		this.clickListener = l;
		OnClickListener inclickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickGuard.isRepeatClick(v)) {
					return;
				}
				if (clickListener != null)
					clickListener.onClick(v);
				if (playState == PLAY_STOP || playState == PLAY_PAUSE) {
					play();
				} else
					pausePlay(true);
				// Registers on the player after each tap, so its callbacks come to this row.
				registerListeners();
			}
		};
		playBtn.setOnClickListener(inclickListener);
	}

	private void bindViews() {
		clickGuard = new ClickFilter();
		seekBarLayout = (SeekBarViewLayout) findViewById(AppResources.Id.seekbarlayout);
		// An empty listener makes the root clickable, so it consumes taps on the row.
		findViewById(AppResources.Id.root).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		seekBarLayout.bindViews(this);
		playBtn = seekBarLayout.getPlayBtn();
		seekBar = seekBarLayout.getSeekBar();
		thumbView = seekBarLayout.getIvThumbView();
		tvCurrentPosition = seekBarLayout.getTvCurrentPosition();
		clickGuard.addViews(new View[]{playBtn});

		seekBar.setOnSeekBarChangeListener(this);
		setOnClickListener(null);
	}

	private void registerListeners() {
		player.setOnInfoListener(this);
		player.setOnSeekCompleteListener(this);
		player.setOnErrorListener(this);
		player.setOnCompletionListener(this);
		player.setOnPreparedListener(this);
		player.setOnBufferingUpdateListener(this);
	}

	private void showPosition(long currentPosition) {
		TimeFormatter.showTime(currentPosition, tvCurrentPosition, TimeFormatter.TimeFormat.NORMAL);
	}

	private void startProgressTimer() {
		// Cancels any running timer first, so two calls never leave two timers ticking.
		stopProgressTimer();
		progressTask = new TimerTask() {
			@Override
			public void run() {
				// This runs on the Timer thread; pausing touches views, so it is posted to the
				// handler.
				if (isAppOnTop(getContext())) {
					stopProgressTimer();
					handler.post(new Runnable() {

						@Override
						public void run() {
							pausePlay(true);
						}
					});
				} else
					handler.sendEmptyMessage(16);
			}
		};
		timer = new Timer();
		// Fires at once, then every 100 ms.
		timer.scheduleAtFixedRate(progressTask, 0, 100);
	}

	private void stopProgressTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (progressTask != null) {
			progressTask.cancel();
			progressTask = null;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops ticks while off screen and unregisters from call-state updates; onAttachedToWindow
		// restarts the timer only if the row was still playing.
		stopProgressTimer();
		PhoneReceiver.unRegister(this);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		PhoneReceiver.register(this);
		if (playState == PLAY_START) {
			startProgressTimer();
		}
	}

	public TextView getTvRecordTime() {
		return new TextView(getContext());
	}

	public int getIjkAudioPlayerStatus() {
		return player.getCurrentState();
	}

	public void setStatusHint(int hint) {
	}

	public ImageView getIvDot() {
		return new ImageView(getContext());
	}

	private void updatePlayButton() {
		if (playState == PLAY_START) {
			playBtn.setImageResource(AppResources.DrawableRes.pause_btn);
			tvCurrentPosition.setTextColor(Color.parseColor("#FFFF0079"));
		} else if (playState == PLAY_PAUSE) {
			playBtn.setImageResource(AppResources.DrawableRes.play_btn);
			tvCurrentPosition.setTextColor(Color.parseColor("#FFFF0079"));
		} else {
			playBtn.setImageResource(AppResources.DrawableRes.play_btn);
			tvCurrentPosition.setTextColor(Color.parseColor("#FF333333"));
		}
	}

	private void openUri(String uriSource) {
		// A null or empty source throws. Otherwise the row is marked playing before preparation
		// ends; onPrepared then starts the player or seeks to the saved percent.
		if (uriSource == null || TextUtils.isEmpty(uriSource)) {
			throw new RuntimeException("uri not found");
		} else {
			Uri uri = Uri.parse(uriSource);
			player.openAudioWithURI(uri);
			playState = PLAY_START;
		}
	}

	private void openFile(String path) {
		if (path == null || TextUtils.isEmpty(path)) {
			throw new RuntimeException("file not found");
		} else {
			// Same as openUri, but the state is set before the file is opened.
			playState = PLAY_START;
			File file = new File(path);
			player.openAudioWithFile(file);
		}
	}

	/**
	 * Saves the position, then pauses and stops the player, so a later play reopens the source and
	 * onPrepared seeks back. With show true the bar keeps the percent; with false the row resets
	 * to stopped.
	 */
	public void pausePlay(boolean show) {
		Log.d(logTag, "pausePlay");
		if (player != null) {
			playPosition = player.getCurrentPosition();
			player.pause();
			player.stop();
			playState = PLAY_PAUSE;
		}
		// Zero duration gives zero instead of dividing by zero; 45000 ms of 90000 ms gives 50.
		progress = duration > 0 ? (int) (playPosition / duration * 100) : 0;
		if (show) {
			seekBar.setProgress((int) progress);
		} else {
			setStatus(PLAY_STOP);
		}
		stopProgressTimer();
		updatePlayButton();
	}

	public void play() {
		// A URI source wins when both are set and needs network or a cached copy, otherwise a
		// toast is shown and nothing changes. With neither source set, nothing happens.
		if (uriDataSource != null) {
			if (DisplayUtil.isNetworkAvailable(getContext())
					|| IjkAudioPlayer.getInstance(getContext())
							.checkCachedState(uriDataSource.toString())) {
				// Tells the player which row now controls it.
				player.setCurrentAudioControllView(this);
				openUri(uriDataSource);
				updatePlayButton();
				startProgressTimer();
			} else {
				ToastUtil.showToast(getContext(), AppResources.StringRes.li_net_error);
			}
		} else if (fileDataSource != null) {
			player.setCurrentAudioControllView(this);
			openFile(fileDataSource);
			updatePlayButton();
			startProgressTimer();
		}
	}

	public void setURIDataSource(String resource) {
		this.uriDataSource = resource;
	}

	public void setFileDataSource(String path) {
		this.fileDataSource = path;
	}

	/**
	 * Takes seconds, so the seek bar can map a percent to time before the player reports a
	 * duration; 60 gives duration 60000.
	 */
	public void setTvRecordTime(long time) {
		recordTime = time;
		duration = time * 1000;
		TimeFormatter.showTime(time, tvCurrentPosition, TimeFormatter.TimeFormat.NORMAL);
	}

	@Override
	public boolean onError(IMediaPlayer mp, int what, int extra) {
		playState = PLAY_STOP;
		playPosition = 0;
		progress = 0;
		updatePlayButton();
		stopProgressTimer();
		seekBar.setVisibility(View.INVISIBLE);
		seekBar.setProgress(0);
		Log.d(logTag, "onError");
		return false;
	}

	@Override
	public void onSeekComplete(IMediaPlayer mediaPlayer) {
		// After a resume or a drag, playback starts only once the seek lands.
		player.start();
	}

	@Override
	public boolean onInfo(IMediaPlayer player, int what, int extra) {
		return false;
	}

	@Override
	public void onBufferingUpdate(IMediaPlayer player, int percent) {
	}

	@Override
	public void onPrepared(IMediaPlayer player) {
		duration = this.player.getDuration();
		if (tvCurrentPosition != null) {
			tvCurrentPosition.setVisibility(View.VISIBLE);
		}
		seekBar.setVisibility(View.VISIBLE);
		long position = (long) (this.player.getDuration() / 100 * progress);
		if (position > 0) {
			this.player.seek(position);
		} else {
			this.player.start();
			Log.d(logTag, "onPrepared");
		}
	}

	@Override
	public void onCompletion(IMediaPlayer player) {
		// The bar stays full for 200 ms before the delayed reset clears it and shows the full
		// length.
		seekBar.setProgress(100);
		stopProgressTimer();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				seekBar.setProgress(0);
				playState = PLAY_STOP;
				playPosition = 0;
				progress = 0;
				updatePlayButton();
				thumbView.setVisibility(View.INVISIBLE);
				showPosition((long) (duration / 1000));
			}
		}, 200);
		Log.d(logTag, "onCompletion");
	}

	/**
	 * Only PLAY_STOP is handled. It clears position, progress and duration and shows recordTime,
	 * the seconds given to setTvRecordTime.
	 */
	private void setStatus(int status) {
		switch (status) {
		case PLAY_STOP:
			seekBarLayout.setProgress(0);
			playPosition = 0;
			progress = 0;
			duration = 0;
			stopProgressTimer();
			playState = status;
			updatePlayButton();
			thumbView.setVisibility(View.INVISIBLE);
			showPosition(recordTime);
			break;
		}
	}

	@Override
	public void switchOff(boolean requestAudioFocus) {
		// Resets the row only when the flag is true.
		if (requestAudioFocus) {
			setStatus(PLAY_STOP);
		}
	}

	@Override
	public int getListPosition() {
		return listItemPosition;
	}

	@Override
	public int getState() {
		return getCurrentSate();
	}

	@Override
	public void pauseCurrentPlay() {
		pausePlay(false);
	}

	@Override
	public void onCallStateChange(int state) {
		switch (state) {
		case TelephonyManager.CALL_STATE_RINGING:
		case TelephonyManager.CALL_STATE_OFFHOOK:
			if (callState != TelephonyManager.CALL_STATE_OFFHOOK) {
				callState = TelephonyManager.CALL_STATE_OFFHOOK;
				if (playState == PLAY_START) {
					pausePlay(true);
				}
			}
			break;
		case TelephonyManager.CALL_STATE_IDLE:
			callState = TelephonyManager.CALL_STATE_IDLE;
			break;
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		seekBarLayout.setMarginLeftForThumb(progress);
		long mill = (long) (duration / 100 * (float) progress / 1000f);
		showPosition(mill);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		thumbView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Commits the dragged percent. When not playing, play reopens the source and onPrepared
		// seeks to it; while playing, it seeks directly and onSeekComplete restarts.
		progress = seekBar.getProgress();
		int mill = (int) (duration / 100 * progress) / 1000;
		showPosition(mill);
		if (playState == PLAY_STOP || playState == PLAY_PAUSE) {
			play();
			registerListeners();
		} else {
			player.seek(player.getDuration() / 100 * (int) progress);
		}
	}

	public int getCurrentSate() {
		return playState;
	}
}
