/*
 * Shows video from a uri on this surface through a MediaPlayer and exposes it as a
 * MediaPlayerControl. A player is built only once both a uri (from openVideo) and a surface holder
 * (from surfaceCreated) exist, so either call may come first. Two fields track playback.
 * currentState is what the player has reached, and targetState is what the caller asked for. Calls
 * to start or seekTo made before preparation are recorded and then applied by onPrepared or
 * surfaceChanged. While playing, PlayStateHandler polls the position every 500 ms and reports
 * stalls as buffering start and end. Destroying the surface releases the player.
 */
package com.eldanex.qiqi.widget;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.MediaController.MediaPlayerControl;

import com.eldanex.modules.util.Logger2;
import com.eldanex.qiqi.utils.WeakHandler;

import java.io.IOException;
import java.util.Map;

public class QiQiVideoView extends SurfaceView implements MediaPlayerControl {

	/**
	 * canot play or ignore play
	 */
	private static final int STATE_ERROR = -1;
	/**
	 * not to play
	 */
	private static final int STATE_IDLE = 0;
	/**
	 * prepare for playing
	 */
	private static final int STATE_PREPARING = 1;
	/**
	 * prepare for playing is completed
	 */
	private static final int STATE_PREPARED = 2;
	/**
	 * playing
	 */
	private static final int STATE_PLAYING = 3;
	/**
	 * paused
	 */
	private static final int STATE_PAUSED = 4;
	/**
	 * completed playing
	 */
	private static final int STATE_PLAYBACK_COMPLETED = 5;

	/**
	 * current play state
	 */
	private int currentState = STATE_IDLE;
	/**
	 * target play state
	 */
	private int targetState = STATE_IDLE;

	/**
	 * Null until surfaceCreated and again after surfaceDestroyed; prepareMediaPlayer does nothing
	 * while it is null.
	 */
	private SurfaceHolder surfaceHolder = null;
	/**
	 * Replaced on every prepareMediaPlayer call and set to null by releaseMediaPlayer; after a
	 * failed prepare it stays non-null while currentState is STATE_ERROR.
	 */
	private MediaPlayer mediaPlayer = null;

	/**
	 * Zero means no session is known yet; the first player's session id is captured and handed to
	 * every later player.
	 */
	private int audioSessionId;
	private int videoWidth, videoHeight;
	/**
	 * Last size passed to surfaceChanged; compared with the video size to decide whether playback
	 * may begin.
	 */
	private int surfaceWidth, surfaceHeight;
	private OnCompletionListener completionListener;
	private OnPreparedListener preparedListener;
	private VideoViewStateListener stateListener;
	/**
	 * Reset to 0 for each new player and updated from buffering callbacks; read by
	 * getBufferPercentage.
	 */
	private int bufferPercentage;
	private OnErrorListener errorListener;
	private OnInfoListener infoListener;
	/**
	 * Zero means no pending seek; openVideo clears it and a seek applied to a ready player clears
	 * it too.
	 */
	private int seekWhenPrepared; // recording the seek position while
	// preparing
	private boolean canPauseFlag;
	private boolean canSeekBackwardFlag;
	private boolean canSeekForwardFlag;

	/**
	 * Drives the stall-polling loop through message 201; callers clear its queue on error, pause
	 * and release.
	 */
	private PlayStateHandler handler;

	/**
	 * Uri to play
	 */
	public Uri uri;

	/**
	 * Passed to setDataSource; setVideoURI leaves it null.
	 */
	private Map<String, String> headers;

