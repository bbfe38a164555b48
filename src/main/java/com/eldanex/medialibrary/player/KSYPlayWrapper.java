/*
 * Plays a live stream through a KSY media player. The constructor builds the player and sends all
 * its callbacks to one listener object. It attaches the player to a SurfaceView or TextureView
 * target and starts a private handler thread. initialize() reads "live_url" from a bundle and
 * prepares the stream asynchronously, and onPrepared starts playback. Completion, most errors and
 * a reload suggestion each post a message to the handler thread, which reloads the stored URL and
 * keeps retrying until a prepared or reconnected signal clears its queue. Player callbacks and
 * that thread share the isReadyToPlay and hasDestroy flags and the thread's reconnecting and
 * needReconnect flags.
 */
package com.eldanex.medialibrary.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import com.eldanex.medialibrary.event.PlayControllerEvent;
import com.eldanex.medialibrary.ijklive.AbstractPlayer;
import com.eldanex.medialibrary.ijklive.inter.IEventCapacity;
import com.eldanex.medialibrary.utils.Logger;
import com.eldanex.medialibrary.utils.VideoBreak;
import com.eldanex.medialibrary.utils.VideoCaton;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaPlayer;

import java.io.IOException;

public class KSYPlayWrapper<T> extends AbstractPlayer {

	private static final String TAG = "KSYPlayWrapper";
	public static final int RECONNECTION_OVERTIME = 10000;
	/**
	 * Each retry uses this delay twice, so a failing stream reloads about every 12 s. The first
	 * delay waits before clearing reconnecting, and the second waits before resending the message.
	 */
	public static final int RECONNECTION_INTERVAL = 6000;
	public static final int BACKGROUND_OVERTIME = 120000;
	private SurfaceHolder mSurfaceHolder;
	private InnerHandlerThread mInnerHandlerThread;
	private KSYMediaPlayer.Builder ksyMediaPlayerBuilder;
	private KSYMediaPlayer mKsyMediaPlayer;

	private Handler mHandler;
	private Runnable mQOSLog;
	private SurfaceHolder.Callback mCallback;
	private TextureCallback mTextureCallback;
	private boolean isVisiable;
	/**
	 * True once prepared or reconnected, and false after completion, a reconnect-worthy error or a
	 * reload suggestion. handleMessage skips reloading while it is true, and start() requires it.
	 */
	private boolean isReadyToPlay;
	/**
	 * Set only in destroy(), after the player is stopped. It then blocks start(),
	 * completion-triggered reconnects and reloads in handleMessage.
	 */
	private boolean hasDestroy;
	/**
	 * Stream address taken from initialize(); every reload reuses it.
	 */
	private String mPlayURL;
	private KSYPlayWrapper<T>.DefaultGroupListener defaultGroupListener;

	/**
	 * 第一帧视频加载时间
	 */
	private long mFirstVideo;
	
	/**
	 * prepared完成时间
	 */
	private long mPreparedTime;

	/**
	 * Baseline for mFirstVideo, mPreparedTime and the timing logs. Each reload resets it, so after
	 * a reconnect those values count from the reload rather than from construction.
	 */
	private long mCreateTime = System.currentTimeMillis();

	public KSYPlayWrapper(Context context, Object target, IEventCapacity capacity) {
		super(context,target,capacity);
		ksyMediaPlayerBuilder = new KSYMediaPlayer.Builder(context);
		mKsyMediaPlayer = ksyMediaPlayerBuilder.build();
		initDefaultListener();
		initDefaultConfig();
		isVisiable = false;
		isReadyToPlay = false;
		// The player gets an output surface only for these two view types; any other target gets
		// no display from this class.
		if (target instanceof SurfaceView) {
			((SurfaceView) target).getHolder().addCallback(mCallback);
		} else if (target instanceof TextureView) {
			((TextureView) target).setSurfaceTextureListener(mTextureCallback);
		}
		mInnerHandlerThread = new InnerHandlerThread("KSYPlayWrapper");
		mInnerHandlerThread.start();
		// The thread object is also the handler's callback, so every message, delayed or not, ends
		// up in InnerHandlerThread.handleMessage on that thread.
		mHandler = new Handler(mInnerHandlerThread.getLooper(), mInnerHandlerThread);
		hasDestroy = false;

		mQOSLog = new Runnable() {
			private long lastTime = 0;
			private long lastData = 0;

			@Override
			public void run() {
				if (mKsyMediaPlayer == null || hasDestroy) {
					return;
				}

				if (mKsyMediaPlayer.getStreamQosInfo() == null) {
					return;
				}

			}
		};
	}
	
