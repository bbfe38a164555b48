/*
 * Shared constants for the mic-connect feature: a log tag, a protocol version, the CMS server host
 * and port, window sizes and positions, key strings for audio, video and KSY settings, watermark
 * file names and the capture-type choice.
 */
package com.eldanex.medialibrary.mic;

public interface MediaConstants {

    /**
     * Fields of an interface are implicitly public static final, and primitive and String
     * constants like these are inlined into callers at compile time, so changing one needs callers
     * rebuilt.
     */
    String TAG = "connect_mic";

    short VER = 0;

    String CMS_ADDR = "203.0.113.10";

    int CMS_PORT = 9222;

    boolean CMS_LOCAL = false;

    byte micType = 0;

    int HOME_TIME_LIMIT = 40;

    /**
     * Evaluates to 176; the doubled factors likewise give CANCEL_WINDOW_WIDTH 158 and WINDOW_X
     * 256.
     */
    public static final int WINDOW_WIDTH = 88 * 2;
    public static final int WINDOW_HEIGHT = 112;
    public static final int CANCEL_WINDOW_WIDTH = 79 * 2;
    public static final int CANCEL_WINDOW_HEIGHT = 150;
    public static final int WINDOW_X = 128 * 2;
    public static final int WINDOW_Y = 390;
    public static final int LEFT_MARGIN = 0;
    public static final int CANCEL_BTN_BOTTOM_MARGIN = 190;

    String AUDIO_BITSPERSAMPLE = "audioBitsPerSample";
    String AUDIO_CHANNELS = "audioChannels";
    String AUDIO_SAMPLE_RATE = "audioSampleRate";
    String AUDIO_BANDWIDTH = "audioBandWidth";
    String VIDEO_COLOR_SPACE = "videoColorSpace";
    String VIDEO_Frames_PS = "videoFramesPerSecond";
    String VIDEO_QUALITY = "videoQuality";
    String AUDIO_CODE_TYPE = "audioCodeType";
    String AUDIO_PER_PACKTIMES = "audioPerPackTimes";
    String VIDEO_CODE_TYPE = "videoCodeType";
    String CONNECT_ABLE = "connectable";
    //各个参数传递给ksy的key值
    String KSY_VIDIO_Min_BITRATE = "ksyMinBitrate";
    String KSY_VIDIO_INIT_BITRATE = "ksyInitBitrate";
    String KSY_VIDIO_MAX_BITRATE = "ksyMaxBitrate";
    String KSY_AUTIO_BITRATE = "ksyAudioBitrate";
    String KSY_VIDEO_FRAME = "ksyVideoFrame";
    String KSY_PREVIEW_FRAME = "ksyPreviewFrame";
    String KSY_PREVIEW_RESOLUTION = "ksyPreviewResolution";
    String KSY_TARGET_RESOLUTION = "ksyTargetResolution";
    String KSY_AUDIO_SAMPLE = "ksyAudioSample";
    String KSY_AUDIO_CHANNEL = "ksyAudioChannel";
    String MEDIA_CAPTURE = "mediaCapture";

    /**
     * KSY 构建播放器的尺寸大小比例   录界面
     */
    public static class KSYView_Config {
        /**
         * Unlike the outer constants these are static but not final, so any code can change them
         * and every reader sees the new value.
         */
        public static float WINDOW_LEFT = 0.7f;
        public static float WINDOW_TOP = 0.62f;
        public static float WINDOW_WIDTH = 0.3f;
        public static float WINDOW_HEIGHT = 0.27f;

    }


    /**
     * 水印文件名
     */
    String KSY_WATER_MARK_FILE = "logo_water_mark.png";
    String QIJU_WATER_MARK_FILE = "water_mark_90x30.png";



    public enum MediaCaptureType {
        QIJU_CAPTURE,
        KS_CAPTURE
    }
}
