package com.eldanex.qiqi.room;

import android.support.v4.util.LongSparseArray;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.modules.util.Logger2;
import com.eldanex.qiqi.room.bean.RankItem;
import com.eldanex.qiqi.room.callback.IMedalListener;
import com.eldanex.qiqi.room.medal.MedalCmdHandler;
import com.eldanex.qiqi.room.medal.MedalInfo;
import com.eldanex.qiqi.room.medal.RspBody;
import com.eldanex.qiqi.room.medal.RspUserMedalList;
import com.eldanex.qiqi.room.medal.RspUserMedalWear;
import com.eldanex.qiqi.room.protocol.ProtocolConstants;
import com.eldanex.qiqi.room.packet.basic.BytesPacket;
import com.eldanex.qiqi.room.message.structure.MicSeatInfo;
import com.eldanex.qiqi.room.message.structure.MicStateList;
import com.eldanex.qiqi.room.message.structure.SeatListMessage;
import com.eldanex.qiqi.room.message.mic.ItemListA;
import com.eldanex.qiqi.room.message.mic.ItemListB;
import com.eldanex.qiqi.room.message.mic.LongArrayMessage;
import com.eldanex.qiqi.room.packet.extended.ByteArrayPacket;
import com.eldanex.qiqi.room.packet.extended.ChildPacket;
import com.eldanex.qiqi.room.packet.extended.DetailPacket;
import com.eldanex.qiqi.room.packet.extended.GroupPacket;
import com.eldanex.qiqi.room.packet.extended.LongArrayPacket;
import com.eldanex.qiqi.room.packet.extended.LongIntPacket;
import com.eldanex.qiqi.room.packet.extended.LongIntPairPacket;
import com.eldanex.qiqi.room.packet.extended.LongLongIntPacket;
import com.eldanex.qiqi.room.packet.extended.NestedFlagPacket;
import com.eldanex.qiqi.room.packet.extended.NestedMPacket;
import com.eldanex.qiqi.room.packet.extended.OptionalListPacket;
import com.eldanex.qiqi.room.packet.extended.OptionalTriplePacket;
import com.eldanex.qiqi.room.packet.extended.SizedBytesEntry;
import com.eldanex.qiqi.room.protocol.seat.RoomSeatList;

import java.io.IOException;
import java.util.ArrayList;

public class RoomManager implements ProtocolConstants {
    private RankItem roomUser; // 房间用户
    public ArrayList<MicSeatInfo> userList; // 用户列表
    private boolean listReady = false; // 用户列表是否就绪
    private long focusUid = 0; // 焦点用户ID
    private MediaCmdHandler[] seats = new MediaCmdHandler[4]; // 麦位处理器
    private LongSparseArray<LongLongIntPacket> userInfos = new LongSparseArray<LongLongIntPacket>(); // 用户信息
    private LongSparseArray<DetailPacket> roomInfos = new LongSparseArray<DetailPacket>(); // 房间信息
    private ArrayList<Long> userIds = new ArrayList<Long>(); // 房间用户ID列表
    private LongSparseArray<LongLongIntPacket> userInfoCache = new LongSparseArray<LongLongIntPacket>(); // 用户信息
    private LongSparseArray<DetailPacket> roomInfoCache = new LongSparseArray<DetailPacket>(); // 房间信息
    private long myMicId = -1; // 上麦用户ID
    private long pendingMicId = -1; // 待上麦用户ID
    private ArrayList<Long> pendingUids = new ArrayList<Long>(); // 待处理的用户ID
    /** 房间相关信息,可根据服务器返回的结果解析 */
    public byte[] payload = null;

