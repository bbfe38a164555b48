/*
 * Parses a gift-progress JSON message into flat public fields. The top level carries message_type,
 * message carries msgType and msgId, and message.data carries room, anchor, gift, ranking,
 * progress and device fields. isDataTypeOne and isMsgType41 test the two type levels. After
 * construction top3 holds three entries, so callers can index 0 to 2 without null checks.
 */
package com.eldanex.qiqi.room.bean;

import java.io.Serializable;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class GiftQingmengBean extends BaseBean implements Serializable {

    private static final long serialVersionUID = 1L;
    public int giftId;
    public boolean complete;
    public boolean isOpen;
    public boolean hasDevice;
    public int messageType;
    public int msgType;
    public String msgId;
    public String dataMsgId;
    public int dataMsgType;
    public int roomId;
    public int anchorId;
    public long userId;
    public int giftNum;
    public String anchorNick;
    public Top3User[] top3;
    public int current;
    public int left;
    public int all;
    public int penLeftNum;
    public int penAllNum;
    public int delay;
    public String senderNick;
    public int consumedId;
    public int consumedAmount;
    public int baseGoodsId;
    public int grade;
    public int status;

    /**
     * An inner, non-static class, so each instance is tied to a bean. Both fields start as empty
     * strings.
     */
    public class Top3User {
        public String userId = "";
        public String userName = "";
    }

    public GiftQingmengBean(String params) {
        // Filled before parsing, so top3 has three blank entries even if parsing stops early.
        top3 = new Top3User[]{new Top3User(), new Top3User(), new Top3User()};
        try {
            JSONObject obj = new JSONObject(params);

            JSONObject messageObj = null;
            if (obj.has("message_type")) {
                messageType = getInt(obj, "message_type");

                // org.json's getJSONObject throws instead of returning null when the key is
                // missing or not an object, and the outer catch then ends parsing.
                messageObj = obj.getJSONObject("message");
                if (messageObj == null)
                    return;
            }

            // The data fields are read only when message has msgType; otherwise only messageType
            // is set.
            if (messageObj.has("msgType")) {
                msgType = getInt(messageObj, "msgType");
                msgId = getString(messageObj, "msgId");

                JSONObject objData = messageObj.getJSONObject("data");
                if (objData != null) {
                    dataMsgId = getString(objData, "msgId");
                    dataMsgType = getInt(objData, "msgType");
                    roomId = getInt(objData, "rid");
                    anchorId = getInt(objData, "aid");
                    giftId = getInt(objData, "gid");
                    userId = getLong(objData, "uid");
                    giftNum = getInt(objData, "gnum");

                    anchorNick = getString(objData, "anchorNick");
                    if (objData.has("top3")) {
                        JSONArray top3Json = getJSONArray(objData, "top3");
                        // Fills exactly three slots. An absent or malformed entry, or an array
                        // shorter than three, resets that slot to name "" and id "0". Example: a
                        // two-entry array leaves top3[2] with id "0".
                        for (int i = 0; i < 3; i++) {
                            try {
                                JSONObject user = top3Json.getJSONObject(i);
                                top3[i].userName = getString(user, "userName");
                                top3[i].userId = getString(user, "userId");
                            } catch (Exception e) {
                                top3[i].userName = "";
                                top3[i].userId = "0";
                            }
                        }
                    }
                    baseGoodsId = getInt(objData, "baseGoodsId");
                    grade = getInt(objData, "grade");
                    complete = getBoolean(objData, "isComplete");
                    // curr, left, all and senderNick are assigned only when present, so absent
                    // keys keep 0 or null rather than the JsonUtil default.
                    if (objData.has("curr"))
                        current = getInt(objData, "curr");
                    if (objData.has("left"))
                        left = getInt(objData, "left");
                    if (objData.has("all"))
                        all = getInt(objData, "all");
                    if (objData.has("senderNick"))
                        senderNick = getString(objData, "senderNick");

                    // lianjiId and lianjiAmount feed consumedId and consumedAmount; isBind later
                    // feeds hasDevice.
                    consumedId = getInt(objData, "lianjiId");
                    consumedAmount = getInt(objData, "lianjiAmount");
                    delay = getInt(objData, "delay");

                    penLeftNum = getInt(objData, "penLeftNum");
                    penAllNum = getInt(objData, "penAllNum");
                    isOpen = getBoolean(objData, "isOpen");
                    hasDevice = getBoolean(objData, "isBind");

                    status = getInt(objData, "status");
                }
            }
        } catch (Exception e) {
        }

    }

    @Override
    public String toString() {
        // top3 prints through Arrays.asList. Top3User has no toString, so its entries appear as
        // class name and hash.
        return "GiftQingmengBean{" +
                "message_type=" + messageType +
                ", msgType=" + msgType +
                ", msgId='" + msgId + '\'' +
                ", dataMsgId='" + dataMsgId + '\'' +
                ", dataMsgType=" + dataMsgType +
                ", rid=" + roomId +
                ", aid=" + anchorId +
                ", uid=" + userId +
                ", gid=" + giftId +
                ", gnum=" + giftNum +
                ", isComplete=" + complete +
                ", curr=" + current +
                ", left=" + left +
                ", all=" + all +
                ", delay=" + delay +
                ", penLeftNum=" + penLeftNum +
                ", penAllNum=" + penAllNum +
                ", senderNick='" + senderNick + '\'' +
                ", baseGoodsId=" + baseGoodsId +
                ", grade=" + grade +
                ", consumedId=" + consumedId +
                ", consumedAmount=" + consumedAmount +
                ", isOpen=" + isOpen +
                ", hasDevice=" + hasDevice +
                ", status=" + status +
                ", anchorNick='" + anchorNick + '\'' +
                ", top3=" + Arrays.asList(top3).toString() + '}';
    }

    /**
     * Tests the data-level type, not msgType.
     */
    public boolean isDataTypeOne() {
        return dataMsgType == 1;
    }

    /**
     * Tests the message-level type.
     */
    public boolean isMsgType41() {
        return msgType == 41;
    }
}
