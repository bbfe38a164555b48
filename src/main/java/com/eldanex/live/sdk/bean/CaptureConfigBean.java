/*
 * Turns the anchor capture configuration reply into flat fields. parse reads three codec and
 * colour-space values from the top level, then reads factory, 0 when absent, to pick which key set
 * under params applies. Factory 0 fills the connect, video and audio fields, factory 1 fills the
 * collection, rtc and bitrate fields, and captureType records the chosen branch.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.JsonEntity;
import com.eldanex.medialibrary.mic.MediaConstants;

import org.json.JSONObject;

/**
 * Description : 主播采集数据配置
 */
public class CaptureConfigBean extends JsonEntity {
    public int videoCodeType;
    public int videoColorSpace;
    public int audioCodeType;
    public int captureType;
    /**
     * Stays -1 unless a factory 0 reply with params sets it, so -1 marks that no connect value was
     * read.
     */
    public int connectType = -1;
    public int videoQuality;
    public int audioSampleRate;

    public int videoFps;
    public int audioChannels;
    public int audioBitsPerSample;
    public int audioBandWidth;
    public int audioPerPackTimes;

    public int collectionVideoFps;  //上传视频采集帧率
    //采集双通道
    public boolean doubleChannel;
    //语音采样率
    public int rtcAudioSampleRate;
    //视频采集帧率
    public int rtcVideoFrameRate;
    //比特率
    public int rtcBitrate;
    //语音通道数
    public int rtcChannelCount;

    public int videoCodingRate;
    public int bitrateInit;
    public int bitrateMax;
    public int bitrateMin;


    @Override
    public void parse(JSONObject json) throws Exception {
        if (json != null) {
            // org.json getInt throws JSONException when a key is missing, so each of these three
            // keys is required and a gap aborts parse.
            videoCodeType = json.getInt("char.video.CodeType");
            videoColorSpace = json.getInt("short.video.ColorSpace");
            audioCodeType = json.getInt("char.audio.CodeType");
            int factory = 0;
            if (json.has("factory")) {
                factory = json.getInt("factory");
            }
            if (json.has("params")) {
                JSONObject params = json.getJSONObject("params");
                // Any factory value other than 0 or 1, or a missing params object, leaves
                // captureType and every params-derived field at its default.
                if (factory == 0) {
                    // Stored as the enum ordinal, so the number depends on the declaration order
                    // of MediaCaptureType.
                    captureType = MediaConstants.MediaCaptureType.QIJU_CAPTURE.ordinal();
                    connectType = params.getInt("connect");
                    videoFps = params.getInt("video.FramesPerSecond");
                    videoQuality = params.getInt("video.Quality");
                    audioSampleRate = params.getInt("audio.SampleRate");
                    audioChannels = params.getInt("audio.Channels");
                    audioBitsPerSample = params.getInt("audio.BitsPerSample");
                    audioBandWidth = params.getInt("audio.BandWidth");
                    audioPerPackTimes = params.getInt("audio.PerPackTimes");
                } else if (factory == 1) {//KS_CAPTURE
                    captureType = MediaConstants.MediaCaptureType.KS_CAPTURE.ordinal();
                    collectionVideoFps = params.getInt("collection.video.FramesPerSecond");
                    // Only the exact string YES sets doubleChannel; any other text leaves it as it
                    // was.
                    if (params.getString("collection.Double.Channel").equals("YES")) { //采集双通道
                        doubleChannel = true;
                    }
                    rtcAudioSampleRate = params.getInt("rtc.Audio.Sampling.Rate");
                    rtcVideoFrameRate = params.getInt("rtc.Video.Capture.Frame.Rate");
                    bitrateInit = params.getInt("video.Bitrate.Init");
                    bitrateMax = params.getInt("video.Bitrate.Max");
                    bitrateMin = params.getInt("video.Bitrate.Min");
                    videoCodingRate = params.getInt("video.Coding.Rate");
                }
            }

        }
    }
}
