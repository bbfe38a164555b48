/*
 * Wraps a KSYRtcStreamer for camera preview and co-host calling. initialize(Bundle) sets up
 * capture, encoding, the preview view and both RTC listeners, then starts the camera preview.
 * mediaRegister registers with the RTC service on a background thread and arms a 10-second task
 * that posts HandleCmsHeartDead; only event 3 (call connected) or onActivityDestroy cancels it.
 * The listeners turn RTC event and error codes into the isRegister and isConnected flags plus
 * LiveControllerEvent posts, and the call methods check those flags before using the RTC client.
 * destroy ends any call, unregisters, then releases the streamer once, guarded by hasDestroy.
 */
package com.eldanex.medialibrary.streamer;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.view.TextureView;

import com.eldanex.live.lib.dispatch.MessageDispatcher;
import com.eldanex.live.lib.util.Logger2;
import com.eldanex.live.lib.widget.toast.ToastUtil;
import com.eldanex.medialibrary.event.LiveControllerEvent;
import com.eldanex.medialibrary.ijklive.inter.IEventCapacity;
import com.eldanex.medialibrary.mic.MediaConstants;
import com.eldanex.medialibrary.utils.KSYRtcUtils;
import com.eldanex.medialibrary.utils.Logger;
import com.ksyun.media.rtc.kit.KSYRtcStreamer;
import com.ksyun.media.rtc.kit.RTCClient;
import com.ksyun.media.streamer.kit.KSYStreamer;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

public class KsyMicStreamer<T> extends BaseStreamer {
    private final KSYRtcStreamer mStreamer;
    /**
     * Created on the constructing thread's looper, so tasks posted from the background
     * registration thread still run on that thread.
     */
    private Handler mHandler = new Handler();
    private boolean mEnableWater;
    /**
     * Set by event 1, cleared by event 2 and mediaUnRegister; startCall, answerCall, rejectCall
     * and mediaUnRegister act only while it is true.
     */
    private boolean isRegister;
	/**
	 * Set by event 3, cleared by event 2, event 4, error -3 and stopCall; stopCall acts only while
	 * it is true.
	 */
	private boolean isConnected;

	private final Runnable ksyRegisterFailTask;
	// true 时弹出toast，否则记录日志
	private boolean Toast = true;
    /**
     * Set on the first destroy so that release runs once and the error listener ignores later
     * callbacks.
     */
    private boolean hasDestroy = false;

    public KsyMicStreamer(Activity context, Object glSurfaceView,
                          IEventCapacity eventCapacity) {
        super(context, glSurfaceView, eventCapacity);
        mStreamer = new KSYRtcStreamer(context);
        ksyRegisterFailTask = new Runnable() {
            @Override
            public void run() {
        		MessageDispatcher.getInstance().post(
        				new LiveControllerEvent.HandleCmsHeartDead());
            }
        };
    }

    @Override
	public void initialize() {
        
    }

    @Override
    public void initialize(Bundle extraParams) {
        // Preview and target both run at 15 fps, matching the 15 fps RTC rate set in doRegister.
        mStreamer.setPreviewFps(15f);
        mStreamer.setTargetFps(15f);
        int initBitrate = extraParams.getInt("init_bitrate", 400);//400
        int maxBitrate = extraParams.getInt("max_bitrate", 600);//600
        extraParams.getInt("min_bitrate", 200);
        mStreamer.setRTCSubScreenRect(MediaConstants.KSYView_Config.WINDOW_LEFT, MediaConstants.KSYView_Config.WINDOW_TOP, MediaConstants.KSYView_Config.WINDOW_WIDTH, MediaConstants.KSYView_Config.WINDOW_HEIGHT, 2);
        // Enables the streamer's auto-restart with a 5000 ms interval.
        mStreamer.setEnableAutoRestart(true, 5000);
        mStreamer.setVideoKBitrate(initBitrate, maxBitrate, 200);//400-600
        mStreamer.setAudioSampleRate(44100);
        mStreamer.setAudioKBitrate(48);
        mStreamer.setVideoCodecId(1);
        mStreamer.setVideoEncodeScene(1);
        mStreamer.setVideoEncodeProfile(3);
        mStreamer.setPreviewResolution(0);
        mStreamer.setTargetResolution(0);
        mStreamer.setEncodeMethod(2);

        // Only a GLSurfaceView or a TextureView is attached; any other object leaves the streamer
        // without a display preview.
        if (glSurfaceView instanceof GLSurfaceView) {
            mStreamer.setDisplayPreview((GLSurfaceView) glSurfaceView);
        } else if (glSurfaceView instanceof TextureView) {
            mStreamer.setDisplayPreview((TextureView) glSurfaceView);
        }

        mStreamer.setOnErrorListener(new KSYStreamer.OnErrorListener() {
            @Override
            public void onError(int what, int msg1, int msg2) {
                // Once destroyed, errors are dropped so that no event is posted for a released
                // streamer.
                if (hasDestroy) {
                    return;
                }
                Logger.dPushStreamLog(this.getClass().getSimpleName(), "onError :" + what + "--" + msg1 + "--" + msg2);
                // Two camera codes map to OpenCameraFailBro and two microphone codes map to
                // OpenAudioFailBro; any other code is only logged.
                switch (what) {
                    // 打开摄像头失败
                    case -2002:
					case -2001:
                        iEventCapacity.postEvent(new LiveControllerEvent.OpenCameraFailBro());
                        break;
                    // 打开麦克风失败
                    case -2005:
					case -2003:
                        iEventCapacity.postEvent(new LiveControllerEvent.OpenAudioFailBro());
                        break;
                }

            }
        });
        mStreamer.setEnableStreamStatModule(true);
        mStreamer.enableDebugLog(false);
        //横竖屏旋转角度
        mStreamer.setRotateDegrees(0);
        //设置图像滤镜
        mStreamer.getImgTexFilterMgt().setFilter(mStreamer.getGLRender(), 16);

        mStreamer.setEnableImgBufBeauty(true);
        mStreamer.setMuteAudio(false);
        mStreamer.setEnableEarMirror(false);
        //注册连麦监听
        mStreamer.getRtcClient().setRTCErrorListener(mRTCErrorListener);
        mStreamer.getRtcClient().setRTCEventListener(mRTCEventListener);
        mStreamer.startCameraPreview();
    }
    
