/*
 * Holds the follow state for the uid given at construction: parse reads only the boolean "result"
 * key, skipping the base parse, and toString shows both values.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.JsonEntity;

import org.json.JSONObject;

/**
 * 详情关注bean
 * 
 */
public class FollowStateBean extends JsonEntity {

    public boolean isFollow;
    public long    uid;  //被查询对象uid

    public FollowStateBean(long uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "FollowState{isFollow=" + isFollow + ", uid=" + uid + "}";
    }

    @Override
    public void parse(JSONObject json) throws Exception {
        isFollow = getBoolean(json, "result");
    }

}
