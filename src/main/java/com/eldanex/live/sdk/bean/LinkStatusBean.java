/*
 * Holds a link status message: after the base parse, the user id comes from "uid", the talk id
 * from "tid", the bye flag from "isBye" and the text from "msg".
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.JsonEntity;

import org.json.JSONObject;

/**
 *  连麦状态bean
 * 
 */
public class LinkStatusBean extends JsonEntity {
    public long userId;
    public long talkId;
    public boolean bye;
    public String message;

    public LinkStatusBean() {
        super();
    }

    @Override
    public void parse(JSONObject json) throws Exception {
        super.parse(json);
        userId = getLong(json, "uid");
        talkId = getLong(json, "tid");
        bye = getBoolean(json, "isBye");
        message = getString(json, "msg");
    }
}
