/*
 * Holds a user and anchor pair parsed from the "message" object of a JSON text, along with the
 * user's level, grade and a number. The private readString, readLong and readInt helpers return
 * null or 0 for a missing key or a value of the wrong kind and never log. Parsing therefore stops
 * early only when the text is not JSON or "message" is not an object.
 */
package com.eldanex.qiqi.room.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /** 用户ID */
    public long uid;
    /** 主播ID */
    public long starUid;
    /** 用户昵称 */
    public String nickname;
    /** 主播昵称 */
    public String starNickname;
    /** 用户等级 */
    public int level;
    /** 用户段位 */
    public int grade;
    public int number;

    public UserInfoBean() {
    }

    public UserInfoBean(String txt) {
        try {
            JSONObject root = new JSONObject(txt);
            // Without "message", every field keeps its default.
            if (root.has("message")) {
                JSONObject jsonObject = root.getJSONObject("message");
                this.uid = readLong(jsonObject, "uid");
                this.starUid = readLong(jsonObject, "star_uid");
                this.nickname = readString(jsonObject, "nickname");
                this.starNickname = readString(jsonObject, "staruser_nickname");
                this.level = readInt(jsonObject, "level");
                this.grade = readInt(jsonObject, "grade");
                this.number = readInt(jsonObject, "number");
            }
        } catch (Exception e) {
        }
    }

    private static String readString(JSONObject json, String name) {
        String r = null;
        if (json != null && json.has(name)) {
            try {
                r = json.getString(name);
            } catch (JSONException e) {
            } catch (Exception e) {
            }
        }
        return r;
    }

    private static long readLong(JSONObject json, String name) {
        long r = 0;
        if (json != null && json.has(name)) {
            try {
                r = json.getLong(name);
            } catch (JSONException e) {
            } catch (Exception e) {
            }
        }
        return r;
    }

    /**
     * A value that getInt cannot coerce, such as "level":"high", returns 0 instead of throwing.
     */
    private static int readInt(JSONObject json, String name) {
        int r = 0;
        if (json != null && json.has(name)) {
            try {
                r = json.getInt(name);
            } catch (JSONException e) {
            } catch (Exception e) {
            }
        }
        return r;
    }

}