	/**
	 * Caches the video size and, when both sides are non-zero, fixes the surface buffer to that
	 * size and requests layout so onMeasure uses it as the default size.
	 */
	MediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {

		@Override
		public void onVideoSizeChanged(MediaPlayer mediaPlayer,
				int width, int height) {
			try {
				videoWidth = mediaPlayer.getVideoWidth();
				videoHeight = mediaPlayer.getVideoHeight();
				if (stateListener != null) {
					stateListener.onVideoSizeChanged(
							mediaPlayer, width, height);
				}
				if ((videoWidth != 0) && (videoHeight != 0)) {
					getHolder().setFixedSize(videoWidth, videoHeight);
					requestLayout();
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Marks the player ready, so isInPlaybackState becomes true, and notifies listeners. It then
	 * applies any pending seek. It starts playback only if start was requested and either the
	 * video has no size, or the surface already has the video's size.
	 */
	OnPreparedListener internalPreparedListener = new OnPreparedListener() {

		@Override
		public void onPrepared(MediaPlayer mp) {
			currentState = STATE_PREPARED;

			canPauseFlag = canSeekBackwardFlag = canSeekForwardFlag = true;

			if (preparedListener != null) {
				preparedListener.onPrepared(mediaPlayer);
			}
			if (stateListener != null) {
				stateListener.onPrepared(mediaPlayer);
			}
			try {
				videoWidth = mp.getVideoWidth();
				videoHeight = mp.getVideoHeight();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			int seekToPosition = seekWhenPrepared; // seekWhenPrepared may
													// be changed after seekTo()
													// call

			if (seekToPosition != 0) {
				seekTo(seekToPosition);
			}

			// A zero size, as with audio-only content, means there is no surface resize to wait
			// for, so a requested start happens here.
			if (videoWidth == 0 || videoHeight == 0) {
				if (targetState == STATE_PLAYING) {
					start();
				}
				return;
			}

			// setFixedSize makes the surface report the new size through surfaceChanged. For a
			// 640x360 video on a 1080x1920 surface this returns, and surfaceChanged starts
			// playback once it sees 640x360.
			getHolder().setFixedSize(videoWidth, videoHeight);
			if (!(surfaceWidth == videoWidth && surfaceHeight == videoHeight)) {
				return;
			}

			if (targetState == STATE_PLAYING) {
				start();
			}
		}
	};

	/**
	 * Setting both states to completed stops the poller at its next tick and stops surfaceChanged
	 * from restarting playback.
	 */
	private OnCompletionListener internalCompletionListener = new OnCompletionListener() {

		@Override
		public void onCompletion(MediaPlayer mp) {
			currentState = STATE_PLAYBACK_COMPLETED;
			targetState = STATE_PLAYBACK_COMPLETED;
			if (completionListener != null) {
				completionListener.onCompletion(mediaPlayer);
			}
			if (stateListener != null) {
				stateListener.onCompletion(mediaPlayer);
			}
		}
	};

	/**
	 * Forwards every info event unchanged and turns buffering start and end into state-listener
	 * calls; returning true marks the event as handled.
	 */
	private OnInfoListener internalInfoListener = new OnInfoListener() {

		@Override
		public boolean onInfo(MediaPlayer mp, int what, int extra) {
			if (infoListener != null) {
				infoListener.onInfo(mp, what, extra);
			} // end if
			Logger2.debug("QiQiVideoView", "what = " + what);
			if (stateListener != null) {
				if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
					stateListener.onBufferingStart();
				} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
					stateListener.onBufferingEnd();
				}
			}
			return true;
		}
	};

	/**
	 * Moves both states to STATE_ERROR and drops queued poll messages so stall checks stop. The
	 * error listener is asked first, and the state listener only if that one is absent or returns
	 * false. Returning true stops MediaPlayer from calling the completion listener after an error.
	 */
	private OnErrorListener internalErrorListener = new OnErrorListener() {

		@Override
		public boolean onError(MediaPlayer mp, int framework_err,
				int impl_err) {
			Logger2.error("QiQiVideoView", "Error: " + framework_err
					+ "," + impl_err);

			currentState = STATE_ERROR;
			targetState = STATE_ERROR;
			handler.removeCallbacksAndMessages(null);

			if (((errorListener != null) && errorListener
					.onError(mediaPlayer, framework_err, impl_err))
					|| ((stateListener != null) && stateListener
							.onError(mediaPlayer, framework_err,
									impl_err))) {
			}
			return true;
		}
	};

	/**
	 * Stores the latest percent for getBufferPercentage and forwards it to the state listener.
	 */
	private OnBufferingUpdateListener internalBufferingListener = new OnBufferingUpdateListener() {

		@Override
		public void onBufferingUpdate(MediaPlayer mp, int percent) {
			Logger2.debug("QiQiVideoView", "mCurrentBufferPercentage"
					+ bufferPercentage);
			bufferPercentage = percent;
			if (stateListener != null) {
				stateListener.onBufferingUpdate(mp, percent);
			}
		}
	};

	SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format,
				int width, int height) {

			surfaceWidth = width;
			surfaceHeight = height;

			// Starts only when the caller wants playback and the surface has reached the video
			// size. This is the second half of the resize handshake begun in onPrepared.
			boolean isValidState = (targetState == STATE_PLAYING);

			boolean hasValidSize = (videoWidth == width && videoHeight == height);

			if (mediaPlayer != null && isValidState && hasValidSize) {
				// A seek requested before the player was ready is applied just before starting.
				if (seekWhenPrepared != 0) {
					seekTo(seekWhenPrepared);
				}
				start();
			}
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			// The holder must be stored before prepareMediaPlayer, which returns early without it;
			// if no uri is set yet, nothing is opened.
			surfaceHolder = holder;
			prepareMediaPlayer();
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// after we return from this we can't use the surface any more
			surfaceHolder = null;
			if (stateListener != null) {
				stateListener.onSurfaceDestroyed();
			}
			// release also clears uri, so a later surfaceCreated opens nothing until a uri is set
			// again.
			release();
		}
	};

	public QiQiVideoView(Context context) {
		super(context);
		initVideoView();
	}

	public QiQiVideoView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initVideoView();
	}

