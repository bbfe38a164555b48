package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.JsonEntity;

import org.json.JSONObject;

/** The hints of the "go hot" popup: before the room has a hot index, and the next step after. */
public class HotEditBean extends JsonEntity {
    public String defaultTip = "";
    public String hotTip = "";

    @Override
    public void parse(JSONObject json) throws Exception {
        defaultTip = getString(json, "defaultTip");
        hotTip = getString(json, "hotTip");
    }
}