    /**
     * Maps RTC event codes 1 to 5 to flag changes and controller events; other codes are ignored.
     * In each case the Toast field chooses between a toast and a log entry.
     */
    private RTCClient.RTCEventChangedListener mRTCEventListener = new RTCClient.RTCEventChangedListener() {
		@Override
		public void onEventChanged(int event, Object data) {
			switch (event) {
			case 1:
				isRegister = true;
				if (Toast) {
					ToastUtil.showToast(context, "");
				} else {
					Logger2.commit("ksyStreamer", "");
				}
        		iEventCapacity.postEvent(new LiveControllerEvent.KsyLiveMicRegister(true));
				break;
			case 2:
				isRegister = false;
				isConnected = false;
				if (Toast) {
					ToastUtil.showToast(context, "");
				} else {
					Logger2.commit("ksyStreamer", "");
				}
        		iEventCapacity.postEvent(new LiveControllerEvent.KsyLiveMicUnRegister(true));
				break;
			// Call connected: cancels the registration timeout, posts KsyLiveStartCall, then posts
			// LiveStartBro 200 ms later through mHandler.
			case 3:
				isConnected = true;
        		mHandler.removeCallbacks(ksyRegisterFailTask);
        		if (Toast) {
        			ToastUtil.showToast(context, "");
        		} else {
        			Logger2.commit("ksyStreamer", "发起连麦成功");
        		}
        		iEventCapacity.postEvent(new LiveControllerEvent.KsyLiveStartCall(true));
        		mHandler.postDelayed(new Runnable() {

        			@Override
        			public void run() {
						iEventCapacity.postEvent(new LiveControllerEvent.LiveStartBro());
					}}, 200);
				break;
			case 4:
				isConnected = false;
				if (Toast) {
					ToastUtil.showToast(context, "");
				} else {
					Logger2.commit("ksyStreamer", "");
				}
        		iEventCapacity.postEvent(new LiveControllerEvent.KsyLiveStopCall(true));
				break;
			// The data object is appended to the toast or log text and ReceiveRemoteCall is
			// posted; no flag changes, so answerCall or rejectCall must follow.
			case 5:
				if (Toast) {
					ToastUtil.showToast(context, "" + data);
				} else {
					Logger2.commit("ksyStreamer", "" + data);
				}
        		iEventCapacity.postEvent(new LiveControllerEvent.ReceiveRemoteCall(true));
				break;
			default:
				break;
			}
		};
    };
    
    /**
     * -1 reports an auth failure, -2 only notifies, -3 clears the connected flag and reports a
     * failed call start, and -4 or -5 end the call and drop registration.
     */
    private RTCClient.RTCErrorListener mRTCErrorListener = new RTCClient.RTCErrorListener() {
		@Override
		public void onError(int errorCode, int what) {
			switch (errorCode) {
			case -1:
				if (Toast) {
					ToastUtil.showToast(context, "");
				} else {
					Logger2.commit("ksyStreamer", "");
				}
        		iEventCapacity.postEvent(new LiveControllerEvent.KsyLiveMicAuth(false));
				break;
			case -2:
				if (Toast) {
					ToastUtil.showToast(context, "");
				} else {
					Logger2.commit("ksyStreamer", "");
				}
				break;
			case -3:
				isConnected = false;
				if (Toast) {
					ToastUtil.showToast(context, "");
				} else {
					Logger2.commit("ksyStreamer", "发起连麦失败");
				}
        		iEventCapacity.postEvent(new LiveControllerEvent.KsyLiveStartCall(false));
				break;
			case -5:
			case -4:
				if (Toast) {
					ToastUtil.showToast(context, "");
				} else {
					Logger2.commit("ksyStreamer", "");
				}
				// Each of these calls does nothing when its flag is false, so this is harmless if
				// no call or registration is active.
				stopCall();
				mediaUnRegister();
				break;
			}
		};
    };
    