    private RoomCmdHandler requestSender;
    private RlspCommandHandler dataStore;
    private MediaCmdHandler mainSeat; // 主麦位数据
    private GrtCmdHandler callbackHandler;
    private LongSparseArray<MedalInfo> itemCache = new LongSparseArray<MedalInfo>(); // 用户勋章缓存
    private MedalCmdHandler medalManager; // 徽章管理器
    private int pendingRequestType = -1; // 待请求的勋章类型
    private ArrayList<MedalInfo> itemList = new ArrayList<MedalInfo>(); // 勋章列表
    private int selectedItemId = 0; // 选中的勋章ID
    public static int flags = 0;
    public static RoomManager instance = null;
    private long lastUpdateTime = 0; // 上次切麦请求时间
    private boolean loaded = false; // 是否已收到用户ID列表
    private int state = 0;
    private NavigateCmdHandler chatHelper;

    private static class InstanceHolder {
        private static final RoomManager INSTANCE = new RoomManager();
    }

    public static final RoomManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * mainSeat shares mic index 0 with seats[0], but it is a separate handler with publishing
     * enabled. userList starts with capacity for 2000 entries.
     */
    private RoomManager() {
        requestSender = new RoomCmdHandler();
        dataStore = new RlspCommandHandler();
        seats[0] = new MediaCmdHandler();
        seats[0].setMicIndex((short) 0);
        seats[1] = new MediaCmdHandler();
        seats[1].setMicIndex((short) 1);
        seats[2] = new MediaCmdHandler();
        seats[2].setMicIndex((short) 2);
        seats[3] = new MediaCmdHandler();
        seats[3].setMicIndex((short) 3);
        mainSeat = new MediaCmdHandler();
        mainSeat.setMicIndex((short) 0);
        mainSeat.setPublishEnabled(true);
        callbackHandler = new GrtCmdHandler();
        medalManager = new MedalCmdHandler();
        userList = new ArrayList<MicSeatInfo>(2000);
        chatHelper = new NavigateCmdHandler();
    }

    public RoomCmdHandler getRequestSender() {
        return requestSender;
    }

    public RlspCommandHandler getDataStore() {
        return dataStore;
    }

    /**
     * Indices of 4 and above fall back to seat 0. A negative index throws
     * ArrayIndexOutOfBoundsException.
     */
    public MediaCmdHandler getSeat(int index) {
        return index >= 4 ? seats[0] : seats[index];
    }

    public NavigateCmdHandler getChatHelper() {
        return chatHelper;
    }

    /**
     * Replaces a null title with an empty string on the passed object, then gives that same object
     * to every handler. Code that compares against getRoomUser().id depends on this having run.
     */
    public void setRoomUser(RankItem user) {
        if (user.title == null) {
            user.title = "";
        }
        roomUser = user;
        dataStore.setRoomUser(roomUser);
        requestSender.setRoomUser(roomUser);
        seats[0].setRoomUser(roomUser);
        seats[1].setRoomUser(roomUser);
        seats[2].setRoomUser(roomUser);
        seats[3].setRoomUser(roomUser);
        medalManager.setRoomUser(roomUser);
        mainSeat.setRoomUser(roomUser);
        chatHelper.setRoomUser(roomUser);
    }

    public RankItem getRoomUser() {
        return roomUser;
    }

    /**
     * Logs in to the room server at host, or straight at ip when one is given. setRoomUser must
     * have run.
     */
    public void init(String ip, String host) {
        if (ip != null && ip.length() > 0) {
            RoomCmdHandler.ipAddress = ip;
        }
        RoomCmdHandler.host = host;
        requestSender.sendLogin();
    }

    public void sendMessage(String message, short connectId) {
        if (null != requestSender) {
            requestSender.onRoomEvent(message, connectId);
            requestSender.sendLogin();
        }
    }

    public synchronized void enterChat(long id) {
        if (null != chatHelper) {
            chatHelper.connectRoom(id);
            chatHelper.requestRoomNavigate();
        }
    }

    public synchronized void leaveChat(long currentId) {
        if (null != chatHelper) {
            if (chatHelper.switchToNextIp(currentId)) {
                chatHelper.requestRoomNavigate();
            }
        }
    }

    public void resetChat() {
        if (null != chatHelper) {
            chatHelper.connectRoom(0);
            chatHelper.sendLogin();
        }
    }

    public void stopChat() {
        if (null != chatHelper) {
            chatHelper.closeSocket();
            chatHelper.moveIpToFront();
        }
    }