	public QiQiVideoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		initVideoView();
	}

	/**
	 * getDefaultSize returns the video size only for an UNSPECIFIED spec; AT_MOST and EXACTLY
	 * specs give the spec's own size.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(videoWidth, widthMeasureSpec);
		int height = getDefaultSize(videoHeight, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	private void initVideoView() {
		videoWidth = 0;
		videoHeight = 0;

		getHolder().addCallback(surfaceCallback);
		getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		setFocusable(false);
		setFocusableInTouchMode(false);
		currentState = STATE_IDLE;
		targetState = STATE_IDLE;
		// The handler must exist before release, start, pause or the error path run, since each of
		// them uses it.
		handler = new PlayStateHandler(this);
	}

	public void setVideoPath(String path) {
		setVideoURI(Uri.parse(path));
	}

	/**
	 * set current play uri
	 * 
	 * @param uri
	 */
	public void setVideoURI(Uri uri) {
		openVideo(uri, null);
	}

	/**
	 * Clears any pending seek from earlier content; if no surface exists yet, the uri is kept and
	 * opened later by surfaceCreated.
	 */
	public void openVideo(Uri uri, Map<String, String> headers) {
		this.uri = uri;
		this.headers = headers;
		seekWhenPrepared = 0;
		prepareMediaPlayer();
		requestLayout();
		invalidate();
	}

	public void release() {
		// stop is called only when the player has been prepared; earlier states skip straight to
		// release.
		if (isInPlaybackState()) {
			mediaPlayer.stop();
		}
		// Passing true also clears targetState, so an earlier start request does not carry over to
		// later content.
		releaseMediaPlayer(true);
		uri = null;
		handler.removeCallbacksAndMessages(null);
	}

	private void prepareMediaPlayer() {

		// Nothing is opened without both a uri and a surface. surfaceCreated stores the
		// holder and opens the stored uri.
		if (uri == null || surfaceHolder == null) {
			return;
		}
		// Broadcasts a pause command intent so a music player listening for it stops its audio
		// before the video plays.
		Intent i = new Intent("com.android.music.musicservicecommand");
		i.putExtra("command", "pause");
		this.getContext().sendBroadcast(i);
		// Passing false keeps targetState, so a start requested before the surface existed still
		// takes effect after this prepare.
		releaseMediaPlayer(false);
		try {
			mediaPlayer = new MediaPlayer();

			// Reuses the first session id for each new player; otherwise records the new player's
			// id.
			if (audioSessionId != 0) {
				mediaPlayer.setAudioSessionId(audioSessionId);
			} else {
				audioSessionId = mediaPlayer.getAudioSessionId();
			}

			// Listeners are set before setDataSource and prepareAsync so that no early callback is
			// missed.
			mediaPlayer.setOnPreparedListener(internalPreparedListener);
			mediaPlayer
					.setOnVideoSizeChangedListener(videoSizeChangedListener);
			mediaPlayer.setOnCompletionListener(internalCompletionListener);
			mediaPlayer.setOnErrorListener(internalErrorListener);
			mediaPlayer.setOnInfoListener(internalInfoListener);
			mediaPlayer.setOnBufferingUpdateListener(internalBufferingListener);
			bufferPercentage = 0;
			mediaPlayer.setDataSource(getContext(), uri, headers);
			mediaPlayer.setDisplay(surfaceHolder);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setScreenOnWhilePlaying(true);
			// Returns at once; the player reports readiness later through
			// internalPreparedListener.
			mediaPlayer.prepareAsync();

			currentState = STATE_PREPARING;
		} catch (IOException ex) {
			Logger2.error("QiQiVideoView", "Unable to open content: " + uri,
					ex);
			currentState = STATE_ERROR;
			targetState = STATE_ERROR;
			internalErrorListener
					.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			return;
		} catch (IllegalArgumentException ex) {
			Logger2.error("QiQiVideoView", "Unable to open content: " + uri,
					ex);
			currentState = STATE_ERROR;
			targetState = STATE_ERROR;
			internalErrorListener
					.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			return;
		} catch (IllegalStateException ex) {
			Logger2.error("QiQiVideoView", "Unable to open content: " + uri,
					ex);
			currentState = STATE_ERROR;
			targetState = STATE_ERROR;
			internalErrorListener
					.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			return;
		} catch (Exception ex) {
			Logger2.error("QiQiVideoView", "Unable to open content: " + uri,
					ex);
			currentState = STATE_ERROR;
			targetState = STATE_ERROR;
			internalErrorListener
					.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			return;
		}
	}

	public void setOnVideoViewStateListener(VideoViewStateListener l) {
		this.stateListener = l;
	}

	/**
	 * Register a callback to be invoked when the media file is loaded and ready
	 * to go.
	 * 
	 * @param l
	 *            The callback that will be run
	 */
	public void setOnPreparedListener(OnPreparedListener l) {
		preparedListener = l;
	}

	/**
	 * Register a callback to be invoked when the end of a media file has been
	 * reached during playback.
	 * 
	 * @param l
	 *            The callback that will be run
	 */
	public void setOnCompletionListener(OnCompletionListener l) {
		completionListener = l;
	}



	/**
	 * Register a callback to be invoked when an error occurs during playback or
	 * setup.
	 * 
	 * @param l
	 *            The callback that will be run
	 */
	public void setOnErrorListener(OnErrorListener l) {
		errorListener = l;
	}

	/**
	 * Register a callback to be invoked when an informational event occurs
	 * during playback or setup.
	 * 
	 * @param l
	 *            The callback that will be run
	 */
	public void setOnInfoListener(OnInfoListener l) {
		infoListener = l;
	}

	/**
	 * Listeners are detached first so the old player can no longer change this view's state. reset
	 * and release run on a new thread so the calling thread does not wait on them. When
	 * cleartargetstate is false, the caller's requested state survives the swap.
	 */
	private void releaseMediaPlayer(boolean cleartargetstate) {
		if (mediaPlayer != null) {
			// reset and release the old player on a background thread
			final android.media.MediaPlayer player = mediaPlayer;
			player.setOnPreparedListener(null);
			player.setOnVideoSizeChangedListener(null);
			player.setOnCompletionListener(null);
			player.setOnErrorListener(null);
			player.setOnInfoListener(null);
			player.setOnBufferingUpdateListener(null);
			new Thread(new Runnable() {
				public void run() {
					try {
						player.reset();
						player.release();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
			mediaPlayer = null;
			currentState = STATE_IDLE;
			if (cleartargetstate) {
				targetState = STATE_IDLE;
			}
		}
	}

	@Override
	public void start() {
		// Starts the player only when it is prepared. It then clears the handler queue and posts
		// one 201 message, so a single poll loop runs. targetState is set even when the player is
		// not ready, so onPrepared or surfaceChanged starts it later.
		if (isInPlaybackState()) {
			mediaPlayer.start();
			currentState = STATE_PLAYING;
			handler.removeCallbacksAndMessages(null);
			handler.sendEmptyMessage(201);
		}
		targetState = STATE_PLAYING;
	}

	@Override
	public void pause() {
		// Pauses and stops polling only if audio is actually playing; targetState becomes PAUSED
		// either way, which stops a pending auto-start.
		if (isInPlaybackState()) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				currentState = STATE_PAUSED;
				handler.removeCallbacksAndMessages(null);
			}
		}
		targetState = STATE_PAUSED;
	}

	@Override
	public int getDuration() {
		// Returns -1 until the player is prepared.
		if (isInPlaybackState()) {
			return mediaPlayer.getDuration();
		}
		return -1;
	}

	@Override
	public int getCurrentPosition() {
		if (isInPlaybackState()) {
			return mediaPlayer.getCurrentPosition();
		}
		return 0;
	}

	@Override
	public void seekTo(int msec) {
		// A player that is not ready keeps the position in seekWhenPrepared, to be applied later
		// by onPrepared or surfaceChanged.
		if (isInPlaybackState()) {
			mediaPlayer.seekTo(msec);
			seekWhenPrepared = 0;
		} else {
			seekWhenPrepared = msec;
		}
	}

	@Override
	public boolean isPlaying() {
		if (isInPlaybackState()) {
			return mediaPlayer.isPlaying();
		}
		return false;
	}

	@Override
	public int getBufferPercentage() {
		// Returns the last buffered percent while any player exists, even one that is not yet
		// prepared.
		if (mediaPlayer != null) {
			return bufferPercentage;
		}

		return 0;
	}

	// 只有处于准备好、播放、暂停、播放完成态才能允许一些操作及播放状态的回调
	public boolean isInPlaybackState() {
		// A player left non-null by a failed prepare is excluded because its state is STATE_ERROR.
		return (mediaPlayer != null && currentState != STATE_ERROR
				&& currentState != STATE_IDLE && currentState != STATE_PREPARING);
	}

	/**
	 * get current play state
	 * 
	 * @return play state
	 */
	public int getPlayState() {
		// Returns one of the private STATE_ constants as a raw int.
		return currentState;
	}

	@Override
	public boolean canPause() {
		// False until the first onPrepared, then true from then on; the same holds for both seek
		// flags.
		return canPauseFlag;
	}

	@Override
	public boolean canSeekBackward() {
		return canSeekBackwardFlag;
	}

	@Override
	public boolean canSeekForward() {
		return canSeekForwardFlag;
	}

	@Override
	public int getAudioSessionId() {
		// With no session known, this builds a temporary player only to read its id, releases it
		// and caches the id for later players.
		if (audioSessionId == 0) {
			MediaPlayer foo = new MediaPlayer();
			audioSessionId = foo.getAudioSessionId();
			foo.release();
		}
		return audioSessionId;
	}

	public interface VideoViewStateListener {

		public void onSurfaceDestroyed();

		public void onPrepared(MediaPlayer mediaPlayer);

		public void onVideoSizeChanged(MediaPlayer mediaPlayer,
				int width, int height);

		public void onBufferingStart();

		public void onBufferingEnd();

		/**
		 * A true return means the error is handled; it is consulted only when the error listener
		 * is absent or returns false.
		 */
		public boolean onError(MediaPlayer mediaPlayer, int framework_err,
				int impl_err);

		public void onBufferingUpdate(MediaPlayer mp, int percent);

		public void onCompletion(MediaPlayer mp);
	}

	/**
	 * Polls playback position to detect stalls. lastPosition and stallReported carry state between
	 * ticks so that buffering start and end are each reported once per stall.
	 */
	private static class PlayStateHandler extends
			WeakHandler<QiQiVideoView> {

		private long currentPosition;
		private long lastPosition;
		private boolean stalled;
		private boolean stallReported;

		public PlayStateHandler(QiQiVideoView activity) {
			super(activity);
		}

		@Override
		public void onMessage(QiQiVideoView activity, Message msg) {
			switch (msg.what) {
			case 201:
				// Returning without reposting ends the loop; start posts a new 201 to begin it
				// again.
				if (activity.getPlayState() == STATE_IDLE
						|| activity.getPlayState() == STATE_PLAYBACK_COMPLETED
						|| activity.getPlayState() == STATE_PAUSED) {
					return;
				}

				// check stall
				currentPosition = activity.getCurrentPosition();
				// A tick counts as stalled when the position is 0 or has not moved past the last
				// one. For example, 12000 then 12000 is stalled, while 12000 then 12480 is not.
				stalled = currentPosition != 0
						&& currentPosition > lastPosition ? false : true;
				lastPosition = currentPosition;

				// Only transitions are reported: onBufferingStart on entering a stall, and
				// onBufferingEnd on leaving it while the state is PLAYING.
				if (stallReported) {
					if (!stalled && activity.getPlayState() == STATE_PLAYING) {
						stallReported = false;
						if (activity.stateListener != null) {
							activity.stateListener.onBufferingEnd();
						}
					}
				} else {
					if (stalled) {
						stallReported = true;
						if (activity.stateListener != null) {
							activity.stateListener.onBufferingStart();
						}
					}
				}
				// Reposts itself, giving one check every 500 ms until a stop state is seen or the
				// queue is cleared.
				sendMessageDelayed(obtainMessage(201), 500L);
				break;
			}
		}
	}
}
