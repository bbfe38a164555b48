/*
 * Holds a team-up announcement parsed from a JSON text: the object under "message" supplies eleven
 * string fields covering two anchors, their rooms, the user and an animation. Parsing goes through
 * the BaseBean getString helper, and toString prints the values under the JSON key names rather
 * than the field names.
 */
package com.eldanex.qiqi.room.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * PK组队成功公告物件
 */
public class JoinTeamBean extends BaseBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * A1主播id
     */
    public String teamOneId;
    /**
     * A2主播id
     */
    public String teamTwoId;
    /**
     * A1主播昵称
     */
    public String teamOneName;
    /**
     * A2主播昵称
     */
    public String teamTwoName;
    /**
     * 用户id
     */
    public String userId;
    /**
     * 用户昵称
     */
    public String userName;
    /**
     * A1所在房间id
     */
    public String roomOneId;
    /**
     * A1所在房间昵称
     */
    public String roomOneName;
    /**
     * A2所在房间id
     */
    public String roomTwoId;
    /**
     * A2所在房间昵称
     */
    public String roomTwoName;
    /**
     * 组队成功动画
     */
    public String flash;

    public JoinTeamBean(String txt) {
        try {
            JSONObject root = new JSONObject(txt);
            // If "message" is absent, or the text is not JSON, the exception is swallowed and the
            // fields stay null; a failure partway through leaves the fields read before it set.
            if (root.has("message")) {
                JSONObject jsonObject = root.getJSONObject("message");
                if (jsonObject != null) {
                    // The JSON keys are short and differ from the field names, e.g. "aId1" fills
                    // teamOneId and "r2name" fills roomTwoName.
                    this.teamOneId = getString(jsonObject, "aId1");
                    this.teamTwoId = getString(jsonObject, "aId2");
                    this.teamOneName = getString(jsonObject, "a1name");
                    this.teamTwoName = getString(jsonObject, "a2name");
                    this.userId = getString(jsonObject, "uId");
                    this.userName = getString(jsonObject, "uname");
                    this.roomOneId = getString(jsonObject, "r1Id");
                    this.roomOneName = getString(jsonObject, "r1name");
                    this.roomTwoId = getString(jsonObject, "r2Id");
                    this.roomTwoName = getString(jsonObject, "r2name");
                    this.flash = getString(jsonObject, "flash");
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public String toString() {
        return "JoinTeamBean{" + "aId1='" + teamOneId + '\'' + ", aId2='" + teamTwoId + '\'' + ", a1name='" + teamOneName + '\'' + ", a2name='" + teamTwoName
                + '\'' + ", uId='" + userId + '\'' + ", uname='" + userName + '\'' + ", r1Id='" + roomOneId + '\'' + ", r1name='" + roomOneName + '\''
                + ", r2Id='" + roomTwoId + '\'' + ", r2name='" + roomTwoName + '\'' + ", flash='" + flash + '\'' + '}';
    }

}
