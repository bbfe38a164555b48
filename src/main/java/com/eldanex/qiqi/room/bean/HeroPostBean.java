/*
 * Parses a JSON text whose "message" object holds a hero post's amount, anchor, room and user
 * fields, read through the BaseBean getters; GlobalMessage compares these posts by roomId,
 * anchorId, userId and amount.
 */
package com.eldanex.qiqi.room.bean;

import org.json.JSONObject;

public class HeroPostBean extends BaseBean {

    public int amount;
    /**
     * 主播ID
     */
    public int anchorId;
    /**
     * 主播昵称
     */
    public String anchorNickName;
    /**
     * 房间ID
     */
    public int roomId;
    /**
     * 用户ID
     */
    public int userId;
    /**
     * 用户昵称
     */
    public String userNickName;

    public HeroPostBean(String txt) {
        try {
            JSONObject root = new JSONObject(txt);
            // With no "message" key, or on any exception such as malformed JSON (which is
            // swallowed), the fields keep their defaults of 0 and null.
            if (root.has("message")) {
                JSONObject jsonObject = root.getJSONObject("message");
                this.amount = getInt(jsonObject, "amount");
                this.anchorId = getInt(jsonObject, "anchorId");
                this.anchorNickName = getString(jsonObject, "anchorNickName");
                this.roomId = getInt(jsonObject, "roomId");
                this.userId = getInt(jsonObject, "userId");
                this.userNickName = getString(jsonObject, "userNickName");
            }
        } catch (Exception e) {
        }
    }

    @Override
    public String toString() {
        return "HeroPostBean{" + "amount=" + amount + ", anchorid=" + anchorId + ", anchorNickName='" + anchorNickName + '\'' + ", roomid=" + roomId
                + ", userid=" + userId + ", userNickName='" + userNickName + '\'' + '}';
    }
}
