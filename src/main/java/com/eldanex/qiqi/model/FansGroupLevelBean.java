/*
 * Value holder for one fans-group level: its score, the reward type from FansGroupHelper, and two
 * privilege resource ids, one personal and one for the room.
 */
package com.eldanex.qiqi.model;

import com.eldanex.qiqi.feature.FansGroupHelper;

//粉丝团的升级数据
public class FansGroupLevelBean {

    public FansGroupHelper.RewardType award;
    public int level;
    public int score;
    public int roomPrivilegeRes;
    public int personalPrivilegeRes;

    /**
     * The constructor takes personalRes before roomRes, the reverse of the field order, so callers
     * must pass the personal resource third.
     */
    public FansGroupLevelBean(int level, int score,int personalRes ,int roomRes, FansGroupHelper.RewardType award) {
        this.level = level;
        this.score = score;
        this.personalPrivilegeRes = personalRes;
        this.roomPrivilegeRes = roomRes;
        this.award = award;
    }



    @Override
    public String toString() {
        return "FansGroupLevelBean{" +
                "award=" + award +
                ", level=" + level +
                ", score=" + score +
                ", room_privilege_res=" + roomPrivilegeRes +
                ", personal_privilege_res=" + personalPrivilegeRes +
                '}';
    }
}
