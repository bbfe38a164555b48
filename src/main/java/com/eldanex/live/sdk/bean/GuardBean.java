/*
 * Holds guard data for the anchor id given at construction: parse reads the count from
 * "guard_count", then the user id and small head image from the nested "guard_mvp" object.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.JsonEntity;

import org.json.JSONObject;

public class GuardBean extends JsonEntity {

    public GuardBean(long anchorId) {
		super();
		this.anchorId = anchorId;
	}

	public long anchorId;

    public int guardCount;
    
    public long userId;
    public String headImage;

    @Override
    public void parse(JSONObject json) throws Exception {
        guardCount = getInt(json, "guard_count");
        JSONObject guardMVPJson = getJSONObject(json, "guard_mvp");
        userId = getLong(guardMVPJson, "user_id");
        headImage = getString(guardMVPJson, "headImgSmall");
    }
}
