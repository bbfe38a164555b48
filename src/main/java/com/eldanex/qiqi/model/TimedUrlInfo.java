/*
 * Holds a URL with start and end times and a pause time, parsed from JSON.
 */
package com.eldanex.qiqi.model;

import org.json.JSONObject;

public class TimedUrlInfo extends JsonBean {

    private static final long serialVersionUID = 1L;
    public String url;
    public long startTime;
    public long endTime;
    public int pauseTime;

    public TimedUrlInfo() {
    }

    public TimedUrlInfo(JSONObject jsonObj) {
        url = getString(jsonObj, "url");
        startTime = getLong(jsonObj, "startTime");
        endTime = getLong(jsonObj, "endTime");
        // Scaled by 1000, e.g. 3 becomes 3000.
        pauseTime = getInt(jsonObj, "pauseTime") * 1000;
    }

}
