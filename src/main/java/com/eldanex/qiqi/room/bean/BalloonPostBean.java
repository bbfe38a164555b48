/*
 * Builds a bean from a JSON string with three levels. message_type sits at the top, the message
 * ids and two nicknames sit inside message, and the gift and anchor fields sit inside
 * message.data.
 */
package com.eldanex.qiqi.room.bean;

import org.json.JSONObject;

public class BalloonPostBean extends BaseBean {
    public int messageType;
    public int msgType;
    public String msgId;
    public String nick;
    public String anchor;
    public int num;
    public long anchorId;
    public String goodsName;
    public int roomId;
    public String nickname;
    public String starUserNickname;
    public String balloon;
    public String packageId;

    /**
     * A missing level leaves all its fields at Java defaults (0, or null for strings). A missing
     * key inside a present level gets the JsonUtil default, an empty string for strings. Malformed
     * JSON is swallowed, keeping whatever fields were set before the error.
     */
    public BalloonPostBean(String msg) {
        try {
            JSONObject object = new JSONObject(msg);
            messageType = getInt(object, "message_type");

            if (object.has("message")) {
                object = object.getJSONObject("message");

                msgType = getInt(object, "msgType");
                msgId = getString(object, "msgId");

                nickname = getString(object, "nickname");
                // nickname and staruser_nickname are read at the message level, while nick and
                // anchor come from data.
                starUserNickname = getString(object, "staruser_nickname");
                if (object.has("data")) {
                    object = object.getJSONObject("data");
                    nick = getString(object, "nick");
                    anchor = getString(object, "anchor");
                    num = getInt(object, "num");
                    anchorId = getLong(object, "anchorId");
                    goodsName = getString(object, "goodsName");
                    roomId = getInt(object, "roomId");
                    balloon = getString(object, "balloon");
                    packageId = getString(object, "packageid");
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public String toString() {
        return "BalloonPostBean{" +
                "message_type=" + messageType +
                ", msgType=" + msgType +
                ", msgId=" + msgId +
                ", nick='" + nick + '\'' +
                ", anchor='" + anchor + '\'' +
                ", num=" + num +
                ", anchorId=" + anchorId +
                ", goodsName='" + goodsName + '\'' +
                ", roomId=" + roomId +
                ", nickName='" + nickname + '\'' +
                ", starUser_nickName='" + starUserNickname + '\'' +
                ", balloon='" + balloon + '\'' +
                ", packageId='" + packageId + '\'' +
                '}';
    }
}
