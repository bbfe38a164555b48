/*
 * Parses a room event from JSON on three levels: message_type at the root, then code, extra,
 * msgType and msgId inside "message", then a "data" object below that. Every data key is read
 * whatever msgType is, so the PK fields and the other event fields come from the same object, and
 * keys that are absent keep their defaults.
 */
package com.eldanex.qiqi.room.bean;

import org.json.JSONObject;

public class RoomEventBean extends BaseBean {

    public int messageType;
    public String code;
    public String extra;
    public int msgType;
    public String msgId;

    //// --------------PK消息------------------////
    public int anchorId;
    public String anchorName;
    public String pk;
    public int vote;

    //// -------------------------------------////
    public int level;
    public String levelName;

    public int dataId;
    public int roomId;
    public int authorId;
    public int userId;
    public String userNick;
    public int baseGoodsId;
    public String giftImg;
    public long time;

    public RoomEventBean(String txt) {
        // An exception ends parsing at that step, so fields read earlier stay set and the rest
        // keep 0 or null.
        try {
            JSONObject root = new JSONObject(txt);
            messageType = getInt(root, "message_type");
            JSONObject message = getJSONObject(root, "message");
            code = getString(message, "a");
            extra = getString(message, "b");
            msgType = getInt(message, "msgType");
            msgId = getString(message, "msgId");
            JSONObject data = getJSONObject(message, "data");
            // PK消息
            anchorId = getInt(data, "anchorId");
            anchorName = getString(data, "anchorName");
            pk = getString(data, "pk");
            vote = getInt(data, "vote");
            // 其他消息
            dataId = getInt(data, "id");
            roomId = getInt(data, "rid");
            authorId = getInt(data, "aid");
            userId = getInt(data, "uid");
            userNick = getString(data, "unick");
            level = getInt(data, "level");
            levelName = getString(data, "lelelName");
            baseGoodsId = getInt(data, "baseGoodsId");
            giftImg = getString(data, "giftImg");
            time = getLong(data, "time");
        } catch (Exception e) {
            // do nothing
        }
    }

    public boolean isPkMessage() {
        // msgType 4 marks a PK message, and getPkSide then gives its side.
        return msgType == 4;
    }
    
    public int getPkSide() {
        // Maps "a" to side 1 and any other pk value to side 2.
        return pk.equals("a") ? 1 : 2;
    }

}