	/**
	 * Must run before initDefaultConfig, which registers nothing while defaultGroupListener is
	 * still null.
	 */
	private void initDefaultListener() {
		defaultGroupListener = new DefaultGroupListener();
		mCallback = new DefaultCallback();
		mTextureCallback = new TextureCallback();
	}

	private void initDefaultConfig() {
		if (defaultGroupListener != null) {
			mKsyMediaPlayer.setOnCompletionListener(defaultGroupListener);
			mKsyMediaPlayer.setOnPreparedListener(defaultGroupListener);
			mKsyMediaPlayer.setOnInfoListener(defaultGroupListener);
			mKsyMediaPlayer.setOnVideoSizeChangedListener(defaultGroupListener);
			mKsyMediaPlayer.setOnErrorListener(defaultGroupListener);
			mKsyMediaPlayer.setOnSeekCompleteListener(defaultGroupListener);
		}
	}

	/**
	 * 播放器实例的回调函数
	 */
	private class DefaultGroupListener implements IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener,
			IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener, IMediaPlayer.OnSeekCompleteListener,
			IMediaPlayer.OnVideoSizeChangedListener {

		@Override
		public void onVideoSizeChanged(IMediaPlayer player, int width, int height, int sarNum, int sarDen) {

		}

		@Override
		public void onSeekComplete(IMediaPlayer mp) {

		}

		@Override
		public void onPrepared(IMediaPlayer mp) {
			if (mKsyMediaPlayer != null) {
				try{
					// Drops pending reconnect messages and delayed retry runnables so that no
					// reload fires after a successful prepare. Resetting the flags lets a later
					// failure start a fresh reconnect cycle.
					mHandler.removeCallbacksAndMessages(null);
					isReadyToPlay=true;
					mInnerHandlerThread.reconnecting = false;
					mInnerHandlerThread.needReconnect=false;
					Logger.dMediaPlayer(TAG,"onPrepared(),video prepared to play and start play");
					mKsyMediaPlayer.setVideoScalingMode(2);
					mKsyMediaPlayer.start();
					// Measured from mCreateTime, so after a reload it covers only the reload.
					mPreparedTime = System.currentTimeMillis() - mCreateTime;
				}catch(Exception e){
					Logger.dMediaPlayer(getClass().getSimpleName(),"onPrepared 发生异常");
				}

			}

		}

		@Override
		public void onCompletion(IMediaPlayer player) {
			if(mKsyMediaPlayer !=null){
				Logger.dMediaPlayer(TAG,"onCompletion(),调用了completion。");
                isReadyToPlay=false;
                // A finished live stream counts as a break and schedules a reconnect unless
                // destroyed. It uses the same what value that onInfo uses for a reload suggestion.
                if(mHandler !=null &&!hasDestroy) {
                    mInnerHandlerThread.needReconnect=true;
                    mHandler.sendEmptyMessage(40020);
                }
			}
		}

		@Override
		public boolean onError(IMediaPlayer player, int error, int windowType) {
			Logger.dMediaPlayer(TAG,"onError()," + error + "--" + windowType);
			try{
				// Codes -10010, -10007 and 100 are only logged and return true. Any other code
				// clears readiness, requests a reconnect and posts a message whose what is the
				// error code itself.
				switch (error) {
				case -10010:
				case -10007:
				case 100:
					Logger.dMediaPlayer(TAG,"handleMessage()播放错误，但不属于重连的错误，不进行重连:error:"+ error);
					return true;
				default:
					isReadyToPlay = false;
					mInnerHandlerThread.needReconnect = true;
					Logger.dMediaPlayer(TAG,"onError(),发生错误，是否已经在重连中.."+mInnerHandlerThread.reconnecting);
					mHandler.sendEmptyMessage(error);
					break;
				}
			}catch(Exception e){

			}
			return false;
		}

		@Override
		public boolean onInfo(IMediaPlayer mp, int info, int extra) {
			Logger.dMediaPlayer(TAG,"onInfo()," + info + "  " + extra);
			switch (info) {
			// As the log states, code 3 marks the first video frame. Its delay is stored and a
			// PlayStartBro event is posted.
			case 3:
				Logger.dMediaPlayer(TAG,"onInfo(),第一帧视频时间" + (System.currentTimeMillis() - mCreateTime));
				mFirstVideo = System.currentTimeMillis() - mCreateTime;
				mEventCapacity.postEvent(new PlayControllerEvent.PlayStartBro());
				break;
			// Logged as a successful reconnect, this case does the same reset as onPrepared
			// without calling start(). It then falls through to write the audio timing line as
			// well.
			case 50001:
				mHandler.removeCallbacksAndMessages(null);
				isReadyToPlay=true;
				mInnerHandlerThread.reconnecting = false;
				mInnerHandlerThread.needReconnect=false;
				mPreparedTime = System.currentTimeMillis() - mCreateTime;
				Logger.dMediaPlayer(TAG,"onInfo(),播放重连成功");
				// falls through to the audio timing log
			case 10002:
				Logger.dMediaPlayer(TAG,"onInfo(),第一个音频时间" + (System.currentTimeMillis() - mCreateTime));
				break;
			// Logged as a reload suggestion and handled like completion.
			case 40020:
				isReadyToPlay=false;
				Logger.dMediaPlayer(TAG,"onInfo(),MEDIA_INFO_SUGGEST_RELOAD建议重连开始重连");
				mInnerHandlerThread.needReconnect=true;
				mHandler.sendEmptyMessage(40020);
				break;
			}
			return false;
		}
	}


