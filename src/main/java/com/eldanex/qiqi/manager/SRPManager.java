/*
 * Single enum instance holding the current red packet state and pushing changes to four listener
 * lists. setCurrSRPInfo replaces the current RedPacketInfo, caches its top nickname by rpId, and
 * notifies state listeners, then heat listeners (only when the info is enabled and not pending),
 * then list listeners. setSRPRoomList and setPaused notify room list listeners with the stored
 * list and paused flag. reportStats and stopLogging send requests through PersonalRequest and
 * HallRequest. reset clears flags, ids and the current info, clearListeners empties the listener
 * lists, and clearAll does both and drops the mic indexes.
 */
package com.eldanex.qiqi.manager;

import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.eldanex.modules.util.Logger2;
import com.eldanex.qiqi.model.RedPacketAmount;
import com.eldanex.qiqi.model.RedPacketInfo;
import com.eldanex.qiqi.model.RedPacketRoom;
import com.eldanex.qiqi.model.RedPacketUser;
import com.eldanex.qiqi.request.HallRequest;
import com.eldanex.qiqi.request.PersonalRequest;

import java.util.ArrayList;

public enum SRPManager {
    INSTANCE;
    /**
     * reportStats sends 1 on its first call and 0 afterwards, until reset or setFirstReport(true)
     * restores it.
     */
    private boolean firstReport = true;
    private HallRequest eventLogger = new HallRequest("SRPManager");
    private PersonalRequest statsLogger = new PersonalRequest("SRPManager");
    private ArrayList<RedPacketRoom> roomList = new ArrayList<RedPacketRoom>();
    /**
     * Duplicates are kept; only clearAll empties it.
     */
    private ArrayList<Integer> micIndexes = new ArrayList<Integer>();
    /**
     * reset sets both to -1. reportStats passes secondaryId as is and primaryId cast to int.
     */
    public long primaryId, secondaryId;
    private boolean paused = false;
    private boolean ready = false;
    public RedPacketInfo currSRPInfo = new RedPacketInfo();
    private ArrayList<SrpRoomListCallback> playerListeners = new ArrayList<SrpRoomListCallback>();
    private ArrayList<SrpIndexCallback> srpIndexListeners = new ArrayList<SrpIndexCallback>();
    private ArrayList<SrpListCallback> srpListListeners = new ArrayList<SrpListCallback>();
    private ArrayList<SrpStateCallback> srpStateListeners = new ArrayList<SrpStateCallback>();
    /**
     * Holds up to 10 names keyed by rpid, evicting the least recently used.
     */
    private LruCache<Integer, String> nameCache = new LruCache<Integer, String>(10);

    /**
     * Null or empty names are logged but not cached, so getName falls back for that rpid.
     */
    public void cacheName(int rpid, String name) {
        if (TextUtils.isEmpty(name)) {
            Logger2.info("SRP_TAG", "rpid = " + rpid + "name = null");
            return;
        }
        Logger2.info("SRP_TAG", "rpid = " + rpid + "name = " + name);
        if (nameCache != null)
            nameCache.put(rpid, name);
    }

