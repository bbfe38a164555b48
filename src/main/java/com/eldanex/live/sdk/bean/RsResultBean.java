/*
 * Pairs the target id given at construction with the int reply code under the key "rs", which is
 * read after the base parse.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.JsonEntity;

import org.json.JSONObject;

public class RsResultBean extends JsonEntity {

    public long targetId;
    public int  rsCode;
    public RsResultBean(long targetId) {
		super();
		this.targetId = targetId;
	}
    @Override
    public void parse(JSONObject contentJson) throws Exception {
        super.parse(contentJson);
        rsCode = getInt(contentJson, "rs");
    }
    
}
