/*
 * Holds the data for a user's room-entry effect: the user, entry time, level, mount level, room,
 * and whether a mount is shown. equals and hashCode use every field except enterRoomTime. So two
 * entries of the same user with the same settings at different times compare equal and collapse
 * into one entry of a HashSet.
 */
package com.eldanex.qiqi.model;

//进房的特效
public class EnterRoomEffectBean {
    private long userid;// 用户ID
    private long enterRoomTime;// 进场时间
    private long level;// 坐骑号码或贵族等级
    private long mobileCarLevel;// 坐骑等级
    private long roomid;

    private boolean hasMobileCar = false;

    public long getUserid() {
        return userid;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    public long getEnterRoomTime() {
        return enterRoomTime;
    }

    public void setEnterRoomTime(long enterRoomTime) {
        this.enterRoomTime = enterRoomTime;
    }

    public boolean getHasMobileCar() {
        return hasMobileCar;
    }

    public void setHasMobileCar(boolean hasMobileCar) {
        this.hasMobileCar = hasMobileCar;
    }

    public void setLevel(long level) {
        this.level = level;
    }

    public void setRoomid(long roomid) {
        this.roomid = roomid;
    }

    /**
     * getClass is compared exactly, so an instance of a subclass never equals an instance of this
     * class.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        EnterRoomEffectBean that = (EnterRoomEffectBean) o;

        if (userid != that.userid) return false;
        if (hasMobileCar != that.hasMobileCar) return false;
        if (level != that.level) return false;
        if (mobileCarLevel != that.mobileCarLevel) return false;
        if (roomid != that.roomid) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Each long is folded to an int by XORing its upper and lower 32 bits, then the values are
        // combined with multiplier 31. Example: userid 0x100000002 folds to 1 ^ 2 = 3.
        int result = (int) (userid ^ (userid >>> 32));
        result = 31 * result + (hasMobileCar ? 1 : 0);
        result = 31 * result + (int) (level ^ (level >>> 32));
        result = 31 * result + (int) (mobileCarLevel ^ (mobileCarLevel >>> 32));
        result = 31 * result + (int) (roomid ^ (roomid >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "EnterRoomEffectBean{" +
                "userid=" + userid +
                ", enterRoomTime=" + enterRoomTime +
                ", hasMobileCar=" + hasMobileCar +
                ", level=" + level +
                ", mobileCarLevel=" + mobileCarLevel +
                ", roomid=" + roomid +
                '}';
    }
}
