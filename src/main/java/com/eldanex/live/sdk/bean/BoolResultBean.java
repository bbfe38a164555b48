package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.JsonEntity;

import org.json.JSONObject;

/**
 * Generic yes/no reply read from the "result" key. The base parse is not called.
 */
public class BoolResultBean extends JsonEntity {

    public boolean result;

    public BoolResultBean() {
        super();
    }

    @Override
    public void parse(JSONObject json) throws Exception {
        this.result = getBoolean(json, "result");
    }
}