    public void resetRoom() {
        if (requestSender != null) {
            requestSender.sendPing();
        }
        clearUserInfoCache();
    }

    public void requestInfo(long popUserId) {
        if (requestSender != null) {
            requestSender.sendTags(popUserId, new int[]{12});
        }
    }

    /**
     * 退出房间后统一调用一次
     */
    public synchronized void reset() {
        clearStore();
        clearSeats();
        clearMedals();
        clearUsers();
        clearCaches();
        clearItems();
    }

    private void clearStore() {
        if (dataStore != null) {
            dataStore.closeSocket();
        }
    }

    private void clearSeats() {
        for (int i = 0; i < 4; i++) {
            if (seats[i] != null) {
                seats[i].close();
            }
        }
    }

    private void clearMedals() {
        if (medalManager != null) {
            medalManager.close();
        }
    }

    /** 获取焦点用户ID */
    public long getFocusUid() {
        return focusUid;
    }

    /** 获取房间用户列表 */
    public ArrayList<MicSeatInfo> getUserList() {
        // Returns a shallow copy taken under the lock, so callers can iterate while handlers
        // change the list. The MicSeatInfo objects themselves are shared.
        synchronized (this) {
            return (ArrayList<MicSeatInfo>) userList.clone();
        }
    }

    /**
     * Empties the list and the queued removals and marks the list incomplete, all under the lock.
     * The refresh event is posted after the lock is released.
     */
    public void clearUsers() {
        synchronized (this) {
            try {
                userList.clear();
                pendingUids.clear();
                listReady = false;
            } catch (Exception e) {
            }
        }
        EventBusHelper.getInstance().post(new PacketKey());
    }

    public void handleUserList(SeatListMessage message) {
        if (message != null) {
            synchronized (this) {
                int count = message.count;
                if (count > 0) {
                    for (int i = 0; i < count; i++) {
                        insertUser(message.seats[i]);
                    }
                }
                // A locked message marks the list as complete, so queued removals are replayed now
                // that the entries are present. Otherwise the next part is requested with this
                // message's timestamp.
                if (message.locked) { // 列表就绪
                    listReady = true;
                    for (int i = 0; i < pendingUids.size(); i++) {
                        removeUser(pendingUids.get(i));
                    }
                    pendingUids.clear();
                } else { // 列表未就绪
                    getDataStore().sendUidList(message.timestamp);
                    listReady = false;
                }
            }
            EventBusHelper.getInstance().post(new PacketKey());
        }
    }

    public void handleItemListB(ItemListB message) {
        boolean myHandUp = false;
        if (message != null) {
            synchronized (this) {
                int count = message.count;
                if (count > 0) {
                    for (int i = 0; i < count; i++) {
                        insertUser(message.items[i]);
                        // Requires setRoomUser to have run. The event for the user's own entry is
                        // posted after the lock is released.
                        if (message.items[i].startTime == getRoomUser().id) {
                            myHandUp = true;
                        }
                    }
                }
            }
            if (myHandUp) {
                EventBusHelper.getInstance().post(new PacketKey(true));
            }
        }
    }

    /**
     * Until the list is complete, removals are queued in pendingUids and applied by
     * handleUserList. Removing now could miss users whose entries have not arrived yet, and those
     * users would then be inserted later.
     */
    public void handleLongArrayMessage(LongArrayMessage message) {
        if (message != null) {
            synchronized (this) {
                if (listReady) {
                    if (message.count > 0) {
                        for (int i = 0; i < message.count; i++) {
                            removeUser(message.values[i]);
                        }
                    }
                } else {
                    for (int i = 0; i < message.count; i++) {
                        pendingUids.add(message.values[i]);
                    }
                }
            }
            EventBusHelper.getInstance().post(new PacketKey());
        }
    }

