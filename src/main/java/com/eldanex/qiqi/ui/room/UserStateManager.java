/*
 * Holds one process-wide set of packet and user state: counters, flags, texts and three state
 * codes that start at 255. Callers set fields directly or through setters and read derived answers
 * from the predicate methods. reset restores the counters, flags and codes but not the public
 * result and text fields.
 */
package com.eldanex.qiqi.ui.room;

import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.request.PersonalRequest;

public class UserStateManager {

    /**
     * The holder class loads on the first getInstance call, which creates the single instance
     * once.
     */
    private static class InstanceHolder {
        private static final UserStateManager instance = new UserStateManager();
    }

    public static final UserStateManager getInstance() {
        return InstanceHolder.instance;
    }


    private boolean hasPending = false;
    private long onlineTime = -1;
    private int packetCount = 0;
    private int receivedCount = 0;
    private boolean ready = false;

    public int pendingState;
    public int pendingCode;
    public int resultCode;
    public boolean active = true;
    public String headerText = "";
    public String footerText = "";
    private int packetResult;
    public int resultFlag;
    private String dataStr;

    private boolean finished = false;

    public int flagValue = 0;

    public int state201 = 255;
    public int state202 = 255;
    public int state203 = 255;

    private PersonalRequest packetRequest = new PersonalRequest("RPManager");

    private UserStateManager(){}

    /**
     * state203 only needs to be <= 0, so 0, 0, -1 satisfies both this and isPartial.
     */
    public boolean isAllZero() {
        return state201 == 0 && state202 == 0 && state203 <= 0;
    }

    public boolean isPartial() {
        // Like isAllZero but excludes 0, 0, 0: the values 0, -1, 0 give true, while 0, 0, 0 gives
        // false.
        return state201 == 0 && state202 <= 0 && state203 <= 0 && (state202 != 0 || state203 != 0);
    }

    public boolean isSpecial() {
        return state201 == 0 && state202 == -1 && flagValue == 1;
    }

    // 三个状态值中正数的总和
    public int totalValue() {
        // Negative values count as 0, so 3, -1, 2 gives 5; right after reset, 255 each gives 765.
        return ((state201 > 0 ? state201 : 0) + (state202 > 0 ? state202 : 0) + (state203 > 0 ? state203 : 0));
    }
    
    public int getStateColor() {
        // Any code still at its reset value 255 gives the all-ones value. Otherwise one of four
        // results is picked by whether state202 and state203 are negative.
        if (state201 == 255 || state202 == 255 || state203 == 255) {
            return 0xFFFFFFFF;
        }

        if (state202 < 0) {
            if (state203 < 0)
                return 0x0000FF00;
            else
                return 0x0000FF01;
        }

        if (state203 < 0)
            return 0x0000FF02;

        return 0x0000FF03;
    }

    // 三个状态值是否全为255
    public boolean isAllFull() {
        return state201 == 255 && state202 == 255 && state203 == 255;
    }

    /**
     * Only issues the request with the current login credentials; no result is read here.
     */
    public void refreshBalance() {
        packetRequest.getBalance(LoginState.getOpenId(), LoginState.getAccessToken());
    }

    /**
     * Leaves active, the result codes, the pending fields and the header and footer texts
     * unchanged.
     */
    public void reset() {
        hasPending = false;
        onlineTime = -1;
        packetCount = 0;
        receivedCount = 0;
        ready = false;
        finished = false;
        dataStr = "";
        flagValue = 0;

        state201 = 255;
        state202 = 255;
        state203 = 255;
    }

    public void setHasPending(boolean hasPending) {
        this.hasPending = hasPending;
    }

    /** True while a red packet request is pending. */
    public boolean isRequesting() {
        return hasPending;
    }
    
    public String getDataStr() {
        return dataStr;
    }

    public void setDataStr(String dataStr) {
        this.dataStr = dataStr;
    }

    public void setPacketResult(int packetResult) {
        this.packetResult = packetResult;
    }
    

    public void setOnlineTime(long onlineTime) {
        this.onlineTime = onlineTime;
    }

    public long getOnlineTime() {
        return this.onlineTime;
    }


    public void setPacketCount(int packetCount) {
        this.packetCount = packetCount;
    }

    public int getPacketCount() {
        return this.packetCount;
    }

    public void setReceivedCount(int receivedCount) {
        this.receivedCount = receivedCount;
    }

    public int getReceivedCount() {
        return this.receivedCount;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public boolean isFinished() {
        return this.finished;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean isReady() {
        // Also false while active is false, whatever setReady stored.
        return this.ready && this.active;
    }

    


    public int getFlagValue() {
        return flagValue;
    }

    public void setFlagValue(int flagValue) {
        this.flagValue = flagValue;
    }
    
    @Override
    public String toString() {
        return "RPManager [m_iOnlineTime=" + onlineTime + ", state201=" + state201 + ", state202=" + state202 + ", state203=" + state203 + "]";
    }
}
