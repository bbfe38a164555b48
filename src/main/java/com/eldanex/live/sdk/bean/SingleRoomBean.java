/*
 * Parses a room list reply into at most one LiveRoomBean from the first entry; parse leaves flag
 * as the constructor set it.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.JsonEntity;

import org.json.JSONArray;
import org.json.JSONObject;

public class SingleRoomBean extends JsonEntity {
    public LiveRoomBean room;
    public boolean flag;

    public SingleRoomBean(boolean fl) {
        flag = fl;
    }

    @Override
    public void parse(JSONObject json) throws Exception {
        super.parse(json);
        // org.json getJSONArray throws when list is missing; an empty list leaves room null.
        JSONArray items = json.getJSONArray("list");
        if (items.length() > 0) {
            room = new LiveRoomBean(items.getJSONObject(0));
        }
    }
}