    /**
     * Returns a fixed fallback name when the rpid is not cached or maps to an empty string.
     */
    public String getName(int rpid) {
        if (nameCache != null) {
            String cached = nameCache.get(rpid);
            if (!TextUtils.isEmpty(cached))
                return cached;
        }
        return "齐齐达人";
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean isReady() {
        return ready;
    }

    public void addMicIndex(int micIndex) {
        micIndexes.add(micIndex);
    }

    /**
     * Linear scan; each stored Integer is unboxed before comparison, so matching is by value.
     */
    public boolean containsMicIndex(int micIndex) {
        if (micIndexes != null) {
            final int pivot = micIndexes.size();
            for (int i = 0; i < pivot; ++i) {
                if (micIndexes.get(i) == micIndex) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isSrpFinished() {
        // Returns isPending() of the current info, or true when there is none.
        return currSRPInfo != null ? currSRPInfo.isPending() : true;
    }

    /**
     * Uses rpId if it is positive, else the rpId of the first added user, else 0. For example,
     * rpId 0 with one user whose rpId is 7 gives 7.
     */
    public int getSrpId() {
        if (currSRPInfo != null) {
            if (currSRPInfo.rpId > 0)
                return currSRPInfo.rpId;
            else if (currSRPInfo.srpAddUserList != null && currSRPInfo.srpAddUserList.size() > 0)
                return currSRPInfo.srpAddUserList.get(0).rpId;
        }
        return 0;
    }

    public int getSrpIdRaw() {
        // Unlike getSrpId, this returns the stored rpId unchecked, or -1 when there is no info.
        return currSRPInfo != null ? currSRPInfo.rpId : -1;
    }

    public ArrayList<RedPacketAmount> getSrpMembers() {
        // A new empty list is returned only when there is no info; otherwise the info's own list
        // is returned as is.
        return currSRPInfo != null ? currSRPInfo.srpAddBeans : new ArrayList<RedPacketAmount>();
    }

    public RedPacketInfo getCurrSRPInfo() {
        return currSRPInfo;
    }

    /**
     * info must be non-null, since its fields are read. ready is cleared only when the rpId
     * changes; the old info is reset either way.
     */
    public void setCurrSRPInfo(RedPacketInfo info) {
        if (currSRPInfo != null && currSRPInfo.rpId != info.rpId) {
            setReady(false);
        }
        releaseCurrent();
        currSRPInfo = info;
        cacheName(currSRPInfo.rpId, currSRPInfo.maxNickname);
        Logger2.info("SRP_TAG", currSRPInfo.toString());
        notifyStateListeners();
        // Heat listeners hear only about an info that is enabled and not pending.
        if (!currSRPInfo.isPending() && currSRPInfo.enable) {
            notifyIndexListeners();
        }
        notifyListListeners();
    }

    private void releaseCurrent() {
        if (currSRPInfo != null)
            currSRPInfo.reset();
    }

    /**
     * Room list listeners are notified even when the value did not change.
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
        notifyPlayerListeners();
    }

    public boolean isPaused() {
        return paused;
    }

    public void setFirstReport(boolean flag) {
        this.firstReport = flag;
    }

    /**
     * Listeners, mic indexes and the room list are kept.
     */
    public void reset() {
        ready = false;
        primaryId = secondaryId = -1;
        firstReport = true;
        if (currSRPInfo != null)
            currSRPInfo.reset();
    }

    public void clearListeners() {
        if (playerListeners != null)
            playerListeners.clear();
        if (srpIndexListeners != null)
            srpIndexListeners.clear();
        if (srpListListeners != null)
            srpListListeners.clear();
        if (srpStateListeners != null)
            srpStateListeners.clear();
    }

    public void clearAll() {
        reset();
        clearListeners();
        if (micIndexes != null)
            micIndexes.clear();
    }

    public void stopLogging() {
        eventLogger.requestRpOpenList();
    }

    /**
     * primaryId is cast to int, so values outside the int range wrap.
     */
    public void reportStats() {
        if (firstReport) {
            statsLogger.getRedPacketInfo(secondaryId, (int) primaryId, 1);
            firstReport = false;
        } else
            statsLogger.getRedPacketInfo(secondaryId, (int) primaryId, 0);
    }

    public interface SrpStateCallback {
        void onSrpStateChanged(boolean enable, int isOpen, boolean isShakeSrp, int nextHitSec);
    }

    public interface SrpIndexCallback {
        void onHeatChanged(int currHeat, int totalHeat, int rpAmount);
    }

    public interface SrpRoomListCallback {
        void onRoomListChanged(ArrayList<RedPacketRoom> roomList, boolean paused);
    }

    public interface SrpListCallback {
        void onSrpListChanged(ArrayList<RedPacketUser> ranks, ArrayList<RedPacketAmount> allAddBeans);
    }

    public void addSrpIndexCallback(SrpIndexCallback callback) {
        srpIndexListeners.add(callback);
    }

    public void addStateListener(SrpStateCallback callback) {
        srpStateListeners.add(callback);
    }

    public void removeSrpIndexCallback(SrpIndexCallback callback) {
        srpIndexListeners.remove(callback);
    }

    public void addPlayerListener(SrpRoomListCallback callback) {
        playerListeners.add(callback);
    }

    public void removePlayerListener(SrpRoomListCallback callback) {
        playerListeners.remove(callback);
    }

    /**
     * Callbacks must not add or remove listeners of the same list, or the for-each iterator throws
     * ConcurrentModificationException.
     */
    private void notifyPlayerListeners() {
        for (SrpRoomListCallback callback : playerListeners) {
            callback.onRoomListChanged(roomList, paused);
        }
    }

    private void notifyIndexListeners() {
        for (SrpIndexCallback callback : srpIndexListeners) {
            callback.onHeatChanged(currSRPInfo.currHeat, currSRPInfo.totalHeat, currSRPInfo.rpAmount);
        }

    }

    private void notifyListListeners() {
        for (SrpListCallback callback : srpListListeners) {
            callback.onSrpListChanged(currSRPInfo.srpAddUserList, currSRPInfo.srpAddBeans);
        }

    }

    private void notifyStateListeners() {
        for (SrpStateCallback callback : srpStateListeners) {
            callback.onSrpStateChanged(currSRPInfo.enable, currSRPInfo.isOpen, currSRPInfo.isShakeSrp, currSRPInfo.nextHitSec);
        }

    }

    /**
     * The items are copied into the manager's own list. A null argument keeps the old list but
     * still notifies listeners.
     */
    public void setSRPRoomList(ArrayList<RedPacketRoom> roomList) {
        if (roomList != null) {
            this.roomList.clear();
            this.roomList.addAll(roomList);
        }
        notifyPlayerListeners();
    }

    /**
     * Returns the internal list itself, so changes made by the caller show up in later
     * notifications.
     */
    public ArrayList<RedPacketRoom> getRoomList() {
        return roomList;
    }
}
