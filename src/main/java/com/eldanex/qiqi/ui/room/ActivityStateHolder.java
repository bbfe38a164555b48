package com.eldanex.qiqi.ui.room;

/**
 * State of the room's red packet activity, filled from the task and draw replies
 * (PersonalRequest) and read by the red packet dialogs. One instance per process.
 */
public class ActivityStateHolder {

    private static final ActivityStateHolder INSTANCE = new ActivityStateHolder();

    /** Current packet type: 201 free, 202 recharge, 203 nobility. */
    public int currentType;
    /** Packet family (type_pid) that picks the award dialog's button, 65280 to 65283. */
    public int typePid;
    public int configOrder;
    public long onlineTime;
    public String dataStr;
    /** Packets left per type (rp_stat): -1 no user, 0 ended, 255 all closed. */
    public int rpStat201;
    public int rpStat202;
    public int rpStat203;
    public String detailUrl;
    public int rpTotalNum;
    public int userTotalNum;
    public String typeDesc;
    public int gbNum;
    public int rechargeChance;
    public int vipChance;
    private boolean ended;
    private int changedFlag;
    private int remainingCount;

    public static ActivityStateHolder getInstance() {
        return INSTANCE;
    }

    public void setEnd(boolean ended) {
        this.ended = ended;
    }

    public boolean isEnded() {
        return ended;
    }

    public void setTypeId(int typeId) {
        currentType = typeId;
    }

    public int getTypeId() {
        return currentType;
    }

    public int getRedPacketType() {
        return typePid;
    }

    public void setConfigOrder(int configOrder) {
        this.configOrder = configOrder;
    }

    public void setOnlineTime(long onlineTime) {
        this.onlineTime = onlineTime;
    }

    public void setDataStr(String dataStr) {
        this.dataStr = dataStr;
    }

    public int getChangedFlag() {
        return changedFlag;
    }

    public int getRemainingCount() {
        return remainingCount;
    }
}
