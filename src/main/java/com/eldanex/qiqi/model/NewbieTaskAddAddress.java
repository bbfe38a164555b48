/*
 * Parses the response to an add-address step. On retcode 0 it reads msg and state from the nested
 * result; on any other code it reads msg from the top level.
 */
package com.eldanex.qiqi.model;

import org.json.JSONObject;

public class NewbieTaskAddAddress extends JsonBean {
    public int retcode;
    public String msg;
    /**
     * Stays -1 unless a successful response carries a result object.
     */
    public int state = -1;

    public NewbieTaskAddAddress(JSONObject jsonObject) {
        if (jsonObject != null) {
            retcode = getInt(jsonObject, "retcode");
            if (retcode == 0) {
                JSONObject result = getJsonObject(jsonObject, "result");
                if (result != null) {
                    msg = getString(result, "msg");
                    state = getInt(result, "state");
                }
            } else {
                msg = getString(jsonObject, "msg");
            }
        }
    }

    @Override
    public String toString() {
        return "NewbieTaskAddAddressBean{" +
                "retcode=" + retcode +
                ", msg='" + msg + '\'' +
                ", state=" + state +
                '}';
    }
}
