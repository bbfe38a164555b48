/*
 * Holds a user's last live session result. The user id comes from the constructor, and parse logs
 * the raw reply, then copies hit, income and lastMicTime from its top level.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.JsonEntity;
import com.eldanex.live.lib.util.Logger2;

import org.json.JSONObject;

/**
 * Description : 最后一次直播数据结果
 */
public class LastLiveBean extends JsonEntity {

    public long userId;

    public String hitInfo;
    public long income;
    public int lastMicTime;

    public LastLiveBean(long userId){
        this.userId = userId;
    }

    @Override
    public void parse(JSONObject json) throws Exception {
        getJSONObject(json, "user");
        Logger2.debug("LastLiveInfo", "lastInfo=" + json);
        // A null reply leaves all three fields at their defaults.
        if (json != null) {
            hitInfo = getString(json, "hit");
            income = getLong(json, "income");
            lastMicTime = getInt(json, "lastMicTime");
        }
    }

}
