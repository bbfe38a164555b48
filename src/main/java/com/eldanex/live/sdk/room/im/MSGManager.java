package com.eldanex.live.sdk.room.im;

import com.eldanex.live.lib.dispatch.MessageDispatcher;
import com.eldanex.live.lib.util.Logger2;
import com.eldanex.live.sdk.LiveSDKManager;
import com.eldanex.live.sdk.bean.FollowBean;
import com.eldanex.live.sdk.bean.FollowStateBean;
import com.eldanex.live.sdk.bean.MessageContainer;
import com.eldanex.live.sdk.bean.RoomUserInfo;
import com.eldanex.live.sdk.events.CodeHolders;
import com.eldanex.live.sdk.listener.UnreadListener;
import com.eldanex.live.sdk.room.green.DaoHelper;
import com.eldanex.live.sdk.room.green.LiveUserInfo;
import com.eldanex.live.sdk.room.green.MSG;
import com.eldanex.live.sdk.stats.RoomRequest;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The SDK's private chat: keeps the users met and the user's friends in the chat database, stores
 * each private message received, hands it to the chat screens and counts what is unread.
 */
public class MSGManager implements RongIMClient.OnReceiveMessageListener {
    private static final String TAG = "MSGManager";
    private static MSGManager instance;

    private String secretaryHead;

    public MSGManager() {
        MessageDispatcher.getInstance().discard(this);
    }

    public static synchronized MSGManager getInstance() {
        if (instance == null) {
            instance = new MSGManager();
        }
        return instance;
    }

    /**
     * Saves the user's profile: a user already stored (same uid) is updated under their id, a
     * new one is added. Returns their id in the chat database, or -1 if it failed.
     */
    public long loadAndUpdateUserInfo(LiveUserInfo userInfo, boolean isAnchor) {
        LiveUserInfo stored = DaoHelper.loadUserInfo(userInfo.uid);
        if (stored == null) {
            userInfo.id = null;
            return DaoHelper.saveEntry(userInfo);
        }
        userInfo.id = stored.id;
        if (userInfo.isFriend == LiveUserInfo.ILLEGAL_VALUE) {
            userInfo.isFriend = stored.isFriend;
        }
        DaoHelper.updateEntry(userInfo);
        return stored.id;
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventRoomUserInfo(RoomUserInfo info) {
        if (info.isSuccess()) {
            LiveUserInfo user = new LiveUserInfo();
            user.clone(info);
            loadAndUpdateUserInfo(user, false);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventFollowState(FollowStateBean bean) {
        if (bean.isSuccess()) {
            setFriend(bean.uid, bean.isFollow);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventFollow(FollowBean bean) {
        if (bean.isSuccess()) {
            setFriend(bean.targetUid, bean.isFollow);
        }
    }

    private void setFriend(long userId, boolean friend) {
        if (friend) {
            addFriend(userId);
        } else {
            deleteFriend(userId);
        }
    }

    public void addFriend(long userId) {
        DaoHelper.addUserRelationShip(LiveSDKManager.getInstance().getUserId(), userId);
    }

    public void deleteFriend(long userId) {
        DaoHelper.deleteRelationShip(LiveSDKManager.getInstance().getUserId(), userId);
    }

    public boolean isFriend(long userId) {
        return DaoHelper.getUserRelationShip(LiveSDKManager.getInstance().getUserId(), userId);
    }

    public void setSecretaryHead(String headUrl) {
        secretaryHead = headUrl;
    }

    public String getSecretaryHead() {
        return secretaryHead;
    }

    /** Tells the listener how many private messages are unread, over all conversations. */
    public void reqPrivateMsgUnreadCount(final UnreadListener listener) {
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                int total = 0;
                if (conversations != null) {
                    for (Conversation c : conversations) {
                        total += c.getUnreadMessageCount();
                    }
                }
                listener.onTotalUnread(total);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                listener.onTotalUnreadError();
            }
        }, Conversation.ConversationType.PRIVATE);
    }

    /**
     * A private message arrived: it is stored, unread, between its sender and the user, and the
     * chat screens are told of it.
     */
    @Override
    public boolean onReceived(Message message, int left) {
        if (message.getConversationType() == Conversation.ConversationType.PRIVATE) {
            saveMessage(message, MSG.NO_READ);
        }
        MessageContainer.MessageWrapper wrapper = new MessageContainer.MessageWrapper();
        wrapper.message = message;
        MessageDispatcher.getInstance().post(wrapper);
        MessageDispatcher.getInstance().post(new CodeHolders.CodeEvent(1));
        return false;
    }

    /** Stores a private message (text, or its kind for other content) in the chat database. */
    public long saveMessage(Message message, int state) {
        long self = LiveSDKManager.getInstance().getUserId();
        long sender;
        try {
            sender = Long.parseLong(message.getSenderUserId());
        } catch (NumberFormatException e) {
            Logger2.error(TAG, "saveMessage, sender " + message.getSenderUserId());
            return -1;
        }
        long peer = sender == self ? Long.parseLong(message.getTargetId()) : sender;
        MSG msg = new MSG();
        msg.content = message.getContent() instanceof TextMessage
                ? ((TextMessage) message.getContent()).getContent() : message.getObjectName();
        msg.senderID = userId(sender);
        msg.receiverID = userId(sender == self ? peer : self);
        msg.currentID = userId(self);
        msg.date = new Date(message.getSentTime());
        msg.msgState = state;
        return DaoHelper.saveEntry(msg);
    }

    /**
     * The chat database's id of a user, who is added when met for the first time; their info is
     * asked for then (onEventRoomUserInfo stores it).
     */
    private long userId(long uid) {
        LiveUserInfo info = DaoHelper.loadUserInfo(uid);
        if (info != null) {
            return info.id;
        }
        info = new LiveUserInfo();
        info.uid = uid;
        long id = DaoHelper.saveEntry(info);
        new RoomRequest().getOtherUserInfo(uid);
        return id;
    }

    /**
     * The time of a message as the chat pages show it: the clock time today, "昨天" and the clock
     * time yesterday, the date and time before that.
     */
    public static String getMessagePageTime(long time) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        Calendar today = Calendar.getInstance();
        String clock = new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(time));
        if (sameDay(then, today)) {
            return clock;
        }
        today.add(Calendar.DAY_OF_YEAR, -1);
        if (sameDay(then, today)) {
            return "昨天 " + clock;
        }
        String pattern = then.get(Calendar.YEAR) == today.get(Calendar.YEAR) ? "MM-dd HH:mm" : "yyyy-MM-dd HH:mm";
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
