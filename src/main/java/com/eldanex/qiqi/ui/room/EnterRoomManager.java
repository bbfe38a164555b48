/*
 * Tracks, in one process-wide instance, when each user last entered a room so that an entry effect
 * is not replayed too often. recordEnter first prunes old records through clearPastEntries. It
 * then adds a record, or replaces a matching one once enough time has passed: 600000 ms for
 * entries with a mobile car, 180000 ms otherwise. Records are matched through
 * EnterRoomEffectBean's own equality, and pruning is throttled by lastClearTime and clearInterval.
 */
package com.eldanex.qiqi.ui.room;

import com.eldanex.modules.util.Logger2;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.model.EnterRoomEffectBean;
import com.eldanex.qiqi.room.RoomManager;

import java.util.ArrayList;

public class EnterRoomManager {
    private ArrayList<EnterRoomEffectBean> enterRecords = new ArrayList<>();
    private ArrayList<EnterRoomEffectBean> expiredRecords = new ArrayList<>();
    /**
     * Both start at 0, so the first clearPastEntries call always prunes. After that, each prune
     * sets the gap to 120000 ms, and resetClearTimer sets it to 600000 ms.
     */
    private long clearInterval;
    private long lastClearTime;
    public boolean enabled = true;

    private EnterRoomManager() {
    }

    public static EnterRoomManager getInstance() {
        return EnterRoomManager.InstanceHolder.instance;
    }

    public boolean isRankTier100(long userId) {
    	// 用户是否达到入场条件 
    	return userId == RoomManager.getInstance().getRoomUser().id && LoginState.resolveStoredLong(userId) >= 100;
    }
    
    public boolean isRankTier200(long userId) {
    	// 用户是否达到入场条件 
    	return userId == RoomManager.getInstance().getRoomUser().id && LoginState.resolveStoredLong(userId) >= 200;
    }
    
    /**
     * Does nothing until clearInterval has passed since lastClearTime. Expired records are
     * gathered into expiredRecords first and removed in a second pass, because removing inside the
     * index loop would shift later entries and skip some of them.
     */
    public void clearPastEntries() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - this.lastClearTime > this.clearInterval) {
            this.lastClearTime = currentTime;
            this.clearInterval = 120000L;

            for (int i = 0; i < this.enterRecords.size(); ++i) {
                EnterRoomEffectBean ere = this.enterRecords.get(i);
                if (isEntryExpired(ere.getHasMobileCar(), ere.getEnterRoomTime(), this.lastClearTime)) {
                    this.expiredRecords.add(ere);
                }
            }

            for (EnterRoomEffectBean r : this.expiredRecords) {
                this.enterRecords.remove(r);
                Logger2.log("EnterRoomManager", "clearPastList remove userid is " + r.getUserid());
            }
            this.expiredRecords.clear();

        }
    }

    /**
     * Prunes (still subject to the throttle), then restarts the throttle from the given time with
     * a 600000 ms gap, so the next automatic prune waits until time + 600000.
     */
    public void resetClearTimer(long time) {
        this.clearPastEntries();
        this.lastClearTime = time;
        this.clearInterval = 600000L;
    }

    /**
     * Returns true only when the entry counts as new: a positive user id with no matching record,
     * or a matching record older than the limit. Example without a car: a previous entry at t and
     * a new one at t+200000 give a diff of 200000 > 180000, so the old record is removed, the new
     * one is appended and true is returned. At t+100000 it returns false and the old timestamp is
     * kept.
     */
    public boolean recordEnter(long userId, long roomId, boolean hasMobileCar, long level) {
        if (userId <= 0L) {
            return false;
        } else {
            getInstance().clearPastEntries();
            EnterRoomEffectBean enterRoomEffectBean = new EnterRoomEffectBean();
            enterRoomEffectBean.setEnterRoomTime(System.currentTimeMillis());
            enterRoomEffectBean.setHasMobileCar(hasMobileCar);
            enterRoomEffectBean.setLevel(level);
            enterRoomEffectBean.setUserid(userId);
            enterRoomEffectBean.setRoomid(roomId);
            if (!this.enterRecords.contains(enterRoomEffectBean)) {
                this.enterRecords.add(enterRoomEffectBean);
                return true;
            } else {
                int index = this.enterRecords.indexOf(enterRoomEffectBean);
                EnterRoomEffectBean lastEnterRoom = this.enterRecords.get(index);
                long diff = enterRoomEffectBean.getEnterRoomTime() - lastEnterRoom.getEnterRoomTime();
                // The limit follows the new entry's hasMobileCar flag, not the stored record's.
                if (enterRoomEffectBean.getHasMobileCar()) {
                    if (diff > 600000L) {
                        this.enterRecords.remove(enterRoomEffectBean);
                        this.enterRecords.add(enterRoomEffectBean);
                        return true;
                    }
                } else if (diff > 180000L) {
                    this.enterRecords.remove(enterRoomEffectBean);
                    this.enterRecords.add(enterRoomEffectBean);
                    return true;
                }

                return false;
            }
        }
    }

    /**
     * An entry expires once at least 600000 ms (with a mobile car) or 180000 ms (without) have
     * passed since enterRoomTime.
     */
    private boolean isEntryExpired(boolean hasMobileCard, long enterRoomTime, long currentTime) {
        if (hasMobileCard) {
            return currentTime - enterRoomTime >= 600000L;
        }
        return currentTime - enterRoomTime >= 180000L;
    }

    /**
     * The holder class is initialised on the first getInstance call, and JVM class initialisation
     * creates exactly one instance even under concurrent calls.
     */
    private static class InstanceHolder {
        private static EnterRoomManager instance = new EnterRoomManager();
    }
}
