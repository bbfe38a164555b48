/*
 * Parses a newbie task response carrying isShow. On retcode 0, msg, state and isShow come from the
 * nested result; otherwise only msg is read, from the top level.
 */
package com.eldanex.qiqi.model;

import org.json.JSONObject;

public class NewbieTaskIsShowing extends JsonBean {
    public int retcode;
    public String msg;
    public int state = -1;
    public boolean isShow;

    public NewbieTaskIsShowing(JSONObject jsonObject) {
        if (jsonObject != null) {
            retcode = getInt(jsonObject, "retcode");
            if (retcode == 0) {
                JSONObject result = getJsonObject(jsonObject, "result");
                if (result != null) {
                    msg = getString(result, "msg");
                    state = getInt(result, "state");
                    // Defaults to false when absent, so a missing flag, a failed response and an
                    // explicit false all look the same to callers.
                    isShow = getBooleanOrDefault(result, "isShow", false);
                }
            } else {
                msg = getString(jsonObject, "msg");
            }
        }
    }

    @Override
    public String toString() {
        return "NewbieTaskIsShowingBean{" +
                "retcode=" + retcode +
                ", msg='" + msg + '\'' +
                ", state=" + state +
                ", isShow=" + isShow +
                '}';
    }
}
