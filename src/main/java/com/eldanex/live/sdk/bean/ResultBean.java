/*
 * Reads the boolean result key into success after JsonEntity's own parse; parse leaves checked
 * unchanged.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.JsonEntity;

import org.json.JSONObject;

/**
 * 返回结果bean
 */
public class ResultBean extends JsonEntity {
    public boolean success;
    public boolean checked;

    @Override
    public void parse(JSONObject json) throws Exception {
        super.parse(json);
        success = getBoolean(json, "result");
    }

}
