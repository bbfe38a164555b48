/*
 * Hosts the room's video playback: a main surface, a second-stream surface and a merged co-host
 * ("meeting battle") surface, with overlay views for loading, no anchor, no network, no media and
 * save-flow mode added over them on demand. PlayerManager reports events through the
 * PlayerStateListener methods, routed by player index. Index 0 state codes are queued to
 * PlayerStateHandler, which picks the overlay. Index 2 toggles secondStreamActive, and index 3
 * shows or hides the merged surface. Size changes all go through updateSurfaceSizes, which reads
 * stream 0's video size from playerManager, so setPlayerManager must run before any event that
 * resizes.
 */
package com.eldanex.qiqi.ui.room;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.player.PlayerConstants;
import com.eldanex.player.RtpMobilePlayer;
import com.eldanex.player.RtpVideoSurfaceView;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.manager.PlayerManager;
import com.eldanex.qiqi.model.RoomStateHolder;
import com.eldanex.qiqi.ui.room.sound.SoundView;
import com.eldanex.qiqi.utils.UiUtils;
import com.eldanex.qiqi.utils.WeakHandler;

/**
 * Registered as the player listener only through setPlayerManager; constructing the view alone
 * receives no events.
 */
public class VideoView extends FrameLayout implements PlayerConstants, PlayerManager.PlayerStateListener {
    private static final String TAG = "VideoView";

    /**
     * Bound by onPlayStarted and onMediaConfigured to player index 0, under mic 0 or mic 3
     * depending on mainMicIndex.
     */
    public RtpVideoSurfaceView streamVideoView;
    /**
     * Shows player index 2; it becomes visible in onPlayStarted and shares the width with the main
     * surface while secondStreamActive is true.
     */
    public RtpVideoSurfaceView streamVideoView2;
    public RtpVideoSurfaceView meetingBattleVideoView;// 连麦合屏surface

    /**
     * Private message code for the delayed mic remap posted by onFirstRender; every path that
     * shows or hides the merged surface removes any pending copy, so a remap scheduled before a
     * visibility change never fires after it.
     */
    private static final int STATE_NO_MEDIA_TIMER = 888;