	/**
	 * Background looper thread that runs reconnects. reconnecting keeps reloads from overlapping,
	 * and needReconnect records that a failure asked for one.
	 */
	private class InnerHandlerThread extends HandlerThread implements Handler.Callback {
		public boolean reconnecting = false;
		public boolean needReconnect = true;
		public InnerHandlerThread(String name) {
			super(name);
		}

		@Override
		public boolean handleMessage(Message msg) {
			if(mKsyMediaPlayer !=null){
				// A ready player ends the cycle: the message is used up without a reload, so
				// resent retries stop once playback resumes.
				if(isReadyToPlay){
					Logger.dMediaPlayer(TAG,"handleMessage(),mKsyMediaPlayer isplaying，不再进行重连");
					return true;
				}
				// One reload per cycle: reconnecting stays true until the delayed runnable clears
				// it, so failure messages arriving in between are dropped.
				if (!hasDestroy && !reconnecting && needReconnect) {
					reconnecting = true;
					Logger.dMediaPlayer(TAG, "handleMessage(),断线进行播放重置，重连,mPlayURL:" + mPlayURL);
					try {
						mEventCapacity.postEvent(new VideoBreak());
						// Posts a VideoBreak event first. Restarting mCreateTime then makes later
						// timings count from this reload.
						mKsyMediaPlayer.reload(mPlayURL, true, KSYMediaPlayer.KSYReloadMode.KSY_RELOAD_MODE_ACCURATE);
						mCreateTime = System.currentTimeMillis();
						// Keeps the triggering what so the retry resends the same message. For
						// example, what 40020 handled at t=0 reloads; at t=6000 reconnecting is
						// cleared and 40020 is queued for t=12000, which reloads again unless
						// isReadyToPlay became true.
						final int what = msg.what;
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								reconnecting = false;
								Logger.dMediaPlayer(TAG, what + "重连");
								mHandler.sendEmptyMessageDelayed(what,RECONNECTION_INTERVAL);
							}
						}, RECONNECTION_INTERVAL);
					} catch (Exception e) {
						// If reload throws, reconnecting stays true and no retry is queued, so
						// later messages never reload again.
						Logger.dMediaPlayer(TAG, "handleMessage(),断线重连失败,不再进行重连");
					}
				}
				// Any message counts as handled while a player exists; false is returned only
				// without one.
				return true;
			}
			return false;
		}

	}

	/**
	 * Wraps the view's SurfaceTexture in a Surface for the player and releases that Surface when
	 * the texture goes away. Returning true from onSurfaceTextureDestroyed leaves releasing the
	 * SurfaceTexture to the view.
	 */
	public class TextureCallback implements TextureView.SurfaceTextureListener {

		private Surface mTextureSurface;

		@Override
		public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture,
				int width, int height) {
			mTextureSurface = new Surface(surfaceTexture);
			mKsyMediaPlayer.setSurface(mTextureSurface);
			mKsyMediaPlayer.setScreenOnWhilePlaying(true);
		}

		@Override
		public void onSurfaceTextureSizeChanged(
				SurfaceTexture surfaceTexture, int width, int height) {
		}

		@Override
		public boolean onSurfaceTextureDestroyed(
				SurfaceTexture surfaceTexture) {
			if (mKsyMediaPlayer != null) {
				// Detaches the output before the Surface is released, so the player stops drawing
				// into it.
				mKsyMediaPlayer.setDisplay(null);
			}
			if (mTextureSurface != null) {
				mTextureSurface.release();
				mTextureSurface = null;
			}
			return true;
		}

		@Override
		public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
		}
	}

	private class DefaultCallback implements SurfaceHolder.Callback {

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			// Reapplies the scaling mode after a surface change, but only while playing.
			if (mKsyMediaPlayer != null && mKsyMediaPlayer != null) {
				if (mKsyMediaPlayer.isPlaying()) {
					mKsyMediaPlayer.setVideoScalingMode(2);
				}
			}
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			if (mKsyMediaPlayer != null) {
				// The display is attached again every time the surface is created, since
				// surfaceDestroyed detached it.
				mSurfaceHolder = holder;
				mKsyMediaPlayer.setDisplay(holder);
				mKsyMediaPlayer.setScreenOnWhilePlaying(true);
			}
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			if (mKsyMediaPlayer != null) {
				mKsyMediaPlayer.setDisplay(null);
			}
		}
	}

	@Override
	public void onActivityCreate() {

	}
	/**
	 * The lifecycle hooks only log; playback is not paused or resumed here.
	 */
	@Override
	public void onActivityStart() {
		Logger.dMediaPlayer(TAG,"onActivityStart(),onActivityStart");
	}

	@Override
	public void onActivityStop() {
		Logger.dMediaPlayer(TAG,"onActivityStop(),onActivityStop");
	}

	@Override
	public void onActivityResume() {
		Logger.dMediaPlayer(TAG,"onActivityResume(),onActivityResume");
	}

	@Override
	public void onActivityPause() {
		Logger.dMediaPlayer(TAG,"onActivityPause(),onActivityPause");

	}

	@Override
	public void onActivityDestroy() {

	}

	/**
	 * Resumes only when prepared and not destroyed, and otherwise does nothing. It returns true in
	 * every case, even when the player throws.
	 */
	@Override
	public boolean start() {
		try{
			if (mKsyMediaPlayer != null && isReadyToPlay && !hasDestroy) {
				Logger.dMediaPlayer(TAG,"start(),player start play");
				mKsyMediaPlayer.start();
			}
		}catch(Exception e){
			Logger.dMediaPlayer(TAG,"start(),start player error"+e.getMessage());
		}
		return true;
	}

	// synchronized: the live room's close event (a background thread) and its screen's destroy
	// both call it, and the second must see the looper already stopped
	@Override
	public synchronized boolean destroy() {
		Logger.dMediaPlayer(TAG,"destroy(),player destroy and release:"+mKsyMediaPlayer);
		// Quits the looper and waits for the thread so that no reload runs against a released
		// player. join is skipped when called on that thread, which would wait on itself. Nulling
		// mHandler makes a second call skip this block.
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			mInnerHandlerThread.getLooper().quit();
			if (Thread.currentThread() != mInnerHandlerThread) {
				try {
					mInnerHandlerThread.join();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
			mHandler = null;
		}
		if (mKsyMediaPlayer != null) {
			if (mKsyMediaPlayer.isPlaying()) {
				mKsyMediaPlayer.stop();
			}
			// Before release, the buffer-empty count and duration are reported as a VideoCaton
			// event.
			hasDestroy = true;
			VideoCaton stoCaton = new VideoCaton();
			stoCaton.count = mKsyMediaPlayer.bufferEmptyCount();
			stoCaton.time = mKsyMediaPlayer.bufferEmptyDuration();
			mEventCapacity.postEvent(stoCaton);
			mKsyMediaPlayer.release();
		}
		return true;
	}

	@Override
	public void initialize(Bundle bundle) {
		// Calls toString on bundle, so a null bundle throws. A missing "live_url" gives a null
		// URL, and only IOException is caught.
		if(mKsyMediaPlayer !=null){
			try {
				Logger.dMediaPlayer(TAG,"initialize()," +bundle.toString());
				mPlayURL=bundle.getString("live_url");
				mKsyMediaPlayer.setDataSource(mPlayURL);
				mKsyMediaPlayer.setBufferTimeMax(5.0f);
				mKsyMediaPlayer.setTimeout(10, 120);
				// Returns at once; onPrepared starts playback later.
				mKsyMediaPlayer.prepareAsync();
			} catch (IOException e) {
				Logger.dMediaPlayer(getClass().getSimpleName(),"initilize error");
			}
		}
	}

	/**
	 * Always reports 0. pause, stop and restart are empty, so callers can only start or destroy.
	 */
	@Override
	public int getCurrentState() {
		return 0;
	}

	@Override
	public void pause() {

	}

	@Override
	public void stop() {

	}

	@Override
	public void restart() {
		
	}
}
