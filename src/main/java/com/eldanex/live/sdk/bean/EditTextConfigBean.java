/*
 * Holds input-box settings read from a reply: three strings under the keys anchorNo, anchorYes and
 * userYes, and an int flag under the key "switch".
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.JsonEntity;
import com.eldanex.live.lib.util.Logger2;

import org.json.JSONObject;

/**
 * 编辑框配置
 * 
 */
public class EditTextConfigBean extends JsonEntity {

    /** 禁言 */
    public String anchorNo;

    /** 开启 */
    public String anchorYes;

    /** 默认文字 */
    public String userYes;

    /** 开关 */
    public int    switchFlag;

    @Override
    public void parse(JSONObject json) throws Exception {
        // The whole raw reply is logged under the tag EditTextInfo before any field is read.
        Logger2.log("EditTextInfo", json.toString());
        if (json != null) {
            anchorNo = getString(json, "anchorNo");
            anchorYes = getString(json, "anchorYes");
            userYes = getString(json, "userYes");
            switchFlag = getInt(json, "switch");
        }
    }

}
