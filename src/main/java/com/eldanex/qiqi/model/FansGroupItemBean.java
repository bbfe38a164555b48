/*
 * Parses one fans-group membership entry from JSON. It caps level at the helper's maximum and
 * turns dayOnlineTime from milliseconds into whole minutes by integer division, so 150000 ms gives
 * 2 minutes, not 2.5. A null object leaves every field at its default.
 */
package com.eldanex.qiqi.model;

import org.json.JSONException;
import org.json.JSONObject;

import com.eldanex.qiqi.feature.FansGroupHelper;

public class FansGroupItemBean extends JsonBean {

    public long anchorId;
    public String starName;
    public String groupName;
    public String starImg;
    public int level;
    public int starLevel;
    public int intimacy;
    public int starNumber;
    public int checkIn;
    public int dayFlower;
    public int daySpeech;
    public long dayOnlineTime;
    public int dayBaseScore;
    public double dayConsumeMulti;

    public FansGroupItemBean(JSONObject obj) {
        if (obj != null) {
            level = getInt(obj, "level");
            // Levels above FansGroupHelper's maximum are capped to it: with a maximum of 10, a
            // level of 12 becomes 10. Lower values, negative ones included, pass through
            // unchanged.
            if (level > FansGroupHelper.getInstance().getMaxLevel()) {
                level = FansGroupHelper.getInstance().getMaxLevel();
            }
            anchorId = getLong(obj, "anchorId");
            starName = getString(obj, "starName");
            groupName = getString(obj, "groupName");
            starImg = getString(obj, "starImg");
            starLevel = getInt(obj, "starLevel");
            intimacy = getInt(obj, "intimacy");
            starNumber = getInt(obj, "starNumber");
            checkIn = getInt(obj, "checkIn");
            dayFlower = getInt(obj, "dayFlower");
            daySpeech = getInt(obj, "daySpeech");
            // 后台传的是毫秒
            dayOnlineTime = getLong(obj, "dayOnlineTime") / 1000 / 60;
            dayBaseScore = getInt(obj, "dayBaseScore");
            // getDouble throws when the key is missing or not numeric. The trace is then printed
            // and dayConsumeMulti keeps 0.0.
            try {
                dayConsumeMulti = obj.getDouble("dayConsumeMulti");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String toString() {
        return "FansGroupItemBean{" +
                "anchorId=" + anchorId +
                ", checkIn=" + checkIn +
                ", level=" + level +
                ", starName='" + starName + '\'' +
                ", groupName='" + groupName + '\'' +
                ", starImg='" + starImg + '\'' +
                ", starLevel='" + starLevel + '\'' +
                ", intimacy='" + intimacy + '\'' +
                ", starNumber='" + starNumber + '\'' +
                ", dayFlower=" + dayFlower +
                ", daySpeech=" + daySpeech +
                ", dayOnlineTime=" + dayOnlineTime +
                ", dayBaseScore=" + dayBaseScore +
                ", dayConsumeMulti=" + dayConsumeMulti +
                '}';
    }
}