    @Override
    public boolean destroy() {
    	// The call is ended and registration dropped while the streamer is still alive; release is
    	// then guarded so a second destroy does not repeat it.
    	stopCall();
    	mediaUnRegister();
        if (mStreamer != null && !hasDestroy) {
            hasDestroy = true;
            mStreamer.setOnLogEventListener(null);
            mStreamer.release();
        }
        return true;
    }

    @Override
	public void onActivityPause() {
    	super.onActivityPause();
        Logger.dPushStreamLog(KSYStreamerWrapper.class.getSimpleName(), "执行onActivityPause");
        // Pausing hides the watermark, pauses the streamer and stops the camera; nothing runs
        // after destroy.
        if (mStreamer != null && !hasDestroy) {
            mStreamer.hideWaterMarkLogo();
            mStreamer.onPause();
            mStreamer.stopCameraPreview();
        }
    }

    @Override
	public void onActivityResume() {
    	super.onActivityResume();
        if (mStreamer != null && !hasDestroy) {
            mStreamer.startCameraPreview();
            mStreamer.onResume();
            // The watermark hidden on pause is shown again with the values saved by showWaterMark.
            if (mEnableWater) {
                mStreamer.showWaterMarkLogo(mWaterPath, mPositionX, mPositionY, mWaterWidth, mWaterHeight, mWaterAlpha);
            }
        }
    }
    
    @Override
    public void onActivityDestroy() {
    	super.onActivityDestroy();
    	// Removes every pending task, including the registration timeout and a delayed
    	// LiveStartBro, before the handler is dropped.
    	if (mHandler != null) {
    		mHandler.removeCallbacksAndMessages(null);
    		mHandler = null;
    	}
    }

    @Override
    public void showWaterMark(boolean enable, float x, float y, float width, float height, float alpha, String path) {
        // Only enable=true is handled: the values are saved for onActivityResume. False leaves the
        // current watermark and the saved values unchanged.
        if (enable) {
            mPositionX = x;
            mPositionY = y;
            mWaterWidth = width;
            mWaterHeight = height;
            mWaterAlpha = alpha;
            mWaterPath = path;
            mStreamer.showWaterMarkLogo(mWaterPath, mPositionX, mPositionY, mWaterWidth, mWaterHeight, mWaterAlpha);
            mEnableWater = true;
        }
    }

    @Override
    public void showWaterMark(boolean enable, int x, int y, int width, int height, String path) {

    }

    @Override
    public void setUserData(List list) {

    }

    @Override
    public boolean startPushStream() {
        return false;
    }

    @Override
    public boolean stopPushStream() {
        return false;
    }

	@Override
	public void mediaRegister(final long uid, int way) {
		// Registration runs on a new single-thread executor, so mediaRegister returns right away.
		Executors.newSingleThreadExecutor().submit(new Callable<Boolean>() {

			@Override
			public Boolean call() throws Exception {
				doRegister(uid);
				return true;
			}
		});
	}

	private void doRegister(long uid) {
        // Auth uses a string built by KSYRtcUtils for this uid, with the uid in decimal as the
        // user id.
        mStreamer.getRtcClient().setRTCAuthInfo("https://rtc.vcloud.ks-live.com:6001", KSYRtcUtils.getAuthString(uid),
                uid + "");
		mStreamer.getRtcClient().setRTCUniqueName("");
		mStreamer.setRTCMainScreen(2);
		mStreamer.getRtcClient().openChattingRoom(false);
		mStreamer.getRtcClient().setRTCResolutionScale(0.5f);
		mStreamer.getRtcClient().setRTCFps(15);
		// 512 * 1024 = 524288 bits per second for the RTC video stream.
		mStreamer.getRtcClient().setRTCVideoBitrate(512 * 1024);
		mStreamer.getRtcClient().registerRTC();
		// Arms the 10000 ms timeout; if event 3 does not arrive first, HandleCmsHeartDead is
		// posted through MessageDispatcher.
		mHandler.postDelayed(ksyRegisterFailTask, 10000L);
	}

	@Override
	public void mediaUnRegister() {
		// The flag is cleared at once rather than waiting for event 2, so a repeated call does
		// nothing.
		if (mStreamer != null && isRegister) {
			mStreamer.getRtcClient().unRegisterRTC();
			isRegister = false;
		}
	}

	@Override
	public void startCall(String callId) {
        // A call requested before event 1 has set isRegister is silently dropped.
        if (mStreamer != null && isRegister) {
        	mStreamer.getRtcClient().startCall(callId);
        }
	}

	@Override
	public void stopCall() {
        // The flag is cleared here directly, so the later event 4 only repeats the reset.
        if (mStreamer != null && isConnected) {
        	mStreamer.getRtcClient().stopCall();
			isConnected = false;
        }
	}

	@Override
	public void answerCall() {
        // Answering and rejecting need registration and normally follow event 5.
        if (mStreamer != null && isRegister) {
        	mStreamer.getRtcClient().answerCall();
        }
	}

	@Override
	public void rejectCall() {
        if (mStreamer != null && isRegister) {
        	mStreamer.getRtcClient().rejectCall();
        }
	}
}
