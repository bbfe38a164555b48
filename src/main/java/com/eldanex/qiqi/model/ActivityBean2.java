/*
 * Builds one activity record from a JSON object. It trims the description, converts the start and
 * end times to milliseconds and copies the picture list into an array, and getPic and isSubscribed
 * then read those fields.
 */
package com.eldanex.qiqi.model;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityBean2 extends JsonBean {
    /**
     * 活动
     */
    private static final long serialVersionUID = 2106503733614758920L;


    public String desc;
    public int type;
    public int roomId;
    public String name;
    public long startTime;
    public long endTime;
    public int id;
    public int subscribe;
    public String[] pics;

    public ActivityBean2(JSONObject jsonObj) {
        this.desc = getString(jsonObj, "act_desc");
        // The trim only runs on a non-null description, so a missing value stays null instead of
        // failing.
        if (desc != null) {
            desc = desc.trim();
        }
        this.type = getInt(jsonObj, "act_type");
        this.roomId = getInt(jsonObj, "act_room_id");
        this.name = getString(jsonObj, "act_name");
        // Server times arrive in seconds and are scaled to milliseconds; for example act_start
        // 1500 becomes 1500000, and endTime follows the same rule.
        this.startTime = getLong(jsonObj, "act_start") * 1000;
        this.endTime = getLong(jsonObj, "act_end") * 1000;
        this.id = getInt(jsonObj, "act_id");
        this.subscribe = getInt(jsonObj, "act_subscribe");
        // When act_pic is absent, pics stays null, which getPic handles.
        JSONArray array = this.getJsonArray(jsonObj, "act_pic");
        if (array != null) {
            int len = array.length();
            pics = new String[len];
            for (int i = 0; i < len; i++) {
                this.pics[i] = getStringAt(array, i);
            }
        }
    }

    // 有第二张图时优先使用第二张，否则使用第一张
    public String getPic() {
        // Both a null array and a zero-length array give an empty string.
        return pics == null || pics.length == 0 ? "" : pics.length > 1 ? pics[1] : pics[0];
    }

    /**
     * Only the exact value 1 counts as subscribed, so 0 or 2 both return false.
     */
    public boolean isSubscribed() {
        return 1 == subscribe;
    }
}