    public void handleUserUpdate(ItemListA message) {
        if (message != null) {
            synchronized (this) {
                if (message.count > 0) {
                    MicSeatInfo user;
                    for (int i = 0; i < message.count; i++) {
                        user = findUser(message.items[i].startTime);
                        // An entry is replaced only when it is absent or the incoming userId value
                        // is larger, so older updates are ignored. Removing before inserting keeps
                        // a single entry per startTime and sorts it again using the new values.
                        if (user == null || message.items[i].userId > user.userId) {
                            removeUser(message.items[i].startTime);
                            insertUser(message.items[i]);
                            if (message.items[i].startTime == getRoomUser().id) {
                                EventBusHelper.getInstance().post(new PacketKey(true));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The first item's uid becomes the focus. When no room info is held for that id,
     * sendUnsubscribe is sent for it. An empty list leaves the focus unchanged.
     */
    public void handleFocusUser(MicStateList message) {
        if (message != null && message.count > 0) {
            focusUid = message.items[0].endTime;
            refreshFocus();
            if (getRoomInfo(focusUid) == null) {
                requestSender.sendUnsubscribe(focusUid);
            }
        }
    }

    /**
     * Only a change on mic index 0 moves the focus.
     */
    public void handleFocusChange(com.eldanex.qiqi.room.message.mic.MicSeatInfo message) {
        if (message != null && message.info != null && message.info.index == 0) {
            focusUid = message.info.endTime;
            refreshFocus();
            if (getRoomInfo(focusUid) == null) {
                requestSender.sendUnsubscribe(focusUid);
            }
        }
    }

    /**
     * Only entries with key 12 are read. Each one posts an event with the room id and the long at
     * the start of its data.
     */
    public void handleMedalNotice(OptionalListPacket message) throws IOException {
        if (message != null) {
            long roomId = message.id;
            int count = message.itemCount;
            int subId = message.groupCount;
            for (int i = 0; i < message.items.length; i++) {
                SizedBytesEntry entry = message.items[i];
                if (entry.type == 12) {
                    ByteArrayBuffer buffer = new ByteArrayBuffer(entry.data);
                    long time = buffer.readLong();
                    EventBusHelper.getInstance().post(new PacketKey(roomId, time));
                }
            }
        }
    }

    /**
     * Only key 101 is handled. A positive value becomes myMicId when it belongs to the room user.
     * For the room user, a cached entry for that mic is used when present and requested otherwise;
     * for other users it is always requested. A value of 0 or less stores a null mapping for the
     * user.
     */
    public void handleUserInfo(GroupPacket message) {
        if (roomUser != null && message != null) {
            for (int i = 0; i < message.count; i++) {
                switch (message.items[i].type) {
                    case 101:
                        long micId = message.items[i].asLong();
                        if (micId > 0) {
                            if (message.groupId == roomUser.id) {
                                myMicId = micId;
                            }
                            if (message.groupId == roomUser.id) {
                                LongLongIntPacket userInfo = getCachedUserInfo(micId);
                                if (userInfo == null) {
                                    requestSender.sendPair(message.groupId, micId);
                                } else {
                                    userInfos.put(message.groupId, userInfo);
                                }
                            } else {
                                requestSender.sendPair(message.groupId, micId);
                            }
                            if (getRoomInfo(micId) == null) {
                                requestSender.sendUnsubscribe(micId);
                            }
                        } else {
                            userInfos.put(message.groupId, null);
                        }
                        break;
                }
            }
        }
    }

    /**
     * The room user's own replies always go into userInfoCache, keyed by info id. They reach
     * userInfos only for the mic currently held in myMicId. Replies for other users go straight to
     * userInfos.
     */
    public void handleRoomInfo(NestedMPacket message) {
        if (roomUser != null && message.type == 0) {
            if (message.id == roomUser.id) {
                userInfoCache.put(message.value.first, message.value);
                if (message.value.first != myMicId)
                    return;
            }

            synchronized (userInfos) {
                userInfos.put(message.id, message.value);
            }
        }
    }

    /**
     * roomInfoCache is keyed by detail.userId and filled only for users in the room. roomInfos is
     * keyed by ownerId and always updated, under the userInfos lock.
     */
    public void handleItemUpdate(ChildPacket message) {
        if (message != null && message.number == 0) {
            if (isUserInRoom(message.detail.userId)) {
                roomInfoCache.put(message.detail.userId, message.detail);
            }
            synchronized (userInfos) {
                roomInfos.put(message.detail.starId, message.detail);
            }
        }
    }

    /**
     * Replaces userIds entirely and sets loaded even when the list is empty. Each id with missing
     * info triggers a request. The room user's info is requested again only when the list is
     * non-empty.
     */
    public void handleUserIdList(LongArrayPacket message) {
        if (message != null && message.type == 0) {
            loaded = true;
            userIds.clear();
            long id;
            if (message.count > 0) {
                for (int i = 0; i < message.values.length; i++) {
                    id = message.values[i];
                    userIds.add(id);
                    if (getCachedUserInfo(id) == null && roomUser != null) {
                        requestSender.sendPair(roomUser.id, id);
                    }
                    if (getRoomInfo(id) == null) {
                        requestSender.sendUnsubscribe(id);
                    }
                }
                if (roomUser != null)
                    requestUserInfo(roomUser.id);
            }
            EventBusHelper.getInstance().post(new PacketKey());
        }
    }

    /**
     * A placeholder with status 1 is cached before the reply arrives, so getCachedUserInfo returns
     * non-null and does not request again. The pair request still goes out.
     */
    public void handleUserEnter(LongIntPacket message) {
        if (message.value == 0) {
            long id = message.key;
            userIds.add(id);
            LongLongIntPacket cache = new LongLongIntPacket();
            cache.third = 1;
            cache.first = id;
            userInfoCache.put(id, cache);
            if (roomUser != null && requestSender != null)
                requestSender.sendPair(roomUser.id, id);
            if (getRoomInfo(id) == null && requestSender != null)
                requestSender.sendUnsubscribe(id);
        }
    }

    /**
     * The event is posted even when result is nonzero. myMicId drops to 0 when it equals the id
     * that left.
     */
    public void handleUserExit(LongIntPairPacket message) {
        if (message.value == 0) {
            userIds.remove((Long) message.key);
            roomInfoCache.remove(message.key);
            userInfoCache.remove(message.key);
            if (myMicId == message.key) {
                myMicId = 0;
            }
        }
        EventBusHelper.getInstance().post(new PacketKey());
    }

    /**
     * Applies only when a switch is pending and the first result byte is 0. A new mic id of 0
     * removes the room user's entry from userInfos; otherwise the cached info for that mic,
     * possibly null, is stored. The event is posted in every case except a successful switch with
     * roomUser null.
     */
    public void handleSeatResult(ByteArrayPacket message) {
        if (message.length > 0 && message.data[0] == 0 && pendingMicId > -1) {
            myMicId = pendingMicId;
            pendingMicId = -1;
            if (roomUser == null)
                return;
            if (myMicId == 0) {
                userInfos.delete(roomUser.id);
            } else {
                userInfos.append(roomUser.id, getCachedUserInfo(myMicId));
            }
        }
        EventBusHelper.getInstance().post(new PacketKey());
    }

    /**
     * Stores the packet data in payload before the enter-room request is sent.
     */
    public void handleBytesPacket(BytesPacket packet) {
        this.payload = packet.data;
        if (null != callbackHandler)
            callbackHandler.sendEnterRoomRequest(1700);
    }

    public void handleSeatList(RoomSeatList roomSeatList) {
        if (roomSeatList.count > 0) {
            medalManager.setRoomId(roomSeatList.seats[0].position);
        }
        if (null != callbackHandler)
            callbackHandler.close();
    }

    /**
     * A pendingRequestType of -1 means no request from the room user is pending. The room user's
     * own reply to type 0 caches the first medal as the worn one. Any own reply appends all its
     * medals to itemList, which sendItemRequest clears only for type 0. Replies about other users
     * cache their first medal. An empty own reply only clears the pending type.
     */
    public void handleItemList(RspBody rspBody) {
        if (rspBody.errCode == 0 && roomUser != null) {
            RspUserMedalList list = rspBody.userMedalList;
            if (list != null && (list.msg_medal_list.size() > 0)) {
                if (list.user_id == roomUser.id && pendingRequestType > -1) {
                    if (pendingRequestType == 0) {
                        itemCache.put(roomUser.id, list.msg_medal_list.get(0));
                    }
                    pendingRequestType = -1;
                    for (int i = 0; i < list.msg_medal_list.size(); i++) {
                        itemList.add(list.msg_medal_list.get(i));
                    }
                } else {
                    MedalInfo item = list.msg_medal_list.get(0);
                    if (item != null) {
                        synchronized (itemCache) {
                            itemCache.append(list.user_id, item);
                        }
                    }
                }
            } else {
                if (list != null && list.user_id == roomUser.id) {
                    pendingRequestType = -1;
                }
            }
        }
    }

    /**
     * On success, the selected medal moves to the front of itemList and becomes the room user's
     * cached medal. This needs a selectedItemId above 0, set by selectItem.
     */
    public void handleItemSelect(RspBody rspBody) {
        if (rspBody.errCode == 0 && roomUser != null) {
            RspUserMedalWear body = rspBody.userMedalWear;
            if (body != null && body.err_code == 0 && selectedItemId > 0) {
                for (int i = 0; i < itemList.size(); i++) {
                    MedalInfo item = itemList.get(i);
                    if (item.mid == selectedItemId) {
                        itemList.remove(i);
                        itemList.add(0, item);
                        itemCache.put(roomUser.id, item);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Called after focusUid changes. A head entry that is not the focus and has stream type 70
     * gets a new key and is reinserted at its normal position. The focus entry then moves to index
     * 0 with endTime Long.MAX_VALUE. The refresh event is posted after the lock is released.
     */
    private void refreshFocus() {
        if (userList != null) {
            synchronized (this) {
                if (userList.size() > 0 && userList.get(0).startTime != focusUid) {
                    MicSeatInfo userInfo = userList.get(0);
                    if (userInfo.stream.managerRoleId == 70
                            && userInfo.startTime != focusUid) {
                        updateUserSortKey(userInfo);
                        userList.remove(0);
                        insertUser(userInfo);
                    }
                }
                int count = userList.size();
                for (int i = 0; i < count; i++) {
                    if (userList.get(i).startTime == focusUid) {
                        MicSeatInfo userInfo = userList.remove(i);
                        userInfo.endTime = Long.MAX_VALUE;
                        userList.add(0, userInfo);
                        break;
                    }
                }
            }
            EventBusHelper.getInstance().post(new PacketKey());
        }
    }

    /**
     * Inserts into userList, which is kept sorted by endTime descending and then by startTime
     * ascending, using a binary search over [mid, size). Entries whose startTime equals
     * 9000000000000000 are never inserted. If the final probe finds the same startTime, the method
     * returns without adding, so that duplicate is dropped. It takes the lock on this, so callers
     * that already hold it can call it again.
     */
    private void insertUser(MicSeatInfo userInfo) {
        if (userInfo.startTime != 9000000000000000l) {
            // Flag bits in the stream trigger a request for this user's info and medal. Both
            // requests go out before the list lock is taken.
            if ((userInfo.stream.permission & 0x100000L) == 0x100000L) {
                requestUserInfo(userInfo.startTime);
            }
            if ((userInfo.stream.permission & 0x800000L) == 0x800000L) {
                medalManager.sendMedalRequest(userInfo.startTime);
            }
            updateUserSortKey(userInfo);
            synchronized (this) {
                if (userList.size() != 0) {
                    int mid = 0;
                    int size = userList.size();
                    // Example: the list has endTimes 500, 300, 100, and the 300 entry has
                    // startTime 4. Inserting endTime 300 with startTime 7 probes index 1, then 2,
                    // then 1 again, and lands at index 2, after the existing 300.
                    while (size > mid) {
                        int middle = (mid + size) / 2;
                        if (userInfo.endTime > userList.get(middle).endTime) { // 前移
                            size = middle;
                        } else if (userInfo.endTime == userList.get(middle).endTime) {
                            if (userInfo.startTime < userList.get(middle).startTime) { // 前移
                                size = middle;
                            } else if (mid != middle) { // 后移
                                mid = middle;
                            } else {
                                if (userInfo.startTime == userList.get(middle).startTime) {
                                    return;
                                }
                                mid++;
                                break;
                            }
                        } else { // 后移
                            if (mid != middle) {
                                mid = middle;
                            } else {
                                if (userInfo.startTime == userList.get(middle).startTime) {
                                    return;
                                }
                                mid++;
                                break;
                            }
                        }
                    }
                    if (mid == userList.size()) {
                        userList.add(userInfo);
                    } else {
                        userList.add(mid, userInfo);
                    }
                } else {
                    userList.add(userInfo);
                }

            }
        }
    }

    /**
     * The focus user gets Long.MAX_VALUE and the room user gets Long.MAX_VALUE - 1, so both stay
     * on top. Everyone else gets level*1,000,000, or baseLevel*100,000,000 when level is 0 or
     * less, plus subLevel*10,000. Example: level 3 and subLevel 2 give 3,020,000; level 0,
     * baseLevel 1 and subLevel 5 give 100,050,000. This also records the room user's stream type
     * in state.
     */
    private void updateUserSortKey(MicSeatInfo userInfo) {
        if (userInfo != null) {
            if (focusUid > 0 && userInfo.startTime == focusUid) {
                userInfo.endTime = Long.MAX_VALUE;
            } else if (roomUser != null && userInfo.startTime == roomUser.id) {
                state = userInfo.stream.managerRoleId;
                userInfo.endTime = Long.MAX_VALUE - 1;
            } else {
                userInfo.endTime = 0;
                if (userInfo.stream.starLevel > 0) {
                    userInfo.endTime += userInfo.stream.starLevel * 1000000L;
                } else {
                    userInfo.endTime += userInfo.stream.nobleLevel * 100000000L;
                }
                userInfo.endTime += userInfo.stream.vipLevel * 10000L;
            }
        }
    }

    public MicSeatInfo findUser(long uid) {
        if (userList != null) {
            synchronized (this) {
                int count = userList.size();
                for (int i = 0; i < count; i++) {
                    if (uid == userList.get(i).startTime) {
                        return userList.get(i);
                    }
                }
                return null;
            }
        }
        return null;
    }

    /**
     * The caller must hold the lock on this. Only the first match is removed, and that user's
     * cached info and medal are removed with it.
     */
    private void removeUser(long uid) {
        if (userList != null) {
            int count = userList.size();
            for (int i = 0; i < count; i++) {
                if (uid == userList.get(i).startTime) {
                    userList.remove(i);
                    removeUserInfo(uid);
                    removeItem(uid);
                    break;
                }
            }
        }
    }

    /**
     * Always sends a request for the user's info, even when a value is already held. The returned
     * value may be null.
     */
    public LongLongIntPacket getUserInfo(long uid) {
        requestUserInfo(uid);
        return userInfos == null ? null : userInfos.get(uid);
    }

    public DetailPacket getRoomInfo(long uid) {
        return roomInfos == null ? null : roomInfos.get(uid);
    }

    /**
     * Sends a request only when the info is missing and the user is in the room.
     */
    public LongLongIntPacket getCachedUserInfo(long uid) {
        LongLongIntPacket userInfo = userInfoCache.get(uid);
        if (userInfo == null && isUserInRoom(uid) && roomUser != null) {
            requestSender.sendPair(roomUser.id, uid);
        }
        return userInfo;
    }

    /**
     * Falls back to roomInfos when roomInfoCache has no entry. sendUnsubscribe is sent only when
     * both are empty and the user is in the room.
     */
    public DetailPacket getCachedRoomInfo(long uid) {
        if (roomInfoCache == null)
            return null;
        DetailPacket roomInfo = roomInfoCache.get(uid);
        if (roomInfo == null) {
            roomInfo = roomInfos.get(uid);
        }
        if (roomInfo == null && isUserInRoom(uid)) {
            requestSender.sendUnsubscribe(uid);
        }
        return roomInfo;
    }

    public long getMyMicId() {
        return myMicId;
    }

    public ArrayList<Long> getUserIds() {
        return userIds;
    }

    public boolean isUserInRoom(long uid) {
        return userIds == null ? false : userIds.contains(uid);
    }

    /**
     * Both maps are cleared under the userInfos lock, the same lock used for userInfos and
     * roomInfos writes elsewhere.
     */
    public void clearCaches() {
        if (userInfos == null || roomInfos == null)
            return;
        synchronized (userInfos) {
            roomInfos.clear();
            userInfos.clear();
        }
    }

    public void requestUserInfo(long uid) {
        if (requestSender != null) {
            requestSender.removeTags(uid, new int[]{101});
        }
    }

    public void requestRoomInfo(long uid) {
        if (requestSender != null && uid != 0) {
            requestSender.removeTags(uid, new int[]{19});
        }
    }

    /**
     * While a switch is pending, calls within 5000 ms of the last request sent are dropped.
     * Example: a request is sent at t=1000; a call at t=4000 is ignored; a call at t=6500 replaces
     * pendingMicId. lastUpdateTime moves only when a request is sent.
     */
    public void requestMicSwitch(long micId) {
        long curTime = System.currentTimeMillis();
        if (pendingMicId > -1 && curTime - lastUpdateTime < 5000)
            return;
        lastUpdateTime = curTime;
        pendingMicId = micId;
        requestSender.sendLeaveRoom(micId);
    }

    /**
     * Clears userInfoCache under the userInfos lock, then sends sendSubscribe for the room user.
     * Does nothing before setRoomUser.
     */
    public void clearUserInfoCache() {
        if (roomUser != null) {
            synchronized (userInfos) {
                userInfoCache.clear();
            }
            requestSender.sendSubscribe(roomUser.id);
        }
    }

    private void removeUserInfo(long uid) {
        synchronized (userInfos) {
            userInfos.remove(uid);
        }
    }

    public boolean hasLoaded() {
        return loaded;
    }

    public MedalInfo getItem(long uid) {
        synchronized (itemCache) {
            return itemCache.get(uid);
        }
    }

    public void removeItem(long uid) {
        synchronized (itemCache) {
            itemCache.remove(uid);
        }
    }

    public void clearItems() {
        synchronized (itemCache) {
            itemCache.clear();
        }
    }

    /**
     * Records the type so handleItemList can match the reply. Type 0 starts a fresh itemList.
     */
    public boolean sendItemRequest(long toId, int type) {
        pendingRequestType = type;
        if (type == 0) {
            itemList.clear();
        }
        return medalManager.sendMedalCommand(toId, type);
    }

    public boolean selectItem(int itemId) {
        selectedItemId = itemId;
        return medalManager.sendMedalById(itemId);
    }

    public void setMedalCallBack(IMedalListener medalCallBack) {
        if (medalManager != null)
            medalManager.setMedalCallBack(medalCallBack);
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    /**
     * Any type other than 15 or 31 resets flags to 0. The field is static and shared by all
     * callers.
     */
    public static void setFlagsForType(int type) {
        switch (type) {
            case 15:
                flags = 262144;
                break;
            case 31:
                flags = 458752;
                break;
            default:
                flags = 0;
                break;
        }
    }

    public ArrayList<String> getChatMessages() {
        return chatHelper != null ? chatHelper.getResolvedIps() : new ArrayList<String>();
    }


    public void handleFansCheckInStatus(NestedFlagPacket nestedFlagPacket) {
        Logger2.info("RoomManager", "onReceiveFansCheckInStatusRs-->" + (int) nestedFlagPacket.flag.flag);
        EventBusHelper.getInstance().post(nestedFlagPacket);
    }

    public void onFansCheckIn(OptionalTriplePacket optionalTriplePacket) {
        Logger2.info("RoomManager", "onReceiveFansCheckInRs-->" + optionalTriplePacket.third);
        EventBusHelper.getInstance().post(optionalTriplePacket);
    }
}
