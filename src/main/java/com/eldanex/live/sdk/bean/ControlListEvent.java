/*
 * Parses the room-admin reply into SimpleUserBean entries, skipping any entry that is not a JSON
 * object.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.JsonEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reply of cgi/room/roomAdminInfoList: the room's admins ("list"). {@code controlList} is the same
 * list.
 */
public class ControlListEvent extends JsonEntity {
    public ArrayList<SimpleUserBean> users = new ArrayList<SimpleUserBean>();
    /**
     * Both fields hold the same list object, so what parse adds shows through either field.
     * Reassigning either field would end that sharing.
     */
    public ArrayList<SimpleUserBean> controlList = users;

    @Override
    public void parse(JSONObject json) throws Exception {
        // Clearing first means parsing a second reply replaces the admins instead of appending to
        // them.
        users.clear();
        JSONArray list = getJSONArray(json, "list");
        // When "list" is missing, the result is an empty list.
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                JSONObject user = getJSONObjectAt(list, i);
                if (user != null) {
                    users.add(new SimpleUserBean(user));
                }
            }
        }
    }
}
