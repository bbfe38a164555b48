/*
 * Reads one level-reward entry from JSON through the JsonBean helpers; a null object leaves every
 * field at its default.
 */
package com.eldanex.qiqi.model;

import org.json.JSONObject;

import com.eldanex.qiqi.utils.JsonUtils;

/**
 * 粉丝团升级奖励的详细条目
 */
public class FansGroupLevelAwardItemBean extends JsonBean {
    public boolean finish;
    public int level;
    public String url;
    public String type;
    public String state;

    public FansGroupLevelAwardItemBean(JSONObject obj) {
        if (obj != null) {
            level = getInt(obj, "level");
            // finish goes through JsonUtils with an explicit default, so it is false when the key
            // is absent.
            finish = JsonUtils.getBooleanOrDefault(obj, "finish", false);
            url = getString(obj, "url");
            type = getString(obj, "type");
            state = getString(obj, "state");
        }
    }

    @Override
    public String toString() {
        return "FansGroupLevelAwardItemBean{" +
                "finish=" + finish +
                ", level=" + level +
                ", url='" + url + '\'' +
                ", type='" + type + '\'' +
                ", state='" + state + '\'' +
                '}';
    }
}
