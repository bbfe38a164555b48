/*
 * Holds the result of a shipping address lookup with name, mobile and address, built either from a
 * server reply or directly from local values. isSuccess treats the bean as usable only when both
 * retcode and state are 0.
 */
package com.eldanex.qiqi.model;

import org.json.JSONObject;

/**
 * 查询地址
 */
public class NewbieTaskSelectAddressBean extends JsonBean {

    public int retcode;
    public String msg;
    public int state = -1;

    public String name;
    public String mobile;
    public String address;

    /**
     * Built from values already at hand; state and retcode are set to 0 so that isSuccess returns
     * true.
     */
    public NewbieTaskSelectAddressBean(String name, String mobile, String address) {
        this.name = name;
        this.mobile = mobile;
        this.address = address;

        state = 0;
        retcode = 0;
    }

    public NewbieTaskSelectAddressBean(JSONObject obj) {
        if (obj != null) {
            retcode = getInt(obj, "retcode");
            // The address fields are read only on retcode 0 with both result and info present;
            // otherwise they stay null.
            if (0 == retcode) {
                JSONObject resultObj = getJsonObject(obj, "result");
                if (resultObj != null) {
                    msg = getString(resultObj, "msg");
                    state = getInt(resultObj, "state");
                    JSONObject infoObj = getJsonObject(resultObj, "info");
                    if (infoObj != null) {
                        name = getString(infoObj, "name");
                        mobile = getString(infoObj, "mobile");
                        address = getString(infoObj, "address");
                    }
                }
            } else {
                msg = getString(obj, "msg");
            }
        }
    }

    /**
     * For example, a reply with retcode 0 but no result keeps state at -1 and returns false.
     */
    public boolean isSuccess() {
        if (0 == state && 0 == retcode) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        return "NewbieTaskSelectAddressBean{" +
                "retcode=" + retcode +
                ", msg='" + msg + '\'' +
                ", state=" + state +
                '}';
    }
}
