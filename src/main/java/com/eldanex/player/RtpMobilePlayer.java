/*
 * Wraps a native media library behind a Java singleton, so that most public methods forward their
 * arguments, sometimes reordered or cast, to a matching native method. The native libraries from
 * loadLibrary must be loaded before getInstance, because the constructor already calls native
 * code. The constructor initialises the native player and starts an RtpAudioPlayer. playerCreate,
 * playerPlay and playerPause then drive playback, and closePlayer and releasePlayer tear it down.
 * The shared state is the mIsStop flag, the view-size flag and two optional status listeners;
 * playerStateCallBack fans each status out to whichever listeners are set.
 */
package com.eldanex.player;

import android.content.Context;

public class RtpMobilePlayer {

    private static final int SO_MEDIA_FILTER_VERSION = 3;
    private static final int SO_MEDIA_PLAYER_VERSION = 1;
    private static final int SO_MEDIA_VERSION = 2;
    private static final String TAG = "RtpMobilePlayer";

    public native void SetAudioConfig(byte byUserNum, short wSrvId, byte byCodeType, int dw_samples_per_sec, short wChannels, short wBitsPerSample, short wBandWidth, short wPerPackTimes);

    public native void SetVideoConfig(byte byUserNum, short wSrvId, byte byCodeType, short sFrameWidth,
                                      short sFrameHeight, short sColorSpace, short sFramesPerSec, byte byVideoQuality);

    private native void SetMixVideoConfig(byte byUserNum, int lMixWidth, int lMixHeight, int lMixQuality, boolean bEnableMixAudio, boolean bEnableMixVideo);

    private native boolean SetCmsAddr(byte byIndex, short sCmsId, String szCmsAddr, int nPort);

    private native boolean GetCmsLoginState(byte byIndex, short wSrvId);

    private native boolean SetSpeakerInfo(byte byIndex, short wSrvId, long qwRoomID, long qwMCUUserID, long qwAudioUserID);

    private native boolean GetSpeakerInfo(byte byIndex, short wSrvId, long qwRoomID, long qwMCUUserID, long qwAudioUserID);

    public native boolean SetRadioMicListenState(boolean bVal);

    private native boolean GetRadioMicListenState();

    public native boolean SetWaterMark(boolean bCopy, byte[] bmpData, int x, int y, int width, int height);

    private native boolean BeginSpeak(byte bIndex, short wSrvId, int byType, int byQuality, int flags);

    private native int SetCaptureData(byte byIndex, byte[] pData, int dwDataSize);

    private native void StopSpeak(byte bIndex, short wSrvId);

    private native long GetCurrentSpeaker(byte index, short serverId);

    private native void ShowDebugLog(boolean isShow, String filePath);

    public native void SwitchAudio(byte bIndex, int byAudioIndex, boolean bIsOpen);

    private native void SetServerMode(int bServerMode);

    private native int GetPNGdata(int index, int[] bmpData, int dataSize);

    private native int GetVersion(int index);

    public native int getVideoData(byte index, int imgIndex, byte[] buffer, int length);

    // 设备播放
    private native void SetDevPlayState(byte byDevType, short sDevIndex, byte byImgIndex, boolean bPlay);

    private native boolean GetDevPlayState(byte byDevType, short sDevIndex, byte byImgIndex);

    // 视频硬解码
    private native void SetEnableHardDecodec(boolean bIsOpen);

    // 设置播放view
    private native void SetViewSize(byte byIndex, int nWidth, int nHeight, int nNum, int nFlags);

    // 设置角标个数
    private native void SetMicCount(byte byMixNum, short wMicCount);

    // 渲染视频
    private native int RenderVideo(byte byIndex, int imgIndex);

    // 停止渲染视频
    private native void StopRenderVideo(byte byIndex, int imgIndex);

    private native void ResumeRenderVideo();

    private native void SetUserSessionKey(long userID, byte[] serversessionkey);

    private native int RenderAudio(byte[] buffer, int length);

    // 主麦号
    private native int GetAudioMicIndex();

    private native void SetVideoDataInfo(int index, int width, int height);

    // 统计数据，结果写入传入对象
    private native void GetStatistics(int module, int type, Object result);

    // =========播放步骤统计=========

