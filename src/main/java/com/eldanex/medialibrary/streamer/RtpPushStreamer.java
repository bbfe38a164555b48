/*
 * Pushes the local microphone and camera into a shared RtpMobilePlayer while registering each mic
 * slot, and stops and restarts capture around activity and phone-call events. The constructor
 * reads the audio and video settings from preferences, prepares GPU beauty, creates and plays the
 * player, and listens for phone state. initialize() then sets up every mic user and starts
 * speaking, which opens capture. Capture opening starts one AudioThread and one VideoThread; they
 * read from the devices and hand data to setCaptureData. Pause and an off-hook call stop the
 * threads but keep the player; resume and idle restart them; destroy tears everything down once.
 */
package com.eldanex.medialibrary.streamer;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.eldanex.capture.AudioCapture;
import com.eldanex.capture.VideoCapture;
import com.eldanex.capture.VideoCapture.CameraInfo;
import com.eldanex.capture.device.AudioCaptureDevice;
import com.eldanex.capture.device.VideoCaptureDevice;
import com.eldanex.image.ImageUtils;
import com.eldanex.imagetransform.ImageTransform;
import com.eldanex.live.lib.util.ActivityTaskUtil;
import com.eldanex.live.lib.util.DisplayUtil;
import com.eldanex.live.lib.util.Logger2;
import com.eldanex.mediafilter.LibFilter;
import com.eldanex.mediafilter.LibProcess;
import com.eldanex.medialibrary.event.LiveControllerEvent;
import com.eldanex.medialibrary.event.PlayControllerEvent;
import com.eldanex.medialibrary.ijklive.inter.IEventCapacity;
import com.eldanex.medialibrary.mic.RoomMicUserInfo;
import com.eldanex.medialibrary.mic.VideoSizeConfig;
import com.eldanex.medialibrary.mic.inter.PhoneStateCallBack;
import com.eldanex.medialibrary.mic.receiver.PhoneReceiver;
import com.eldanex.medialibrary.utils.Logger;
import com.eldanex.medialibrary.utils.PreferenceUtils;
import com.eldanex.player.RtpMobilePlayer;
import com.eldanex.player.RtpSDKVideoSurfaceView;
import com.eldanex.player.StructAudioType;
import com.eldanex.player.StructVideoType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RtpPushStreamer<T> extends BaseStreamer implements PhoneStateCallBack, RtpMobilePlayer.PlayerStatuCallBack {
    /**
     * Entry 0 is the user passed to the constructor, because the list is cleared and filled there.
     * config() only appends, and startSpeak() and showWaterMark() read entry 0 as the local user.
     */
    private List<RoomMicUserInfo> mMicUserInfoList = new ArrayList<>();
    private PhoneReceiver phoneReceiver;

    private RtpMobilePlayer rtpMobilePlayer;

    private File audioFile;
    private FileOutputStream stream;
    /**
     * Counts each video frame that was read successfully. It is never reset.
     */
    private int frameCount;
    private int FTHandler;

    private SharedPreferences mediaCacheConfig;

    /**
     * Both config objects are shared by all mic slots. _setConfig overwrites videoConfig's frame
     * size for each slot, so the size left in it is the one from the last slot configured.
     */
    private final StructAudioType audioConfig = new StructAudioType();
    private final StructVideoType videoConfig = new StructVideoType();

    /**
     * The capture devices are reused across pause and resume; they are closed and reopened, never
     * replaced.
     */
    private AudioCapture m_oAudioCapture = new AudioCaptureDevice();
    private VideoCapture m_oVideoCapture = new VideoCaptureDevice();


    private AudioThread m_oAudioThread = null;
    private VideoThread m_oVideoThread = null;

    private List<CameraInfo> s_lCameraInfoList;

    /**
     * One-element out parameter that audio open fills with the buffer length. AudioThread sizes
     * its read buffer from element 0, so createCapture must fill it before the thread starts.
     */
    private int[] m_aiBufferLength;
    /**
     * Index into s_lCameraInfoList set by openCamera. VideoThread reads that camera's facing to
     * pick the rotation mode.
     */
    private short m_sCameraID = 0;

    private boolean mBeautyGpuUseful;
    private ImageUtils mImageUtils;
    private boolean mBeautyInit;
    /**
     * Once true, the GPU beauty path is off for good and frames go through the CPU filter instead.
     */
    private boolean mBeautyRelease;

    /**
     * Whitening and smoothing strengths. A value of 0 in both means no beauty pass; onBeautyChange
     * sets both to 40 or both to 0.
     */
    private int meibaiValue = 40;
    private int mopiValue = 40 ;
    /**
     * Handle from initBeauty. It is only meaningful while mBeautyGpuUseful is true.
     */
    private long mBeautyHandler;
    /**
     * Filter handle created lazily by VideoThread on its first frame. Zero means none exists;
     * closeDevice closes it and resets it to 0, so the next frame creates a new one.
     */
    private int FTHandle = 0;
    /**
     * Makes destroy() tear down only once. It also blocks resume, pause and phone handling after
     * teardown.
     */
    private boolean destroy = false;
    private String TAG = getClass().getSimpleName();
    private VideoSizeConfig mVideoSizeConfig;
    /**
     * Slot of the local user. Slot 0 sends full-size video, raises LiveStartBro and draws the
     * watermark; other slots send 112x176 video and raise PlayStartBro.
     */
    private short currentMicIndex;


    /**
     * Set by switchDeviceType. When it is above zero on slot 0, each audio buffer is also sent a
     * second time under this type.
     */
    private byte currentDevType;




    /**
     * The order matters: the config must be read before the player is configured, and the player
     * is created and playing before the phone receiver can trigger a restart. Capture is not
     * opened here; initialize() does that.
     */
    public RtpPushStreamer(Activity context, IEventCapacity iEventCapacity, RoomMicUserInfo userInfo, T... agents) {
        super(context, iEventCapacity, agents);
        getCacheConfig();

        mVideoSizeConfig = new VideoSizeConfig();

        mMicUserInfoList.clear();
        mMicUserInfoList.add(userInfo);
        RtpMobilePlayer.getInstance().registerForNativeCrash(context);
        currentMicIndex = userInfo.micIndex;
        _initQJBeauty();
        _playerCreate(userInfo.roomID, userInfo.userID, userInfo.userID+"");
        _playerPlay();
        registerPhoneReceiver();
    }

    private void registerPhoneReceiver(){
        PhoneReceiver.register(this);
    }

    /**
     * The defaults apply when a key is missing. Narrowing casts wrap out-of-range values: a stored
     * videoQuality of 200 becomes (byte) -56.
     */
    private void getCacheConfig(){
        mediaCacheConfig = PreferenceUtils.getMediaConfigPreference(context);
        audioConfig.m_byCodeType = (byte) mediaCacheConfig.getInt("audioCodeType", 7);
        audioConfig.m_dwSamplesPerSec = mediaCacheConfig.getInt("audioSampleRate", 48000);
        audioConfig.m_wBandWidth = (short) mediaCacheConfig.getInt("audioBandWidth", 24);
        audioConfig.m_wBitsPerSample = (short) mediaCacheConfig.getInt("audioBitsPerSample", 16);
        audioConfig.m_wChannels = (short) mediaCacheConfig.getInt("audioChannels", 2);
        audioConfig.m_wPerPackTimes = (short) mediaCacheConfig.getInt("audioPerPackTimes", 80);
        videoConfig.m_byCodeType = (byte) mediaCacheConfig.getInt("videoCodeType", 26);
        videoConfig.m_byVideoQuality = (byte) mediaCacheConfig.getInt("videoQuality", 100);
        videoConfig.m_sColorSpace = (short) mediaCacheConfig.getInt("videoColorSpace", 24);
        videoConfig.m_sFramesPerSec = (short) mediaCacheConfig.getInt("videoFramesPerSecond", 15);
    }

    @Override
    public void initialize(Bundle initParams) {

    }

    @Override
    public void initialize() {
        if(mMicUserInfoList!=null&&mMicUserInfoList.size()>0){
            iteratorMicUserList(mMicUserInfoList);
        }
        startSpeak();
    }


    /**
     * Each user gets the same call order: init the slot, set its audio and video config, set its
     * CMS address, then register its speaker info. A micIndex outside the view array throws
     * ArrayIndexOutOfBoundsException.
     */
    private void iteratorMicUserList(List<RoomMicUserInfo> micUserInfoList) {
        for (RoomMicUserInfo roomMicUserInfo:micUserInfoList){
            _initPlayer(roomMicUserInfo.micType, roomMicUserInfo.micIndex, roomMicUserInfo.cmsIP, roomMicUserInfo.cmsPort,roomMicUserInfo.sessionKey);
            _setConfig(roomMicUserInfo.micType, roomMicUserInfo.micIndex, (RtpSDKVideoSurfaceView) rtpVideoSurfaceViews[roomMicUserInfo.micIndex]);
            _setConnectMicInfo(roomMicUserInfo);
            _setSpeakInfo(roomMicUserInfo);
        }
    }

    /**
     * Unchecked cast: elements that are not RoomMicUserInfo fail with ClassCastException only when
     * they are iterated.
     */
    @Override
    public void setUserData(List data) {
        config((List<RoomMicUserInfo>) data);
    }

    /**
     * Starts speaking as the first list entry and opens audio and camera for currentMicIndex.
     */
    private void startSpeak(){
        _beginSpeak(mMicUserInfoList.get(0));
        createCapture(currentMicIndex);
    }

    /**
     * Duplicates are not filtered: a user passed again is appended and its slot set up a second
     * time. Only the newly passed users are configured.
     */
    public void config(List<RoomMicUserInfo> micUserInfoList){
        if(micUserInfoList!=null&&micUserInfoList.size()>0){
            mMicUserInfoList.addAll(micUserInfoList);
            iteratorMicUserList(micUserInfoList);
        }
    }

    @Override
    public boolean destroy() {
        if (!destroy){
            unRegiesterPhoneReceiver();
            destroy = true;
            Logger.dRtpMobilePlayer("destroy","destroy");
            closeCapture();
            _releaseBeauty();

        }
        return false;
    }


    private void unRegiesterPhoneReceiver() {
        PhoneReceiver.unRegister(this);
    }

    @Override
    public void onActivityStop() {
        super.onActivityStop();
        // Posts the pause only when the whole app is in the background, not when another activity
        // of the same app covers this one.
        if (ActivityTaskUtil.isOwnAppInBackground(context)) {
            iEventCapacity.postEvent(new LiveControllerEvent.LivePause(true));
        }
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
    }





    /**
     * Stops speaking on the local slot and clears its speaker info with zeros, then detaches and
     * releases every RtpSDKVideoSurfaceView. The index passed to each view counts only
     * surface-view entries. Exceptions are printed and swallowed, so the filter handle and camera
     * list are still reset.
     */
    private void closeDevice(){
        try {
            try {
                RtpMobilePlayer.getInstance().stopSpeak((byte) 0,currentMicIndex);

                Logger.dRtpMobilePlayer(TAG,"stop speak");
                RtpMobilePlayer.getInstance().setSpeakerInfo((byte) 0,currentMicIndex, 0, 0, 0);
                Logger.dRtpMobilePlayer(TAG,"set speak info");
                int micIndex = 0;
                for (Object view : rtpVideoSurfaceViews) {
                    if (view instanceof RtpSDKVideoSurfaceView){
                        ((RtpSDKVideoSurfaceView) view).setStreamingPlayer(micIndex,null,0,0,1);
                        ((RtpSDKVideoSurfaceView) view).releaseVideoResource();
                        micIndex++;
                        Logger.dRtpMobilePlayer(TAG,"surfaceview release");
                    }

                }
            } catch (Exception e){
                e.printStackTrace();
            }
        } finally {
        }
        if (FTHandle != 0) {
            LibFilter.EffectClose(FTHandle);
        }
        // Clearing the list makes the next switchCamera query the cameras again.
        s_lCameraInfoList = null;
        FTHandle = 0;
    }


    /**
     * Stops each thread only if its device reports started. The exit flag is set first, then join
     * waits for the loop to finish, so no read hits a closed device. Both devices are closed
     * afterwards either way. Pause and off-hook use this alone, keeping the player alive.
     */
    private void closeAudioVideoCapture(){
        if(m_oAudioCapture.isStarted()){
            Logger.dRtpMobilePlayer(TAG,"IsStartAudioCapture");
            if (null != m_oAudioThread) {
                m_oAudioThread.stopThread();
                try {
                    m_oAudioThread.join();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        if(m_oVideoCapture.isStarted()){
            Logger.dRtpMobilePlayer(TAG,"IsStartVideoCapture");
            if (null != m_oVideoThread) {
                m_oVideoThread.stopThread();

                try {
                    Logger.dRtpMobilePlayer(TAG,"IsStartVideoCapture");
                    m_oVideoThread.join();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        Logger.dRtpMobilePlayer(TAG,"CloseAudioDevice");
        m_oAudioCapture.close();
        Logger.dRtpMobilePlayer(TAG,"CloseVideoDevice");
        m_oVideoCapture.close();

        Logger.dRtpMobilePlayer(TAG,"close device()");
    }


    /**
     * Teardown order: threads first, then devices, views and filter, then the player. Returns 0.
     */
    private int closeCapture(){
        closeAudioVideoCapture();
        closeDevice();
        playerRelease();
        return 0;
    }


    /**
     * Starts true so the first frame pushes filter options. onBeautyChange sets it again, and
     * VideoThread clears it after applying the options.
     */
    private boolean isChangeEffect = true;

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        // Skipped after destroy or once playerRelease has nulled the player. Elapsed time uses
        // whole seconds: a 40999 ms pause gives 40, which does not post; 41000 ms gives 41, which
        // posts. While pauseTime is still 0, the difference is the full epoch time, so the event
        // is posted.
        if (!destroy&&rtpMobilePlayer != null){
            if (currentMicIndex == 0){
                iEventCapacity.postEvent(new LiveControllerEvent.LiveStartBro());
            }
            rtpMobilePlayer.playerPlay();
            createCapture(currentMicIndex);
            long now = System.currentTimeMillis();
            if ((now - pauseTime)/1000 > 40){
                iEventCapacity.postEvent(new LiveControllerEvent.HandleLiveResume());
            }
        }
    }
    @Override
    public void onActivityStart() {
        super.onActivityStart();
    }

    /**
     * Set only by onActivityPause. Both resume and the phone-idle path measure from it.
     */
    private long pauseTime;
    @Override
    public void onActivityPause() {
        super.onActivityPause();
        // Pauses the player and stops the capture threads without releasing the player, so resume
        // can continue the same session.
        if (!destroy&&rtpMobilePlayer != null){
            pauseTime = System.currentTimeMillis();
            rtpMobilePlayer.playerPause();
            closeAudioVideoCapture();
        }
    }

    @Override
    public boolean stopPushStream() {
        // Full teardown like destroy but without setting the destroy flag. Returns false.
        closeCapture();
        if (FTHandler != 0) {
            LibFilter.EffectClose(FTHandler);
        }
        return false;
    }

    /**
     * Does nothing; capture starts through initialize() and resume instead.
     */
    @Override
    public boolean startPushStream() {
        return false;
    }



    /*****************************播放相关***********************/

    private void _playerCreate(long roomId, long userId, String vpn) {
        // Releases any player held in the field, then takes the singleton and registers this
        // object for status callbacks. A singleton that is already created is closed before
        // playerCreate is called with the room, user and string arguments. Server mode and
        // playback are set right away.
        Logger.dRtpMobilePlayer(TAG, "_player create");
        playerRelease();
        rtpMobilePlayer = RtpMobilePlayer.getInstance();
        rtpMobilePlayer.setPlayerStatusListener(this);
        if (rtpMobilePlayer.isCreate()) {
            rtpMobilePlayer.closePlayer();
        }
        rtpMobilePlayer.playerCreate(roomId, userId, vpn, "",
                29);
        rtpMobilePlayer.setServerMode(2);
        rtpMobilePlayer.playerPlay();
    }

    /**
     * Plays only when getPlayerState() reports false. Returns 0.
     */
    private int _playerPlay() {
        Logger.dRtpMobilePlayer(TAG, "_player play");
        if (!rtpMobilePlayer.getPlayerState()) {
            rtpMobilePlayer.playerPlay();
        }
        return 0;
    }

    /**
     * Closes the player only if it is not already stopped, then resets server mode to 0 and
     * releases it. Nulling the field makes resume and phone-idle skip their restart; the _set*,
     * _initPlayer and _beginSpeak methods fetch the singleton again if needed.
     */
    private int playerRelease() {
        Logger.dRtpMobilePlayer(TAG, "_player release");
        if (rtpMobilePlayer != null) {
            if (!rtpMobilePlayer.isPlayerStop()) {
                Logger.dRtpMobilePlayer(TAG, "is player stop");
                rtpMobilePlayer.closePlayer();
                Logger.dRtpMobilePlayer(TAG, "close player");
            }
            rtpMobilePlayer.setServerMode(0);
            rtpMobilePlayer.releasePlayer();
            Logger.dRtpMobilePlayer(TAG, "release player");
            rtpMobilePlayer = null;
        }
        return 0;
    }


    /*****************************说话相关***********************/
    private void _setSpeakInfo(RoomMicUserInfo micBean) {
        // Binds the user id and the audio and video channel ids to the slot. closeDevice later
        // clears the local slot with zeros.
        Logger.dRtpMobilePlayer(TAG, "_setSpeakInfo->" + micBean);
        if (rtpMobilePlayer == null) {
            rtpMobilePlayer = RtpMobilePlayer.getInstance();
        }
        rtpMobilePlayer.setSpeakerInfo(micBean.micType, micBean.micIndex,
                micBean.userID, micBean.audioChannelID, micBean.videoChannelID);
    }

    private void _setConfig(byte micType, short micIndex, RtpSDKVideoSurfaceView videoSurfaceView) {
        // 设置相关参数
        Logger.dRtpMobilePlayer(TAG, "_setConfig->micIndex:" + micIndex);
        // Every slot gets the same audio config. Slot 0 uses the configured destination size and a
        // full-screen view; slots 1 and 2 use a 112x176 frame, and slot 2 passes 0,0 to its view.
        // Any other slot gets no video setup.
        if (rtpMobilePlayer == null) {
            rtpMobilePlayer = RtpMobilePlayer.getInstance();
        }
        rtpMobilePlayer.setAudioConfig(micType, micIndex, audioConfig);
        switch (micIndex) {
            case 0:
                videoConfig.m_sFrameHeight = mVideoSizeConfig.desHeight;
                videoConfig.m_sFrameWidth = mVideoSizeConfig.desWidth;
                rtpMobilePlayer.setViewSize(micType, micIndex,DisplayUtil.getScreenWidth(context),DisplayUtil.getScreenHeight(context),0);
                videoSurfaceView.setViewSize(DisplayUtil.getScreenWidth(context),DisplayUtil.getScreenHeight(context));
                rtpMobilePlayer.setVideoConfig(micType, micIndex, videoConfig);
                videoSurfaceView.setStreamingPlayer(micIndex, rtpMobilePlayer,
                        mVideoSizeConfig.desWidth, mVideoSizeConfig.desHeight, 1);
                break;
            case 1:
                videoConfig.m_sFrameHeight = 176;
                videoConfig.m_sFrameWidth = 112;
                rtpMobilePlayer.setVideoConfig(micType, micIndex, videoConfig);
                videoSurfaceView.setStreamingPlayer(micIndex, rtpMobilePlayer, 112, 176, 1);
                break;
            case 2:
                videoConfig.m_sFrameHeight = 176;
                videoConfig.m_sFrameWidth = 112;
                rtpMobilePlayer.setVideoConfig(micType, micIndex, videoConfig);
                videoSurfaceView.setStreamingPlayer(micIndex, rtpMobilePlayer, 0, 0, 1);
                break;
            default:
                break;
        }

    }

    private void _initPlayer(byte micType, short micIndex, String cmsIP,
                             int cmsPort,int ssKey) {
        // A new 32-byte array is passed as clientKey. After initialisation, slot 0 gets mix
        // offsets 0,0 and slot 1 gets 256,390; other slots get none.
        Logger.dRtpMobilePlayer(TAG, "_initPlayer->micIndex:" + micIndex+""+cmsIP+""+cmsPort);
        if(rtpMobilePlayer == null){
            rtpMobilePlayer = RtpMobilePlayer.getInstance();
        }
        byte[] clientKey = new byte[32];
        rtpMobilePlayer.initPlayer(micType, micIndex, cmsIP, cmsPort, ssKey, clientKey);
        rtpMobilePlayer.setDevPlayState(micType, micIndex, (byte)1, true);
        switch (micIndex){
            case 0:
                rtpMobilePlayer.setMixVideoConfigInfo(micType, micIndex, 0,
                        0, true, true);
                break;
            case 1:
                rtpMobilePlayer.setMixVideoConfigInfo(micType, micIndex, 256,
                        390, true, true);
                break;
            default:
                break;
        }
    }

    private void _setConnectMicInfo(RoomMicUserInfo micBean) {
        // Sets the same CMS address that _initPlayer received for this slot.
        Logger.dRtpMobilePlayer(TAG, "setConnectMicInfo->micBean:" + micBean);
        if(rtpMobilePlayer == null){
            rtpMobilePlayer = RtpMobilePlayer.getInstance();
        }
        rtpMobilePlayer.setCmsAddr(micBean.micType, micBean.micIndex,
                micBean.cmsIP, micBean.cmsPort);
    }

    private void _beginSpeak(RoomMicUserInfo micUserInfo) {
        // The channel ids are cast to int for beginSpeak, including micChannelID, which no other
        // call here uses.
        Logger.dRtpMobilePlayer(TAG, "_beginSpeak->micBean:" + micUserInfo);
        if (rtpMobilePlayer == null) {
            rtpMobilePlayer = RtpMobilePlayer.getInstance();
        }
        rtpMobilePlayer.beginSpeak(micUserInfo.micType, micUserInfo.micIndex,
                (int) micUserInfo.audioChannelID,
                (int) micUserInfo.videoChannelID,
                (int) micUserInfo.micChannelID);
    }


    /**
     * 捕捉音频
     **/
    class AudioThread extends Thread {
        /**
         * volatile so that a stopThread() call from another thread is seen by the loop on its next
         * check.
         */
        private volatile boolean m_bExit = false;

        @Override
        public void run() {
            super.run();
            int[] aiRecordLen = new int[1];
            // The buffer is allocated once per thread from the length audio open reported.
            byte[] pabyData = new byte[m_aiBufferLength[0]];
            while (!m_bExit) {
                try {
                    // Sleeps 1 ms and 10 ns between reads, and checks the exit flag right after
                    // waking.
                    Thread.sleep(1, 10);
                    if (m_bExit) {
                        return;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                try {
                    // A successful read is sent as type 0. On slot 0 with a device type above
                    // zero, the same bytes go out again under that type.
                    if (m_oAudioCapture.read(pabyData, m_aiBufferLength[0], aiRecordLen) == AudioCapture.ReadResult.RET_SUCCESS
                            && rtpMobilePlayer
                            != null && null != pabyData && null != aiRecordLen) {
                        if (m_bExit) {
                            return;
                        }
                        rtpMobilePlayer.setCaptureData(
                                (byte) 0, pabyData,
                                aiRecordLen[0]);
                        if (currentDevType > 0 && currentMicIndex == 0){
                            rtpMobilePlayer.setCaptureData(
                                    currentDevType, pabyData,
                                    aiRecordLen[0]);
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception during read or send reports an audio failure and ends the loop
                    // on its next check.
                    iEventCapacity.postEvent(new LiveControllerEvent.OpenAudioFailBro());
                    stopThread();
                }
            }
        }

        /**
         * Only sets the flag (and flushes and closes stream when one is set); the caller must join
         * to wait for the loop to finish.
         */
        public void stopThread() {
            m_bExit = true;
            if (null != stream) {
                try {
                    stream.flush();
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }



    class VideoThread extends Thread {
        private volatile boolean m_bExit = false;
        /**
         * Declared before the arrays so it is already 0 when their sizes are computed. Each
         * destination buffer therefore holds one 4:2:0 frame of desWidth x desHeight.
         */
        private int scalePix = 0;

        /**
         * Sized from VideoSizeConfig when the thread is built, e.g. 640x480 gives 640*480*3/2 =
         * 460800 bytes.
         */
        byte[] m_nv21Data = new byte[mVideoSizeConfig.srcFrameWidth
                * mVideoSizeConfig.srcFrameHeight * 3 / 2];

        byte[] m_CutData = new byte[(mVideoSizeConfig.desWidth + scalePix)
                * mVideoSizeConfig.desHeight * 3 / 2];

        byte[] m_RoatepData = new byte[(mVideoSizeConfig.desWidth + scalePix)
                * mVideoSizeConfig.desHeight * 3 / 2];

        byte[] m_MirrorData = new byte[(mVideoSizeConfig.desWidth + scalePix)
                * mVideoSizeConfig.desHeight * 3 / 2];

        byte[] m_420pData = new byte[(mVideoSizeConfig.desWidth + scalePix)
                * mVideoSizeConfig.desHeight * 3 / 2];
        LibFilter.ImageTypeInfo typeInfo = new LibFilter.ImageTypeInfo();

        //小视频
        byte[] smallCut = new byte[640*368*3/2];
        /**
         * Fixed buffers for the non-zero slots: 640*368*3/2 = 353280 bytes cut, and 176*112*3/2 =
         * 29568 bytes scaled.
         */
        byte[] smallScale = new byte[176*112*3/2];

        LibFilter.BeautyMagicInfo magicInfo = new LibFilter.BeautyMagicInfo();

        @Override
        public void run() {
            super.run();


            while (!m_bExit) {
                try {
                    Thread.sleep(1, 10);
                    if (m_bExit) {
                        return;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // Reads one frame into m_nv21Data, counts it, and runs the processing pipeline on
                // it.
                if (m_oVideoCapture.readFrame(m_nv21Data, m_nv21Data.length) == VideoCapture.ReadResult.RET_SUCCESS) {
                    frameCount++;
                    videoCaptureMethod();

                }
            }
        }

        private void videoCaptureMethod() {
            // Pipeline: cut the source to the destination size, rotate, copy into m_MirrorData,
            // apply beauty or a plain conversion into m_420pData, then send.
            LibProcess.ImageCut(m_nv21Data, m_CutData,
                    mVideoSizeConfig.srcFrameWidth,
                    mVideoSizeConfig.srcFrameHeight ,
                    mVideoSizeConfig.desHeight ,
                    (mVideoSizeConfig.desWidth + scalePix), 1);

            // 后置
            if (s_lCameraInfoList.get(m_sCameraID).facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                // Rotation mode 1 applies to a back-facing camera and 3 to any other. The facing
                // comes from the camera openCamera selected.
                LibProcess.ImageRoate(m_CutData, m_RoatepData, mVideoSizeConfig.desHeight, (mVideoSizeConfig.desWidth + scalePix), 1, 1);
            } else {
                LibProcess.ImageRoate(m_CutData, m_RoatepData, mVideoSizeConfig.desHeight, (mVideoSizeConfig.desWidth + scalePix), 3, 1);
            }

            // A plain copy; no mirroring is done at this step.
            System.arraycopy(m_RoatepData, 0, m_MirrorData, 0, m_RoatepData.length);

            // 初始化滤镜句柄
            if (FTHandle == 0) {
                // Created once with the destination size and reused until closeDevice closes it.
                FTHandle = LibFilter.EffectInit((mVideoSizeConfig.desWidth + scalePix), mVideoSizeConfig.desHeight);
            }
            if (isChangeEffect) {
                isChangeEffect = false;
                // Options are pushed only when flagged: the type info goes under option 5 and the
                // strengths under option 7. The effect is enabled when either strength is above
                // zero.
                typeInfo.m_iInType = 3;
                typeInfo.m_iOutType = 1;
                LibFilter.EffectSetOptions(FTHandle, 5, typeInfo);
                if (mopiValue > 0|| meibaiValue > 0) {
                    magicInfo.m_iEnable = 1;
                } else {
                    magicInfo.m_iEnable = 0;
                }
                magicInfo.m_iSmoothValue = mopiValue;
                magicInfo.m_iWhiteValue = meibaiValue;
                LibFilter.EffectSetOptions(FTHandle, 7, magicInfo);
            }
            // If either strength is above zero, the GPU path runs when available and not released,
            // and the CPU filter otherwise. With both at zero, only a format conversion runs. For
            // example, after onBeautyChange(false) both are 0, so ImageConver fills m_420pData.
            if (meibaiValue > 0 || mopiValue > 0) {
                if (mBeautyGpuUseful && !mBeautyRelease) {
                    ImageTransform.getInstance().beauty(mBeautyHandler, m_MirrorData, m_420pData);
                } else {
                    LibFilter.Effect(FTHandle, m_MirrorData, m_MirrorData.length, m_420pData, m_420pData.length);
                }
            } else {
                LibProcess.ImageConver(m_MirrorData,m_MirrorData.length, m_420pData,
                                m_420pData.length,(mVideoSizeConfig.desWidth + scalePix),
                                mVideoSizeConfig.desHeight, 1);
            }

            // Non-zero slots cut a 368x640 region and scale it to 112x176, the size _setConfig
            // gives slots 1 and 2. The exit check just before sending stops a frame from going out
            // after stopThread.
            if (currentMicIndex > 0){
                LibProcess.ImageCut(m_420pData, smallCut, 368, 640,368,640,2);
                LibProcess.ImageScale(smallCut,368, 640,smallScale,112, 176,2);
                if (m_bExit) {
                    return;
                }
                // Type 1 carries video; audio uses type 0.
                rtpMobilePlayer.setCaptureData((byte) 1, smallScale,smallScale.length);
            }else {
                if (m_bExit) {
                    return;
                }

                rtpMobilePlayer.setCaptureData((byte) 1, m_420pData,353280);
            }

        }

        public void stopThread() {
            m_bExit = true;
        }
    }



    /*****************************捕获视频相关***********************/


    private int currentZoomLevel;
    /**
     * maxZoomLevel, currentZoomLevel and isLight are reset on each camera open. singleCamera is
     * set once only one camera is found.
     */
    private int maxZoomLevel;
    private boolean isLight;
    private boolean singleCamera;
    /**
     * The facing to open next. It starts front-facing and is flipped by onSwitchCamera.
     */
    private int curCameraType = Camera.CameraInfo.CAMERA_FACING_FRONT;
    /**
     * The last call state handled, so repeated notifications of the same state are ignored.
     */
    private int currentPhoneState = TelephonyManager.CALL_STATE_IDLE;


    /**
     * A fresh out array is used on each call. Audio starts only if open succeeds and no audio
     * thread is alive; other open results skip audio quietly and still open the camera. An
     * exception reports audio failure and returns before the camera. Always returns 0.
     */
    private int createCapture(short micIndex) {
        Logger.dRtpMobilePlayer(TAG, "createCapture->micIndex:" + micIndex);
        m_aiBufferLength = new int[1];
        try {
            if (m_oAudioCapture
                    .open(audioConfig.m_dwSamplesPerSec, audioConfig.m_wChannels,
                            audioConfig.m_wBitsPerSample, m_aiBufferLength) == AudioCapture.OpenResult.OPEN_DEVICE_SUCCESS) {
                if (m_oAudioThread == null || !m_oAudioThread.isAlive()) {
                    m_oAudioThread = new AudioThread();
                    m_oAudioCapture.start();
                    m_oAudioThread.start();

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            iEventCapacity.postEvent(new LiveControllerEvent.OpenAudioFailBro());
            return 0;
        }

        switchCamera(curCameraType, micIndex);

        return 0;
    }


    private void _releaseBeauty() {
        Logger2.debug(TAG, "mBeautyHandler:" + mBeautyHandler);
        // Runs once: both flags flip, so VideoThread falls back to the CPU filter from then on.
        if (mBeautyGpuUseful && !mBeautyRelease) {
            mBeautyRelease = true;
            mBeautyGpuUseful = false;
            ImageTransform.getInstance().releaseBeauty(mBeautyHandler);
        }
    }

    private void _initQJBeauty(){
        // The GPU beauty handle is created at 368x640 with the strengths current at construction.
        mBeautyGpuUseful = ImageTransform.getInstance().isGpuUseful();
        if (mBeautyGpuUseful) {
            mBeautyHandler = ImageTransform.getInstance().initBeauty(368, 640, mopiValue, meibaiValue, 3, 1);
        }
    }


    @Override
    public void playerStatuCallback(int st, int netQuality, byte data) {
        // Only status 10 with netQuality 0 acts. Slot 0 reports that the broadcast started; other
        // slots report that playback started.
        if (st == 10 && netQuality == 0){

            if (currentMicIndex == 0){
                iEventCapacity.postEvent(new LiveControllerEvent.LiveStartBro());
            }else{
                iEventCapacity.postEvent(new PlayControllerEvent.PlayStartBro());
            }

        }
    }





    @Override
    public void onCallStateChange(int state) {
        // Acts only on a change of state. IDLE after another state restarts playback and capture
        // like resume, but posts HandleLiveResume after 25 seconds instead of 40. OFFHOOK pauses
        // playback and stops capture without updating pauseTime. RINGING leaves currentPhoneState
        // unchanged, so a missed call returning to IDLE triggers nothing.
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                if (currentPhoneState != TelephonyManager.CALL_STATE_IDLE) {
                    currentPhoneState = TelephonyManager.CALL_STATE_IDLE;
                    if (!destroy&&rtpMobilePlayer != null){
                        if (currentMicIndex == 0){
                            iEventCapacity.postEvent(new LiveControllerEvent.LiveStartBro());
                        }
                        rtpMobilePlayer.playerPlay();
                        createCapture(currentMicIndex);
                        long now = System.currentTimeMillis();
                        if ((now - pauseTime)/1000 > 25){
                            iEventCapacity.postEvent(new LiveControllerEvent.HandleLiveResume());
                        }
                    }
                }
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                if (currentPhoneState != TelephonyManager.CALL_STATE_OFFHOOK) {
                    currentPhoneState = TelephonyManager.CALL_STATE_OFFHOOK;
                    if (!destroy&&rtpMobilePlayer != null){
                        rtpMobilePlayer.playerPause();
                        closeAudioVideoCapture();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void mediaRegister(long mediaStartTimeMs, int type) {

    }

    @Override
    public void mediaUnRegister() {

    }

    @Override
    public void startCall(String number) {

    }

    @Override
    public void stopCall() {

    }

    @Override
    public void answerCall() {

    }

    @Override
    public void rejectCall() {

    }

    @Override
    public void showWaterMark(boolean isShow, float positionX, float positionY, float waterWidth, float waterHeight, float alpha, String waterMarkInfo) {

    }

    @Override
    public void showWaterMark(boolean isShow, int frameHeight, int margin, int wmark_width, int wmark_height,
                              String name) {
        // Slot 0 only. The bitmap pixels are copied into a buffer of 4 bytes per pixel. The x
        // offset is wmark_width minus the bitmap width minus 10: with wmark_width 720 and a
        // 200-pixel bitmap, x is 510. y is fixed at 50.
        if (currentMicIndex == 0){
            mImageUtils = new ImageUtils();
            Bitmap bitmap = ImageUtils.createWatermark(context, name, "", mMicUserInfoList.get(0).userID+"");
            int[] inIntData = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(inIntData, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            byte[] data = new byte[bitmap.getWidth() * bitmap.getHeight() * 4];
            ImageUtils.convertPixels(data, inIntData);
            rtpMobilePlayer.SetWaterMark(isShow, data, bitmap.getWidth(),
                    bitmap.getHeight(), wmark_width - bitmap.getWidth() - 10, 50);
        }

    }

    @Override
    public void switchDeviceType(byte devType) {
        _SWITCH_AUDIO_DEVICE(devType);
    }


    private void _SWITCH_AUDIO_DEVICE(byte devType) {
        // Only records the type; AudioThread picks it up on its next read.
        currentDevType = devType;
        Logger.dRtpMobilePlayer(TAG, "switch devType->devType:" + devType);
    }


    private void switchCamera(int faceType, short micIndex) {
        // The camera list is fetched once until closeDevice clears it. With a single camera whose
        // facing differs from faceType, the target becomes back-facing. openCamera always receives
        // curCameraType. Any exception, including one from openCamera, posts OpenCameraFailBro.
        try {
            if (s_lCameraInfoList == null) {
                s_lCameraInfoList = m_oVideoCapture.getCameraInfoList();
            }
            int[] piMode = new int[1];

            if (s_lCameraInfoList.size() == 1) {
                singleCamera = true;
                if (s_lCameraInfoList.get(0).facing != faceType) {
                    curCameraType = Camera.CameraInfo.CAMERA_FACING_BACK;
                }
            } else {
                for (int i = 0; i < s_lCameraInfoList.size(); i++) {
                    if (s_lCameraInfoList.get(i).facing == faceType) {
                        break;
                    }
                }
            }
            openCamera(piMode, curCameraType);
        } catch (Exception e) {
            e.printStackTrace();
            iEventCapacity.postEvent(new LiveControllerEvent.OpenCameraFailBro());
        } finally {

        }
    }

    private boolean openCamera(int[] piMode, int faceType) {
        // The device is closed first so it can be reopened with new settings. On success, the
        // first camera whose facing matches is chosen; if none matches, the index runs past the
        // list and the exception reaches switchCamera. A live VideoThread is kept, so after a
        // switch it reads from the reopened device. Callers ignore the return value.
        m_oVideoCapture.close();
        boolean isOpen = false;
        if (m_oVideoCapture.open(faceType, mVideoSizeConfig.srcFrameWidth,
                mVideoSizeConfig.srcFrameHeight, videoConfig.m_sFramesPerSec, piMode) == VideoCapture.OpenResult.OPEN_DEVICE_SUCCESS) {
            short cameraID = 0;
            while (s_lCameraInfoList.get(cameraID).facing != faceType) {
                cameraID++;
            }
            maxZoomLevel = s_lCameraInfoList.get(cameraID).maxZoom;
            currentZoomLevel = 0;
            isLight = false;
            m_sCameraID = cameraID;
            m_oVideoCapture.start();
            if (null == m_oVideoThread || !m_oVideoThread.isAlive()) {
                m_oVideoThread = new VideoThread();
                m_oVideoThread.start();
            }
            isOpen = true;
        }
        return isOpen;
    }

    @Override
    public void onLight(boolean isLight) {
        // The isLight field is not updated here.
        if (m_oVideoCapture != null) {
            m_oVideoCapture.setLight(isLight);
        }
        Logger.dPushStreamLog(RtpPushStreamer.class.getSimpleName(), isLight + "");
    }

    @Override
    public void onSwitchCamera(boolean cameraEnable) {
        // Has no effect when only one camera exists. Slot 0's mix config is updated with a last
        // flag of false for back-facing and true for front-facing, regardless of currentMicIndex.
        // The camera is then reopened.
        if (!singleCamera) {
            if (curCameraType == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                curCameraType = Camera.CameraInfo.CAMERA_FACING_BACK;
                rtpMobilePlayer.setMixVideoConfigInfo((byte)0, (short)0, 0,
                        0, true, false);
            } else {
                curCameraType = Camera.CameraInfo.CAMERA_FACING_FRONT;
                rtpMobilePlayer.setMixVideoConfigInfo((byte)0, (short)0, 0,
                        0, true, true);
            }
            switchCamera(curCameraType,currentMicIndex);
            Logger.dPushStreamLog(RtpPushStreamer.class.getSimpleName(), cameraEnable + "");
        }
    }

    @Override
    public void onBeautyChange(boolean beautyEnable) {
        // GPU beauty keeps the strengths it was built with. The CPU filter gets the new values on
        // the next frame through isChangeEffect.
        if (beautyEnable){
            mopiValue = 40;
            meibaiValue = 40;
        }else {
            mopiValue = 0;
            meibaiValue = 0;
        }
        isChangeEffect = true;
        Logger.dPushStreamLog(RtpPushStreamer.class.getSimpleName(), beautyEnable + "");
    }

}
