/*
 * Parses a countdown reply: retcode from the top level, then code, time, msg and packageId from an
 * optional result object.
 */
package com.eldanex.qiqi.model;

import org.json.JSONObject;

public class BalloonCountdown extends JsonBean {

    public int retCode;
    public int code;
    public int time;
    public String msg;

    public String packageId;

    public BalloonCountdown() {
    }

    public BalloonCountdown(JSONObject jsonBalloonCountdown) {
        retCode = getInt(jsonBalloonCountdown, "retcode");
        // Without a result key, every field but retCode keeps its default.
        if (jsonBalloonCountdown.has("result")) {
            JSONObject jsonObj = getJsonObject(jsonBalloonCountdown,
                    "result");

            code = getInt(jsonObj, "code");
            // Integer division drops the remainder, e.g. 2500 becomes 2.
            time = getInt(jsonObj, "time") / 1000;
            msg = getString(jsonObj, "msg");

            packageId = getString(jsonObj, "packageId");
        }

    }

    @Override
    public String toString() {
        return "BalloonCountdownBean{" +
                "retCode=" + retCode +
                ", code=" + code +
                ", time=" + time +
                ", msg='" + msg + '\'' +
                '}';
    }
}