    public class PlayStep {
        /**
         * getStatisticsPlayStep puts the requested step in key and reads value back after
         * GetStatistics; if nothing writes value, it stays at Java's default 0.
         */
        public int key;
        public long value;
    }

    /**
     * Set to false when the audio player starts and to true by closePlayer; releasePlayer reads it
     * so that a player already closed is not closed again.
     */
    private boolean mIsStop = false;

    public static int STATISTICS_TYPE_PLAY_STEP_LOGIN = 0x1;
    public static int STATISTICS_TYPE_PLAY_STEP_FIRST_INSERT_VIDEO = 0x2;
    public static int STATISTICS_TYPE_PLAY_STEP_FIRST_INSERT_AUDIO = 0x3;
    public static int STATISTICS_TYPE_PLAY_STEP_FIRST_READ_VIDEO = 0x4;
    public static int STATISTICS_TYPE_PLAY_STEP_FIRST_READ_AUDIO = 0x5;

    /**
     * The two listeners are independent, and either may be null; playerStateCallBack checks each
     * one before calling it.
     */
    private StreamingPlayerCallBack mStreamPlayerCallBack;
    private PlayerStatuCallBack mPlayerStatusListener;

    /**
     * Created in the constructor, so it is non-null for the life of the instance. playerPlay and
     * playerPause toggle its pause flag, closePlayer stops it and releasePlayer releases it.
     */
    private RtpAudioPlayer mRtpAudioPlayer;

    public void playAudio(byte[] buffer, int length) {
    }

    /**
     * Private so that instances come only from getInstance. The native player is initialised
     * before the audio player starts, so audio never runs against an uninitialised native side.
     */
    private RtpMobilePlayer() {
        nativePlayerInit();
        initAudio();
    }

    /**
     * The audio player receives this instance, is initialised, and is then started; mIsStop is
     * reset here so a freshly built player counts as running.
     */
    private void initAudio() {
        mRtpAudioPlayer = new RtpAudioPlayer(this);
        mRtpAudioPlayer.initAudio();
        mIsStop = false;
        mRtpAudioPlayer.start();
    }

    public void setServerMode(int nWorkMode) {
        SetServerMode(nWorkMode);
    }

    public void registerForNativeCrash(Context context) {
    }

    private static RtpMobilePlayer mMobilePlayer = null;

    /**
     * The instance is created lazily on the first call. Because releasePlayer sets the field back
     * to null, the next call builds a new player and reruns nativePlayerInit and the audio start.
     */
    public static RtpMobilePlayer getInstance() {
        if (mMobilePlayer == null) {
            mMobilePlayer = new RtpMobilePlayer();
        }
        return mMobilePlayer;
    }

