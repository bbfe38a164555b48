package io.rong.imkit;

import android.content.Context;

import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import standin.im.ImServer;

/**
 * Stand-in for Rong IM's kit entry: init, the kit's receive listener, the connection status
 * listener, logout and the insertion of local records (call records) into a conversation.
 */
public class RongIM {
    private static final RongIM instance = new RongIM();
    private static String appKey;

    public static void init(Context context, String key) {
        // Only keeps the key; the kit's init also sets up the IM library.
        appKey = key;
    }

    public static RongIM getInstance() {
        return instance;
    }

    /** The kit's receive listener: it hears what the client's own listener leaves unhandled. */
    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        RongIMClient.setKitReceiveMessageListener(listener);
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        RongIMClient.setConnectionStatusListener(listener);
    }

    public void disconnect() {
        RongIMClient.getInstance().disconnect();
    }

    public void logout() {
        RongIMClient.getInstance().logout();
    }

    /**
     * Here and in insertIncomingMessage the callback is never called, unlike the kit, which hands
     * it the inserted message; sentStatus is ignored.
     */
    public void insertOutgoingMessage(Conversation.ConversationType type, String targetId,
                                      Message.SentStatus sentStatus, MessageContent content,
                                      RongIMClient.ResultCallback<Message> callback) {
        String self = RongIMClient.getInstance().getCurrentUserId();
        if (self != null) {
            ImServer.insert(self, type.getValue(), targetId, self, true, tag(content), content.encode(), 0);
        }
    }

    public void insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderId,
                                      Message.ReceivedStatus receivedStatus, MessageContent content,
                                      RongIMClient.ResultCallback<Message> callback) {
        String self = RongIMClient.getInstance().getCurrentUserId();
        if (self != null) {
            ImServer.insert(self, type.getValue(), targetId, senderId, false, tag(content), content.encode(),
                    receivedStatus.getFlag());
        }
    }

    private static String tag(MessageContent content) {
        MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
        return tag == null ? null : tag.value();
    }
}
