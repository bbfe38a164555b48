/*
 * Parses the reply to an address update: a return code, then message and state from result when
 * the code is 0, or the top-level message otherwise.
 */
package com.eldanex.qiqi.model;

import org.json.JSONObject;

/**
 * 更新地址
 */
public class NewbieTaskUpdateAddressBean extends JsonBean {

    public int retcode;
    public String msg;
    /**
     * Left at -1 when no state was read, which happens for a null object, a nonzero code or a
     * missing result.
     */
    public int state = -1;

    public NewbieTaskUpdateAddressBean(JSONObject obj) {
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
        return "NewbieTaskUpdateAddressBean{" +
                "retcode=" + retcode +
                ", msg='" + msg + '\'' +
                ", state=" + state +
                '}';
    }
}