    /**
     * The four libraries load in this fixed order, and any later library may depend on the ones
     * before it; exceptions are printed, not rethrown.
     */
    public static void loadLibrary() {// 加载播放器所需的so库
        try {
            System.loadLibrary("Media");
            System.loadLibrary("MediaFilter");
            System.loadLibrary("mediaplayer");
            System.loadLibrary("ImageTransform");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setPlayerCallBack(StreamingPlayerCallBack playerCallBack) {
        mStreamPlayerCallBack = playerCallBack;
    }

    public void setPlayerStatusListener(PlayerStatuCallBack callBack) {
        mPlayerStatusListener = callBack;
    }

    private native void nativePlayerInit();

    /**
     * After the native stream is created, the mic count for the main mic index is set to 6, so
     * every new stream starts with that count.
     */
    public void playerCreate(long audioPort, long mediaPort, String streamUrl,
                             String d_root, int secondPlayerOffset) {
        nativePlayerCreate(audioPort, mediaPort, streamUrl, d_root,
                secondPlayerOffset);

        // 设置同麦个数
        SetMicCount((byte) PlayerConstants.MAIN_MIC_INDEX, (short) 6);
    }

    private native void nativePlayerCreate(long audioPort, long mediaPort,
                                           String streamUrl, String d_root, int secondPlayerOffset);

    // 流是否被创建
    public boolean isCreate() {
        return nativePlayerIsCreated();
    }

    private native boolean nativePlayerIsCreated();

    public void setDevPlayState(byte byDevType, short sDevIndex, byte byImgIndex, boolean bPlay) {
        SetDevPlayState(byDevType, sDevIndex, byImgIndex, bPlay);
    }

    public boolean getDevPlayState(byte byDevType, short sDevIndex, byte byImgIndex) {
        return GetDevPlayState(byDevType, sDevIndex, byImgIndex);
    }

    /**
     * Teardown order: release the audio player, close the native player unless closePlayer already
     * ran, release the native player, then drop the singleton so getInstance rebuilds it.
     */
    public void releasePlayer() {
        if (mRtpAudioPlayer != null) {
            mRtpAudioPlayer.release();
        }
        if (!mIsStop) {
            closePlayer();
        }
        nativePlayerRelease();
        mMobilePlayer = null;
    }

    /**
     * Stops audio before closing the native side and marks the player stopped, which lets
     * releasePlayer skip a second close.
     */
    public void closePlayer() {
        if (mRtpAudioPlayer != null) {
            mRtpAudioPlayer.audioStop();
        }

        nativeClose();

        mIsStop = true;
    }

    private native void nativePlayerRelease();

    public boolean isPlayerStop() {
        return mIsStop;
    }

    private native void nativeClose();

    // 设置用户会话密钥和CMS地址
    public void initPlayer(byte index, short cmsId, String cmsIp, int port, long userId, byte[] sessionKey) {
        SetUserSessionKey(userId, sessionKey);
        SetCmsAddr(index, cmsId, cmsIp, port);
    }

    // 检测用户是否已登陆
    public boolean getLoginState(byte byIndex, short wSrvId) {
        return GetCmsLoginState(byIndex, wSrvId);
    }

    /**
     * Unpauses the Java audio player and turns the native listen state on, returning the native
     * result; playerPause does the reverse with the same two calls.
     */
    public boolean playerPlay() {
        mRtpAudioPlayer.setAudioPause(false);
        return SetRadioMicListenState(true);
    }

    public void setMixVideoConfigInfo(byte byUserNum, int lMixWidth, int lMixHeight, int lMixQuality, boolean bEnableMixAudio, boolean bEnableMixVideo) {
        SetMixVideoConfig(byUserNum, lMixWidth, lMixHeight, lMixQuality, bEnableMixAudio, bEnableMixVideo);
    }

    public boolean playerPause() {
        mRtpAudioPlayer.setAudioPause(true);
        return SetRadioMicListenState(false);
    }

    public boolean getPlayerState() {
        return GetRadioMicListenState();
    }

    /**
     * The public order is MCU user, audio user, room, but the native call takes room first, so the
     * arguments are reordered here; getSpeakerInfo reorders the same way.
     */
    public boolean setSpeakerInfo(byte byIndex, short wSrvId, long qwMCUUserID, long qwAudioUserID, long qwRoomID) {
        return SetSpeakerInfo(byIndex, wSrvId, qwRoomID, qwMCUUserID, qwAudioUserID);
    }

    public boolean getSpeakerInfo(byte byIndex, short wSrvId, long qwMCUUserID, long qwAudioUserID, long qwRoomID) {
        return GetSpeakerInfo(byIndex, wSrvId, qwRoomID, qwMCUUserID, qwAudioUserID);
    }

    public boolean setCmsAddr(byte byIndex, short sCmsId, String szCmsAddr, int nPort) {
        return SetCmsAddr(byIndex, sCmsId, szCmsAddr, nPort);
    }

    /**
     * Unpacks the StructAudioType fields into the flat native argument list; setVideoConfig does
     * the same for StructVideoType.
     */
    public void setAudioConfig(byte byUserNum, short wSrvId, StructAudioType audioType) {
        SetAudioConfig(byUserNum, wSrvId, //service id
                audioType.m_byCodeType,    //声音类型：m_codetype
                audioType.m_dwSamplesPerSec, //采样率
                audioType.m_wChannels,                    //声道数
                audioType.m_wBitsPerSample,                    //位宽
                audioType.m_wBandWidth,                    //带宽
                audioType.m_wPerPackTimes                //打包时长
        );
    }

    public void setVideoConfig(byte idx, short wSvrId, StructVideoType type) {
        SetVideoConfig(idx, wSvrId, //service id
                type.m_byCodeType,                //视频类型：m_codetype
                type.m_sFrameWidth,                //帧宽度
                type.m_sFrameHeight,                //帧高度
                type.m_sColorSpace,            //颜色数
                type.m_sFramesPerSec,            //帧率
                type.m_byVideoQuality            //视频质量
        );
    }


    /**
     * Delegates to RenderAudio, which is given the caller's buffer and length, and returns the
     * native int result unchanged.
     */
    public int getAudioData(byte[] buffer, int length) {
        return RenderAudio(buffer, length);
    }

    public int renderVideo(byte index, int imgIndex) {
        return RenderVideo(index, imgIndex);
    }

    public void stopRenderVideo(byte index, int imgIndex) {
        StopRenderVideo(index, imgIndex);
    }

    public void resumeRenderVideo() {
        ResumeRenderVideo();
    }

    // 设置播放大小
    private boolean isViewConfig = false;

    /**
     * This overload passes 0 as the flags argument.
     */
    public void setViewSize(byte byIndex, int nWidth, int nHeight, int nNum) {
        SetViewSize(byIndex, nWidth, nHeight, nNum, 0);
        isViewConfig = true;
    }

    public void setViewSize(byte byIndex, int nWidth, int nHeight, int nNum, int nFlags) {
        SetViewSize(byIndex, nWidth, nHeight, nNum, nFlags);
        isViewConfig = true;
    }

    public boolean isViewSizeConfig() {
        return isViewConfig;
    }

    // 设置视频角标
    public void setMicCount(byte byMixNum, short wMicCount) {
        SetMicCount(byMixNum, wMicCount);
    }

    /**
     * The statistics type is fixed at 1, and index travels in the PlayStep key. For example,
     * module 2 and index 4 call GetStatistics(2, 1, step with key 4) and return step.value.
     */
    public long getStatisticsPlayStep(int module, int index) {
        PlayStep step = new PlayStep();
        step.key = index;
        GetStatistics(module, 1, step);
        return step.value;
    }

    /**
     * The int arguments are narrowed by cast, so out-of-range values wrap: wSrvId 70000 becomes
     * the short 4464, and byIndex 300 becomes the byte 44. Flags are passed as 0.
     */
    public boolean beginSpeak(int byIndex, int wSrvId, int nCodeType, int nCodeQuality) {
        return BeginSpeak((byte) byIndex, (short) wSrvId, nCodeType,
                nCodeQuality, 0);
    }

    public boolean beginSpeak(byte byIndex, short wSrvId, int nCodeType, int nCodeQuality, int chPmode) {
        return BeginSpeak(byIndex, wSrvId, nCodeType, nCodeQuality, chPmode);
    }

    public int setCaptureData(short wSrvId, byte byIndex, byte[] pData, int dwDataSize) {
        return SetCaptureData(byIndex, pData, dwDataSize);
    }

    public int setCaptureData(byte byIndex, byte[] pData, int dwDataSize) {
        return SetCaptureData(byIndex, pData, dwDataSize);
    }

    public void stopSpeak(byte byIndex, short wSrvId) {
        StopSpeak(byIndex, wSrvId);
    }

    public void setVideoDataInfo(int width, int height, int pixlen) {
        SetVideoDataInfo(width, height, pixlen);
    }

    /**
     * The stream callback receives only type and msg, while the status listener also gets byIndex;
     * both are called in this order when set.
     */
    public void playerStateCallBack(int type, int msg, byte byIndex) {
        if (mStreamPlayerCallBack != null)
            mStreamPlayerCallBack.videoStatus(type, msg);
        if (mPlayerStatusListener != null)
            mPlayerStatusListener.playerStatuCallback(type, msg, byIndex);
    }

    public int getPNGdata(int index, int[] bmpData, int startIndex) {
        return GetPNGdata(index, bmpData, startIndex);
    }

    public void showDebugLog(boolean isShow, String filePath) {
        ShowDebugLog(isShow, filePath);
    }

    /**
     * Receives type, msg and index for each status passed through playerStateCallBack.
     */
    public interface PlayerStatuCallBack {
        void playerStatuCallback(int type, int msg, byte byIndex);
    }
}
