/*
 * Holds a nameplate notice whose "message" object supplies a game server id, a user id and two
 * times, all read as longs through BaseBean getLong.
 */
package com.eldanex.qiqi.room.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 点亮铭牌公告物件
 */
public class NamePendantBean extends BaseBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * gsId
     */
    public long gameServerId = 0;
    /**
     * 用户id
     */
    public long userId;
    /**
     * 时间
     */
    public long rewardTime = 0;
    public long outTime = 0;
    
    /**
     * Leaves every field at 0.
     */
    public NamePendantBean() {
    }
    
    public NamePendantBean(String txt) {
        try {
            JSONObject root = new JSONObject(txt);
            // A missing "message" or any swallowed exception leaves the fields at 0; the user id
            // is read from the key "usrId".
            if (root.has("message")) {
                JSONObject jsonObject = root.getJSONObject("message");
                if (jsonObject != null) {
                    gameServerId = getLong(jsonObject, "gsId");
                    userId= getLong(jsonObject, "usrId");
                    rewardTime= getLong(jsonObject, "rewardTime");
                    outTime= getLong(jsonObject, "outTime");
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public String toString() {
        return "NamePendantBean{" + "gsId=" + gameServerId + ", usrId=" + userId + ", rewardTime=" + rewardTime
                + ", goutTime=" + outTime + '}';
    }
}
