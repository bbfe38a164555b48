package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.JsonEntity;

import org.json.JSONObject;

/**
 *  领取赠送的和贝
 */
public class RewardBean extends JsonEntity {
    public long userId;
    public String type;
    public int  getCount;

    public RewardBean() {

    }
    @Override
    public void parse(JSONObject json) throws Exception {
        // The base parse is not called. The claimed amount comes from the key "get".
        userId = getLong(json, "uid");
        type = getString(json, "type");
        getCount = getInt(json, "get");
    }

}
