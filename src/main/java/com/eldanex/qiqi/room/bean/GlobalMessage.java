/*
 * Holds one broadcast message, either parsed from a JSON text or wrapping a typed payload object.
 * The String constructor and the (int, Object) constructor with type 0 read the same nine JSON
 * keys through readString and readLong, which turn missing or unreadable keys into null or 0
 * instead of failing. Non-zero types keep their object in payload, except that the (int, String)
 * constructor stores a type-2 text in htmlContent. equals and hashCode choose their fields by the
 * same split: HeroPostBean payloads compare by four values, and null payloads compare by the
 * parsed JSON fields.
 */
package com.eldanex.qiqi.room.bean;

import java.io.Serializable;
import java.util.Arrays;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.eldanex.modules.util.Logger2;
import com.eldanex.qiqi.room.packet.extended.BroadcastNotifyPacket;

/**
 * 大喇叭消息POJO
 * 
 */
public class GlobalMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 大喇叭消息标签
     */
    public String htmlContent;
    /**
     * gameServerId
     */
    public String gameServerId;
    /**
     * skinId
     */
    public String skinId;

    /**
     * Only JSON parsing fills these, so a message built with a non-zero type leaves them null or
     * 0.
     */
    public String desc1;
    public String desc2;
    public long price;
    public String unit;
    public long userId;
    public String userName;

    /**
     * 0 means the content came from the JSON fields below. Any other value keeps the object in
     * payload (a type-2 text is kept in htmlContent instead); toString expects a HeroPostBean for
     * 1 and a BroadcastNotifyPacket for 2.
     */
    public int type = 0;
    public Object payload;

    /**
     * Sets only the type and leaves payload null, so equals compares such a message by its JSON
     * fields.
     */
    public GlobalMessage(int messageType) {
        this.type = messageType;
    }

    /**
     * Only type 2 keeps the text, in htmlContent; for any other type the text is dropped and
     * payload stays null.
     */
    public GlobalMessage(int messageType, String payload) {
        this.type = messageType;
        if (messageType == 2) {
            htmlContent = payload;
        }
    }

    public GlobalMessage(int messageType, Object payload) {
        // Type 0 leaves the type field at its default 0 and parses payload only if it is a String;
        // any other object is dropped, so every field stays at its default.
        if (messageType == 0) {
            if (payload instanceof String) {
                try {
                    Logger2.debug("GlobalMessage", "GlobalMessage : " + payload);
                    JSONObject json = new JSONObject((String) payload);
                    desc1 = readString(json, "desc_1");
                    desc2 = readString(json, "desc_2");
                    price = readLong(json, "price");
                    unit = readString(json, "unit");
                    userId = readLong(json, "userid");
                    userName = readString(json, "username");
                    htmlContent = readString(json, "bugleMsg");
                    gameServerId = readString(json, "gameServerId");
                    skinId = readString(json, "skinId");
                } catch (Exception e) {
                    Logger2.error("GlobalMessage", "GlobalMessage error : " + e.getMessage());
                }
            }
        } else {
            this.type = messageType;
            this.payload = payload;
        }
    }

    /**
     * Parses exactly as the (int, Object) constructor does for type 0, and type stays 0.
     */
    public GlobalMessage(String message) {
        try {
            Logger2.debug("GlobalMessage", "GlobalMessage : " + message);
            JSONObject json = new JSONObject(message);
            desc1 = readString(json, "desc_1");
            desc2 = readString(json, "desc_2");
            price = readLong(json, "price");
            unit = readString(json, "unit");
            userId = readLong(json, "userid");
            userName = readString(json, "username");
            htmlContent = readString(json, "bugleMsg");
            gameServerId = readString(json, "gameServerId");
            skinId = readString(json, "skinId");
        } catch (Exception e) {
            Logger2.error("GlobalMessage", "GlobalMessage error : " + e.getMessage());
        }
    }

    /**
     * Returns null when json is null, the key is absent or getString throws; only a JSONException
     * is logged, and other exceptions are swallowed silently.
     */
    private static String readString(JSONObject json, String name) {
        String r = null;
        if (json != null && json.has(name)) {
            try {
                r = json.getString(name);
            } catch (JSONException e) {
                Logger2.error("GlobalMessage", "GlobalMessage getString error : " + e.getMessage());
            } catch (Exception e) {
            }
        }
        return r;
    }

    /**
     * Follows the readString contract with 0 as the fallback, so a value getLong cannot make
     * numeric, such as "price":"abc", yields 0 and a log line.
     */
    private static long readLong(JSONObject json, String name) {
        long r = 0;
        if (json != null && json.has(name)) {
            try {
                r = json.getLong(name);
            } catch (JSONException e) {
                Logger2.error("GlobalMessage", "GlobalMessage getLong error : " + e.getMessage());
            } catch (Exception e) {
            }
        }
        return r;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        final GlobalMessage other = (GlobalMessage) obj;
        if (type != other.type) {
            return false;
        } else {
            // With both payloads set, the messages are equal only when both payloads are
            // HeroPostBean with the same roomId, anchorId, userId and amount; any other pair of
            // payloads compares unequal.
            if (other.payload != null && payload != null) {
                if (other.payload instanceof HeroPostBean && payload instanceof HeroPostBean) {
                    if (((HeroPostBean)other.payload).roomId != ((HeroPostBean)payload).roomId) {
                        return false;
                    }
                    if (((HeroPostBean)other.payload).anchorId != ((HeroPostBean)payload).anchorId) {
                        return false;
                    }
                    if ( ((HeroPostBean)other.payload).userId != ((HeroPostBean)payload).userId) {
                        return false;
                    }
                    if ( ((HeroPostBean)other.payload).amount != ((HeroPostBean)payload).amount) {
                        return false;
                    }
                    return true;
                } else {
                    return false;
                }
            } else if (other.payload == null && payload == null) {
                // With both payloads null, userName, gameServerId and skinId are ignored, so two
                // messages that differ only in those fields are equal.
                if (!TextUtils.equals(desc1, other.desc1))
                    return false;
                if (!TextUtils.equals(desc2, other.desc2))
                    return false;
                if (price != other.price)
                    return false;
                if (!TextUtils.equals(unit, other.unit))
                    return false;
                if (userId != other.userId)
                    return false;
                if (!TextUtils.equals(htmlContent, other.htmlContent))
                    return false;
                return true;
            } else {
                return false;
            }
        }
        
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so equal messages hash alike; a payload of
        // another class adds nothing, e.g. any type-2 packet message hashes to 2.
        int h = type;
        if (payload instanceof HeroPostBean) {
            HeroPostBean p = (HeroPostBean) payload;
            h = 31 * h + Arrays.hashCode(new Object[] { p.roomId, p.anchorId, p.userId, p.amount });
        } else if (payload == null) {
            h = 31 * h + Arrays.hashCode(new Object[] { desc1, desc2, price, unit, userId, htmlContent });
        }
        return h;
    }

    @Override
    public String toString() {
        String exInfo = "";
        // String.valueOf prints "null" when payload is null, as for a type-2 message built from
        // text.
        if (type == 1) {
            exInfo = String.valueOf((HeroPostBean)payload);
        } else if (type == 2) {
            exInfo = String.valueOf((BroadcastNotifyPacket)payload);
        }
        return "GlobalMessage{" + "desc_1='" + desc1 + '\'' + ", htmlContent='" + htmlContent + '\'' + ", desc_2='" + desc2 + '\'' + ", price=" + price
                + ", unit='" + unit + '\'' + ", userId=" + userId + ", userName='" + userName + '\'' + ", gameServerId='" + gameServerId + '\'' + ", skinId='"
                + skinId + '\'' + ", type='" + type + '\'' + ", exInfo='" + exInfo + '\'' + '}';
    }

}
