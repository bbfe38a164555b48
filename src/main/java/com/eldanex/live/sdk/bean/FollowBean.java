/*
 * Holds the reply to a follow action on one user: the caller supplies the target uid, and parse
 * sets isFollow from the boolean "result" key.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.JsonEntity;

import org.json.JSONObject;

/**
 *  关注bean
 * 
 */
public class FollowBean extends JsonEntity {
	public FollowBean(long targetUid) {
		super();
		this.targetUid = targetUid;
	}

	public long targetUid;
	public boolean isFollow;
	
	@Override
	public String toString() {
		return "Follow{targetUid="+targetUid+", isFollow="+isFollow+"}";
	}
	
	@Override
	public void parse(JSONObject json) throws Exception {
		// The base parse is not called.
		isFollow = getBoolean(json, "result");
	}
}
