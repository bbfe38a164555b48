/*
 * Holds one guard entry parsed from JSON and gives it a random head icon. Each key is read only
 * when present, so missing keys leave 0 or null. A null object leaves every field at its default,
 * including iconRes 0. The icon comes from a shared Random, not from the data, so parsing the same
 * entry twice can give different icons.
 */
package com.eldanex.qiqi.model;

import com.eldanex.qiqi.R;

import java.util.Random;

import org.json.JSONObject;

public class GuardInfo extends JsonBean {
    private static final long serialVersionUID = 1L;

    /**
     * Shared by all instances; each constructor call with a non-null object draws one value from
     * it.
     */
    private static Random random = new Random();

    /**
     * Candidate icons; the random index picks one of these 24 entries.
     */
    private final static int[] GUARD_ICONS = new int[] {
            R.drawable.qiqi_guard_head_1, R.drawable.qiqi_guard_head_2, R.drawable.qiqi_guard_head_3,
            R.drawable.qiqi_guard_head_4, R.drawable.qiqi_guard_head_5, R.drawable.qiqi_guard_head_6,
            R.drawable.qiqi_guard_head_7, R.drawable.qiqi_guard_head_8, R.drawable.qiqi_guard_head_9,
            R.drawable.qiqi_guard_head_10, R.drawable.qiqi_guard_head_11, R.drawable.qiqi_guard_head_12,
            R.drawable.qiqi_guard_head_13, R.drawable.qiqi_guard_head_14, R.drawable.qiqi_guard_head_15,
            R.drawable.qiqi_guard_head_16, R.drawable.qiqi_guard_head_17, R.drawable.qiqi_guard_head_18,
            R.drawable.qiqi_guard_head_19, R.drawable.qiqi_guard_head_20, R.drawable.qiqi_guard_head_21,
            R.drawable.qiqi_guard_head_22, R.drawable.qiqi_guard_head_23, R.drawable.qiqi_guard_head_24 };

    public int id;
    public int anchorId;
    public String gNickname;
    public int timeLeft;
    public int level;
    public long userId;
    public String nickname;
    /**
     * Stored as short, so the int from JSON is narrowed by the cast in the constructor.
     */
    public short nobleLevel;
    public boolean enabled;

    public int iconRes;

    public GuardInfo(JSONObject jsonObj) {
        if (jsonObj != null) {
            if (jsonObj.has("id")) {
                this.id = getInt(jsonObj, "id");
            }
            if (jsonObj.has("anchorId")) {
                this.anchorId = getInt(jsonObj, "anchorId");
            }
            if (jsonObj.has("gnickname")) {
                this.gNickname = getString(jsonObj, "gnickname");
            }
            if (jsonObj.has("nickname")) {
                this.nickname = getString(jsonObj, "nickname");
            }
            if (jsonObj.has("timeLeft")) {
                this.timeLeft = getInt(jsonObj, "timeLeft");
            }
            if (jsonObj.has("level")) {
                this.level = getInt(jsonObj, "level");
            }
            if (jsonObj.has("userId")) {
                this.userId = getLong(jsonObj, "userId");
            }
            if (jsonObj.has("nobleLevel")) {
                this.nobleLevel = (short) getInt(jsonObj, "nobleLevel");
            }

            // nextInt(24) yields 0 to 23, always a valid index into GUARD_ICONS.
            iconRes = GUARD_ICONS[random.nextInt(GUARD_ICONS.length)];

        }
    }
}
