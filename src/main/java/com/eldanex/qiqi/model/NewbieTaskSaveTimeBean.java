/*
 * Parses the reply to submitting a booking time: a return code, plus message and state from result
 * on success, or the top-level message on failure.
 */
package com.eldanex.qiqi.model;

import org.json.JSONObject;

/**
 * 提交预约时间
 */
public class NewbieTaskSaveTimeBean extends JsonBean {

    public int retcode;
    public String msg;
    /**
     * Stays -1 when the object is null, the code is nonzero or result is missing, so -1 marks a
     * reply that carried no state.
     */
    public int state = -1;

    public NewbieTaskSaveTimeBean(JSONObject obj) {
        if (obj != null) {
            retcode = getInt(obj, "retcode");
            if (0 == retcode) {
                JSONObject resultObj = getJsonObject(obj, "result");
                if (resultObj != null) {
                    msg = getString(resultObj, "msg");
                    state = getInt(resultObj, "state");
                }
            } else {
                msg = getString(obj, "msg");
            }
        }
    }

    @Override
    public String toString() {
        return "NewbieTaskSaveTimeBean{" +
                "retcode=" + retcode +
                ", msg='" + msg + '\'' +
                ", state=" + state +
                '}';
    }
}
