/*
 * Holds one red packet record parsed from JSON. Packet, room and amount values are numbers; user
 * and anchor ids are kept as strings, along with the names and creation time.
 */
package com.eldanex.qiqi.model;

import org.json.JSONObject;

public class RedPacket extends JsonBean {
    private static final long serialVersionUID = 1L;
    public int rpId;
    public int roomId;
    public int rpAmount;
    public String userId;
    public String anchorId;
    public String createTime;
    public String userName;
    public String anchorName;

    public RedPacket() {
    }

    public RedPacket(JSONObject jsonObj) {
        rpId = getInt(jsonObj, "rp_id");
        roomId = getInt(jsonObj, "room_id");
        rpAmount = getInt(jsonObj, "rp_amount");
        userId = getString(jsonObj, "user_id");
        anchorId = getString(jsonObj, "anchor_id");
        createTime = getString(jsonObj, "create_time");
        userName = getString(jsonObj, "user_name");
        anchorName = getString(jsonObj, "anchor_name");
    }
}
