package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.JsonEntity;

import org.json.JSONObject;

/**
 * Description : 主播的直播视频上传地址，码率数据
 */
public class VideoConfigBean extends JsonEntity {

    /**
     * videoUp starts as an empty string rather than null, so it can be read before parse runs.
     */
    public VideoConfigBean() {
        videoUp = "";
    }

    public String videoUp;
    public int bitrateInit;
    public int bitrateMax;
    public int bitrateMin;

    public void parse(JSONObject json) throws Exception {
        videoUp = getString(json, "video.up");
        bitrateInit = getInt(json, "video.bitrate.init");
        bitrateMax = getInt(json, "video.bitrate.max");
        bitrateMin = getInt(json, "video.bitrate.min");
    }
}