    public VideoView(Context context) {
        super(context);
        initView(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * meetingBattleShowing only reports state to isMeetingBattleShowing; meetingBattleHidden is a
     * latch set when the listener asks to hide the co-host. While it is set, index 3 start and
     * state events leave the merged surface alone.
     */
    private boolean meetingBattleShowing = false;
    private volatile boolean meetingBattleHidden = false;
    /**
     * Applied to the container size when isMutiVideo is false; a 720x960 container gives a 300x400
     * merged surface.
     */
    private float meetingBattleScale = 5.0f / 12f;  // 连麦合屏surface缩放比
    /**
     * Changed only by the listener's onMicStateChanged when isShow is true, and read by
     * onPlayStarted and applyMainMicIndex.
     */
    private int mainMicIndex = 0;  // 0 代表主麦是 mic0 , 3 代表主麦是 mic3,用来区分主麦信息
    private RelativeLayout videoContainer;
    /**
     * True only while player index 2 last reported state 4; updateSurfaceSizes then splits the
     * width between the two stream surfaces.
     */
    private boolean secondStreamActive = false;

    /**
     * Touches go to whichever overlay matches the mode, inflating it if needed; when that overlay
     * does not consume the event, FrameLayout's default handling decides the return value.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(saveFlowMode){
            if(!getSaveFlowView().dispatchTouchEvent(event))return super.onTouchEvent(event);
        }else {
            if(!getNoAnchorView().dispatchTouchEvent(event))return super.onTouchEvent(event);
        }
        return true;
    }

    /**
     * inflater must be set before getFirstLoadingView, which inflates through it. The loading
     * overlay is shown right away, or the no-network overlay if the device is offline.
     */
    private void initView(Context context) {
        anchorMode = false;
        handler = new PlayerStateHandler(this);
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.qiqi_room_video_view, this, true);
        videoContainer = (RelativeLayout) findViewById(R.id.videoContainer);
        streamVideoView = (RtpVideoSurfaceView) findViewById(R.id.streamVideoView);
        streamVideoView2 = (RtpVideoSurfaceView) findViewById(R.id.streamVideoView2);
        meetingBattleVideoView = (RtpVideoSurfaceView) findViewById(R.id.meeting_battle_videoview);
        firstLoadingView = getFirstLoadingView();
        refreshFirstLoading();

        // The main surface's lifecycle drives audio: speakers are muted when the surface is
        // destroyed. On recreation they are unmuted, slot 0 of the manager's state array is reset
        // to 0, and the loading overlay is restarted. If detached, the overlay is inserted at
        // child position 1, not on top.
        streamVideoView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (playerManager != null) {
                    playerManager.muteAllSpeakers();
                }
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (playerManager != null) {
                    playerManager.unmuteAllSpeakers();
                    playerManager.playerStates[0] = 0;
                }

                firstLoadingView.startLoading();
                if (firstLoadingView.getParent() == null)
                    addView(firstLoadingView, 1);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                Logger2.info(TAG, "DVideoView VideoView surfaceChanged");
            }
        });
    }

    /**
     * Passes the flag to the save-flow view's setLandscape, inflating the view on first use.
     */
    public void setSaveFlowVisible(boolean visible) {
        if (getSaveFlowView() != null) {
            getSaveFlowView().setLandscape(visible);
        }
    }

    /**
     * Anchor mode also makes updateSurfaceSizes size by the visible window instead of by the video
     * ratio.
     */
    public void setAnchorMode(boolean b) {
        anchorMode = b;
        if(anchorMode){
            setSaveFlowVisible(true);
        }else setSaveFlowVisible(false);
    }

    /**
     * The manager must be non-null, because it is dereferenced here to register this view as its
     * listener.
     */
    public void setPlayerManager(PlayerManager manager) {
        this.playerManager = manager;
        manager.setPlayerStateListener(this);
    }

    private VideoLoadingView firstLoadingView;
    private View noAnchorView;
    private View noNetWorkView;
    private View noMediaView;

    private SoundView saveFlowView;
    private boolean saveFlowMode;

    /**
     * Hiding detaches the loading view, but the animation is stopped in both cases; showing it
     * again happens only through refreshFirstLoading.
     */
    public void setFirstLoadingVisible(boolean visible) {
        if (null != firstLoadingView) {
            if (!visible) {
                removeView(firstLoadingView);
            }
            firstLoadingView.stopLoading();
        }
    }

    /**
     * When offline, only the no-network overlay is shown and the loading view is left as it is.
     * When online, loading restarts, and the view is attached if detached or raised if already
     * attached.
     */
    private void refreshFirstLoading(){
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            showNoNetWork();
        } else {
            getFirstLoadingView().startLoading();
            if (getFirstLoadingView().getParent() == null)
                addView(getFirstLoadingView());
            else
                bringChildToFront(getFirstLoadingView());
        }
    }

    /**
     * Clears loading, no-network and no-media overlays first, so no-anchor is the only one of
     * those left, placed on top.
     */
    private void showNoAnchor() {
        setFirstLoadingVisible(false);
        hideNoNetWork();
        hideNoMedia();
        if (null == getNoAnchorView().getParent()) {
            addView(getNoAnchorView());
        } else {
            bringChildToFront(getNoAnchorView());
        }
    }

    /**
     * Tests the field instead of calling the getter, so a view that was never inflated is not
     * created just to be removed; the other hide methods follow the same rule.
     */
    private void hideNoAnchor() {
        if (null != noAnchorView) {
            removeView(getNoAnchorView());
        }
    }

    private void hideNoMedia() {
        if (noMediaView != null) {
            removeView(getNoMediaView());
        }
    }

    private void showNoNetWork() {
        if (getNoNetWorkView().getParent() == null) {
            addView(getNoNetWorkView());
        } else {
            bringChildToFront(getNoNetWorkView());
        }
    }

    private void hideNoNetWork() {
        if (noNetWorkView != null) {
            removeView(getNoNetWorkView());
        }
    }
    /**
     * Attaches or raises the sound view, then starts it on every call, even when it was already
     * showing.
     */
    private void showSaveFlow(){
        if(getSaveFlowView().getParent() == null){
            addView(getSaveFlowView());
        }else{
            bringChildToFront(getSaveFlowView());
        }
        getSaveFlowView().start();
    }
    /**
     * Does nothing while saveFlowMode is true, so handler states that clear overlays leave the
     * save-flow view in place in that mode.
     */
    private void hideSaveFlow(){
        if(saveFlowView != null && !saveFlowMode){
            getSaveFlowView().stop();
            removeView(getSaveFlowView());
        }
    }
    /**
     * Overlay changes are not applied here; the state code is queued as a message and handled
     * later in PlayerStateHandler.onMessage.
     */
    private void showView(int state) {
        Logger2.debug(TAG, "showView " + state);
        handler.sendEmptyMessage(state);
    }

    /**
     * 按窗口可见区域设置播放器的宽高
     */
    public void resizeToWindow(int videoW, int videoH, boolean isDoubleTerminal, boolean isMutiVideo) {
        // Height is the screen width minus the top of the visible frame, and width follows the
        // video ratio. With a screen width of 1080, rect.top of 72 and a 1280x720 video, h is 1008
        // and w is 1008*1280/720 = 1792. The context must be a RoomActivity for the cast below.
        int screenW = UiUtils.getScreenHeight();
        int h = UiUtils.getScreenWidth();
        Rect rect = new Rect();
        ((RoomActivity)getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        h = h-rect.top;
        int w = h * videoW/videoH;
        Logger2.debug(TAG, "resizeVideoSurfaceView, run w = " + screenW + ", h = " + h);
        /*重置自身宽高*/
        RelativeLayout.LayoutParams svLp = (RelativeLayout.LayoutParams) getLayoutParams();
        svLp.height = h;
        svLp.width = w;
        svLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(svLp);
        requestLayout();
        /*限制容器宽高*/
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) videoContainer.getLayoutParams();
        lp.width = w;
        lp.height = h;
        videoContainer.setLayoutParams(lp);

        /*根据主播端类型进行配置*/
        if (isDoubleTerminal) {
            streamVideoView.getLayoutParams().width = w;
            streamVideoView2.getLayoutParams().width = w;
        } else {
            streamVideoView.getLayoutParams().width = w / 2;
            streamVideoView2.getLayoutParams().width = w / 2;
        }

        /*连麦合屏*/
        if(!isMutiVideo){
            meetingBattleVideoView.getLayoutParams().width = (int)(w * meetingBattleScale);
            meetingBattleVideoView.getLayoutParams().height = (int)(h * meetingBattleScale);
        }else {
            meetingBattleVideoView.getLayoutParams().width = w;
            meetingBattleVideoView.getLayoutParams().height = h;
        }


        streamVideoView.getLayoutParams().height = h;
        streamVideoView2.getLayoutParams().height = h;
    }

    /**
     * 按视频比例在屏幕范围内设置播放器的宽高
     */
    public void resizeToVideo(int videoW, int videoH, boolean isDoubleTerminal, boolean isMutiVideo) {
        // Fits the video into the screen width and the video area height. If the area is 1080 wide
        // and 608 high, a 1920x800 video first gives w = 608*1920/800 = 1459. That is over 1080,
        // so w becomes 1080 and h becomes 1080*800/1920 = 450. A zero dimension skips resizing
        // entirely.
        Logger2.debug(TAG, "resizeVideoSurfaceView  videoWidth = " + videoW + ", videoHeight = " + videoH);
        if (streamVideoView != null) {
            if (videoW != 0 && videoH != 0) {
                int desWidth = UiUtils.getScreenWidth();
                int desHeight = UiUtils.getVideoAreaHeight();
                int w = desHeight * videoW / videoH;
                int h = desHeight;
                if (w > desWidth) {
                    w = desWidth;
                    h = desWidth * videoH / videoW;
                }
                Logger2.debug(TAG, "resizeVideoSurfaceView, run w = " + w + ", h = " + h);

                /*重置容器宽高*/
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) videoContainer.getLayoutParams();
                lp.width = w;
                lp.height = h;
                videoContainer.setLayoutParams(lp);
                /*根据主播端类型进行配置*/
                if (isDoubleTerminal) {
                    streamVideoView.getLayoutParams().width = w;
                    streamVideoView2.getLayoutParams().width = w;
                } else {
                    streamVideoView.getLayoutParams().width = w / 2;
                    streamVideoView2.getLayoutParams().width = w / 2;
                }

                /*连麦合屏*/
                if (!isMutiVideo) {
                    meetingBattleVideoView.getLayoutParams().width = (int) (w * meetingBattleScale);
                    meetingBattleVideoView.getLayoutParams().height = (int) (h * meetingBattleScale);
                } else {
                    meetingBattleVideoView.getLayoutParams().width = w;
                    meetingBattleVideoView.getLayoutParams().height = h;
                }

                streamVideoView.getLayoutParams().height = h;
                streamVideoView2.getLayoutParams().height = h;
            }
        }
    }

    /**
     * For index 0, a mainMicIndex other than 0 or 3 binds no player, but the GL thread still
     * starts. State 0 is posted only to go through the handler, which ignores it. Index 3 is
     * skipped while the co-host is hidden.
     */
    @Override
    public void onPlayStarted(int index, RtpMobilePlayer player, boolean isSaveFlowMode) {
        Logger2.debug(TAG, "DVideoView onPlayerCreated ! micIndex = " + index);
        if (index == 0) {
            if (mainMicIndex == 0) {
                streamVideoView.setStreamingPlayer(0, player);

            } else if (mainMicIndex == 3) {
                streamVideoView.setStreamingPlayer(3, player);
            }

            streamVideoView.startGLThread();
            if (isSaveFlowMode) {
                showSaveFlow();
            }else {
                showView(0);
            }
        } else if (index == 2) {
            streamVideoView2.setVisibility(VISIBLE);
            streamVideoView2.startGLThread();
        } else if (index == 3) {
            if (!meetingBattleHidden) {
                meetingBattleShowing = true;
                handler.removeMessages(STATE_NO_MEDIA_TIMER);
                meetingBattleVideoView.setVisibility(VISIBLE);
                meetingBattleVideoView.init();
                meetingBattleVideoView.startGLThread();
            }
        }
    }

    @Override
    public void onMediaConfigured(int index, RtpMobilePlayer player) {
        Logger2.info(TAG, "DVideoView onMediaConfigChange " + index);
        if (index == 0) {
            streamVideoView.setStreamingPlayer(index, player);
        } else if (index == 2) {
            streamVideoView2.setStreamingPlayer(index, player);
        } else if (index == 3) {
            meetingBattleVideoView.setStreamingPlayer(index, player);
        }
        updateSurfaceSizes(false);
    }

    private boolean isSecondStreamActive() {
        return secondStreamActive;
    }

    /**
     * Always sized from stream 0. With two streams, a 1280x720 source gives two 640x720 surfaces,
     * and every player except mic 3 gets a view size of 640x720 while mic 3 keeps 1280x720. The
     * merged surface's holder is given a fixed size only in the single-stream branch.
     */
    public void updateSurfaceSizes(boolean swap) {
        Logger2.info(TAG, "isMeetingSurfaceView show " + meetingBattleVideoView.getVisibility());
        int w = playerManager.getVideoWidth(0);
        int h = playerManager.getVideoHeight(0);
        if (isSecondStreamActive()) {
            streamVideoView.getHolder().setFixedSize(w / 2, h);
            streamVideoView2.getHolder().setFixedSize(w / 2, h);
            for (int micIndex : RoomStateHolder.VALID_TYPES) {
                if (micIndex != 3) {
                    RtpMobilePlayer.getInstance().setViewSize((byte) 0, micIndex, w / 2, h);
                } else {
                    RtpMobilePlayer.getInstance().setViewSize((byte) 0, micIndex, w, h);
                }
            }
            // isSecondStreamActive() is true inside this branch, so isDoubleTerminal is passed as
            // false.
            if (anchorMode)
                resizeToWindow(w, h,  !isSecondStreamActive(), swap);
            else
                resizeToVideo(w, h,  !isSecondStreamActive(), swap);
        } else {
            streamVideoView.getHolder().setFixedSize(w, h);
            streamVideoView2.getHolder().setFixedSize(w, h);
            meetingBattleVideoView.getHolder().setFixedSize(w, h);
            for (int micIndex : RoomStateHolder.VALID_TYPES) {
                RtpMobilePlayer.getInstance().setViewSize((byte) 0, micIndex, w, h);
            }
            // Above API 24 the layout pass runs 500 ms later; w and h are captured by the
            // Runnable, and anchorMode and secondStreamActive are read when it runs.
            if (Build.VERSION.SDK_INT > 24) {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (anchorMode)
                            resizeToWindow(w, h, !isSecondStreamActive() , swap);
                        else
                            resizeToVideo(w, h, !isSecondStreamActive(), swap);
                    }
                }, 500);
            } else {
                if (anchorMode)
                    resizeToWindow(w, h, !isSecondStreamActive() , swap);
                else
                    resizeToVideo(w, h, !isSecondStreamActive(), swap);
            }
        }
    }

    @Override
    public void onPlayerStateChanged(int oldState, int newState, int index) {
        Logger2.debug(TAG, "onPlayerStateChanged micIndex= " + index + " oldState = " + oldState + " newState= " + newState);
        if (index == 0) {
            showView(newState);
        } else if (index == 2) {
            if (newState == 4)
                secondStreamActive = true;
            else
                secondStreamActive = false;
            updateSurfaceSizes(false);
        } else if (index == 3) {
            onMicStateChanged(newState);
        }
    }

    /**
     * States 2, 3 and 4 reveal the merged surface only if it is INVISIBLE, so a GONE surface stays
     * hidden. Any other state hides it. The whole method is skipped while the co-host is hidden.
     */
    private synchronized void onMicStateChanged(int newState) {
        if (!meetingBattleHidden) {
            handler.removeMessages(STATE_NO_MEDIA_TIMER);
            if (newState == 4 || newState == 2 || newState == 3) {
                if (meetingBattleVideoView.getVisibility() == INVISIBLE) {
                    Logger2.info(TAG, "onPlayerStateChanged for 3 micindex show = " + newState);
                    meetingBattleShowing = true;
                    meetingBattleVideoView.setVisibility(VISIBLE);
                }
            } else {
                Logger2.info(TAG, "onPlayerStateChanged for 3 micindex and state is = " + newState);
                meetingBattleShowing = false;
                meetingBattleVideoView.setVisibility(INVISIBLE);
            }
            updateSurfaceSizes(false);
        }
    }

    @Override
    public void onPlayerPaused(RtpMobilePlayer player) {
        Logger2.debug(TAG, "onPlayerStopped !");
    }

    @Override
    public void onSaveFlowChanged(boolean isSaveFlowMode) {
        saveFlowMode = isSaveFlowMode;
        if (isSaveFlowMode) {
           showSaveFlow();
        } else {
            hideSaveFlow();
        }
    }

    @Override
    public void onReset(boolean connected) {
        // When disconnected, showNoNetWork runs after refreshFirstLoading, so the no-network
        // overlay ends up on top even if the availability check still reports a network.
        if(connected) {
            hideNoNetWork();
            refreshFirstLoading();
        }else {
            refreshFirstLoading();
            showNoNetWork();
        }
    }


    @Override
    public void onMicStateChanged(int mainMicIndex, boolean isShow, RtpMobilePlayer player) {
        Logger2.info(TAG, "mainMicIndex = " + mainMicIndex + ",isShow = " + isShow);
        if (player == null || mainMicIndex > 3 || mainMicIndex < 0) {
            return;
        } else {
            playerManager.switchAudio(mainMicIndex);
            if (isShow) {
                if (meetingBattleHidden) {
                    this.mainMicIndex = mainMicIndex;
                    meetingBattleHidden = false;
                    meetingBattleShowing = true;
                    handler.removeMessages(STATE_NO_MEDIA_TIMER);
                    meetingBattleVideoView.setVisibility(VISIBLE);
                    meetingBattleVideoView.init();
                    meetingBattleVideoView.startGLThread();
                } else if (this.mainMicIndex != mainMicIndex) {
                    this.mainMicIndex = mainMicIndex;
                    applyMainMicIndex(isShow);
                }
            } else {
                meetingBattleHidden = true;
                meetingBattleShowing = false;
                handler.removeMessages(STATE_NO_MEDIA_TIMER);
                meetingBattleVideoView.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * The merged surface takes the opposite mic (3 when the main mic is 0, otherwise 0), and only
     * when isShow is true; the main surface follows mainMicIndex when it is 0 or 3.
     */
    private synchronized void applyMainMicIndex(boolean isShow) {
        if (isShow) {
            if (mainMicIndex == 0) {
                meetingBattleVideoView.setMicIndex(3);
            } else {
                meetingBattleVideoView.setMicIndex(0);
            }
        }
        // 设置surface对应的麦
        if (mainMicIndex == 3) {
            streamVideoView.setMicIndex(3);
        } else if (mainMicIndex == 0) {
            streamVideoView.setMicIndex(0);
        }
    }

    /**
     * The overlay getters inflate on first use with no parent, so each view gets layout params
     * only when addView attaches it, and the same instance is reused afterwards.
     */
    public VideoLoadingView getFirstLoadingView() {
        if (null == firstLoadingView) {
            firstLoadingView = (VideoLoadingView) inflater.inflate(R.layout.qiqi_video_state_loading, null);
        }
        return firstLoadingView;
    }

    public View getNoAnchorView() {
        if (null == noAnchorView) {
            noAnchorView = inflater.inflate(R.layout.qiqi_video_state_no_anchor, null);
        }
        return noAnchorView;
    }

    public View getNoNetWorkView() {
        if (null == noNetWorkView) {
            noNetWorkView = inflater.inflate(R.layout.qiqi_video_state_no_net_work, null);
        }
        return noNetWorkView;
    }

    public View getNoMediaView() {
        if (null == noMediaView) {
            noMediaView = inflater.inflate(R.layout.qiqi_video_state_no_media, null);
        }
        return noMediaView;
    }

    public SoundView getSaveFlowView(){
        if(null == saveFlowView){
            saveFlowView = (SoundView) inflater.inflate(R.layout.qiqi_video_state_sound, null);
        }
        return  saveFlowView;
    }

    /**
     * Returns a new array holding the container's current layout width and height, which the
     * resize methods set.
     */
    public int[] getVideoWH() {
        int[] wh = new int[2];
        wh[0] = videoContainer.getLayoutParams().width;
        wh[1] = videoContainer.getLayoutParams().height;
        return wh;
    }

    public float getMeetingBattleScale() {
        return meetingBattleScale;
    }

    public RelativeLayout getContainer() {
        return videoContainer;
    }
    public boolean isMeetingBattleShowing() {
        return meetingBattleShowing;
    }
    /**
     * Acts only when the merged surface is INVISIBLE, and it only clears the hidden latch and
     * shows the surface; it does not init it or start its GL thread as the listener path does.
     */
    public void showMeetingBattle() {
        if (meetingBattleVideoView != null && meetingBattleVideoView.getVisibility() == View.INVISIBLE) {
            handler.removeMessages(STATE_NO_MEDIA_TIMER);
            meetingBattleVideoView.setVisibility(View.VISIBLE);
            meetingBattleHidden = false;
            meetingBattleShowing = true;
        }
    }
    /**
     * handler and inflater are set in initView; playerManager stays null until setPlayerManager,
     * which is why the surface callbacks check it.
     */
    private LayoutInflater inflater;
    private boolean anchorMode;
    private PlayerStateHandler handler;
    private PlayerManager playerManager;

    @Override
    public void onFirstRender() {
        Logger2.info(TAG, "onMeetingBattleBeginPlay and mMeetingBattleVideoSurface state" + meetingBattleVideoView.getVisibility());
        if (meetingBattleVideoView.getVisibility() != View.INVISIBLE) {
            handler.removeMessages(STATE_NO_MEDIA_TIMER);
            Message msg = handler.obtainMessage(STATE_NO_MEDIA_TIMER);
            msg.obj = !meetingBattleHidden;
            handler.sendMessageDelayed(msg, 1000);
        }
    }

    /**
     * Receives messages together with the owning VideoView as onMessage's first argument, and
     * calls the owner's private overlay methods.
     */
    private static class PlayerStateHandler extends WeakHandler<VideoView>{
        public PlayerStateHandler(VideoView owner) {
            super(owner);
        }

        @Override
        protected void onMessage(VideoView owner, Message msg) {
            Logger2.debug(TAG, "PlayerStateHandler state = " + msg.what);
            switch (msg.what) {
                case 0:
                case 5:
                    break;
                case 1:
                    if (owner.streamVideoView != null) {
                        owner.streamVideoView.startGLThread();
                    }
                    break;
                case 2:
                    owner.refreshFirstLoading();
                    break;
                case 3:
                    if (owner.streamVideoView != null) {
                        owner.streamVideoView.startGLThread();
                    }
                    owner.setFirstLoadingVisible(false);
                    break;
                case 4:
                    owner.setFirstLoadingVisible(false);
                    owner.hideNoNetWork();
                    owner.hideNoAnchor();
                    owner.hideNoMedia();
                    owner.hideSaveFlow();
                    break;
                case 20:
                    owner.showNoAnchor();
                    break;
                case 30:
                    owner.refreshFirstLoading();
                    break;
                case STATE_NO_MEDIA_TIMER:
                    // The cast unboxes the Boolean that onFirstRender stored in msg.obj.
                    owner.applyMainMicIndex((boolean) msg.obj);
                    break;
                default:
                    owner.hideNoNetWork();
                    owner.hideNoMedia();
                    owner.hideNoAnchor();
                    owner.hideSaveFlow();
                    owner.refreshFirstLoading();
                    break;
            }
        }
    }
}
