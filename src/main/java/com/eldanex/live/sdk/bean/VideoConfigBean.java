package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.JsonEntity;

import org.json.JSONObject;

/**
 * Description : 主播的直播视频上传地址，码率数据
 */
public class VideoConfigBean extends JsonEntity {

    /**
     * videoUp starts as an empty string rather than null, so it can be read before parse2 runs.
     */
    public VideoConfigBean() {
        videoUp = "";
    }

    public String videoUp;
    public int bitrateInit;
    public int bitrateMax;
    public int bitrateMin;

    public void parse2(JSONObject json) throws Exception {
        videoUp = getString3(json, "video.up");
        bitrateInit = getInt3(json, "video.bitrate.init");
        bitrateMax = getInt3(json, "video.bitrate.max");
        bitrateMin = getInt3(json, "video.bitrate.min");
    }
}
