package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.im.ImServer;

/**
 * Stand-in for Rong IM's client: connects with a token that the IM cloud stand-in
 * ({@link ImServer}) issued, sends and receives messages through it and reads the user's
 * conversations and history from it. Callbacks run on the main thread, as the vendor's do.
 */
public class RongIMClient {

    public enum ErrorCode {
        UNKNOWN(-1, "unknown"),
        IPC_DISCONNECT(-2, "not connected"),
        PARAMETER_ERROR(33003, "parameter error"),
        RC_CONN_USER_OR_PASSWD_ERROR(31004, "token incorrect");

        private final int value;
        private final String message;

        ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class SendImageMessageCallback {
        public abstract void onAttached(Message message);

        public abstract void onError(Message message, ErrorCode errorCode);

        public abstract void onSuccess(Message message);

        public abstract void onProgress(Message message, int progress);
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            NETWORK_UNAVAILABLE, CONNECTED, CONNECTING, DISCONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT,
            TOKEN_INCORRECT, SERVER_INVALID
        }

        void onChanged(ConnectionStatus connectionStatus);
    }

    private static final RongIMClient instance = new RongIMClient();
    private static final Map<String, Class<? extends MessageContent>> types = new HashMap<>();
    private static OnReceiveMessageListener receiveListener;
    private static OnReceiveMessageListener kitReceiveListener;
    private static ConnectionStatusListener statusListener;

    static {
        registerMessageType(io.rong.message.TextMessage.class);
        registerMessageType(io.rong.message.ImageMessage.class);
        registerMessageType(io.rong.message.VoiceMessage.class);
        // the call library's summary record (RC:VCSummary), which the vendor's calls part registers
        registerMessageType(io.rong.calllib.message.CallSTerminateMessage.class);
    }

    private String currentUserId;

    protected RongIMClient() {
    }

    public static RongIMClient getInstance() {
        return instance;
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag == null) {
            throw new IllegalArgumentException(type + " has no @MessageTag");
        }
        types.put(tag.value(), type);
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    /**
     * The kit's listener ({@code RongIM.setOnReceiveMessageListener}): it hears each message that
     * the client's own listener leaves unhandled (returns false for).
     */
    public static void setKitReceiveMessageListener(OnReceiveMessageListener listener) {
        kitReceiveListener = listener;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        statusListener = listener;
    }

    public static RongIMClient connect(String token, final ConnectCallback callback) {
        final String userId = ImServer.userOf(token);
        if (userId == null) {
            instance.post(() -> {
                if (callback != null) {
                    callback.onTokenIncorrect();
                }
            });
            return instance;
        }
        instance.currentUserId = userId;
        ImServer.attach(userId, envelope -> instance.post(() -> {
            Message message = instance.toMessage(envelope);
            boolean handled = receiveListener != null && receiveListener.onReceived(message, 0);
            if (!handled && kitReceiveListener != null) {
                kitReceiveListener.onReceived(message, 0);
            }
        }));
        instance.post(() -> {
            status(ConnectionStatusListener.ConnectionStatus.CONNECTED);
            if (callback != null) {
                callback.onSuccess(userId);
            }
        });
        return instance;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    /** Leaves the IM cloud; {@code logout} also stops pushes, which the stand-in has none of. */
    public void disconnect() {
        if (currentUserId != null) {
            ImServer.detach(currentUserId);
            currentUserId = null;
            post(() -> status(ConnectionStatusListener.ConnectionStatus.DISCONNECTED));
        }
    }

    public void logout() {
        disconnect();
    }

    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        sendMessage(Message.obtain(targetId, type, content), pushContent, pushData, callback);
    }

    /**
     * pushContent and pushData are ignored here and in sendImageMessage; the SDK uses them for the
     * offline push notification.
     */
    public void sendMessage(final Message message, String pushContent, String pushData,
                            final IRongCallback.ISendMessageCallback callback) {
        send(message, new Sent() {
            @Override
            public void attached(Message m) {
                if (callback != null) {
                    callback.onAttached(m);
                }
            }

            @Override
            public void done(Message m, ErrorCode error) {
                if (callback == null) {
                    return;
                }
                if (error == null) {
                    callback.onSuccess(m);
                } else {
                    callback.onError(m, error);
                }
            }
        });
    }

    public void sendImageMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                                 String pushContent, String pushData, final SendImageMessageCallback callback) {
        send(Message.obtain(targetId, type, content), new Sent() {
            @Override
            public void attached(Message m) {
                if (callback != null) {
                    callback.onAttached(m);
                }
            }

            @Override
            public void done(Message m, ErrorCode error) {
                if (callback == null) {
                    return;
                }
                if (error == null) {
                    // Progress comes once, as 100 just before success, whereas the SDK reports it
                    // step by step while the image uploads.
                    callback.onProgress(m, 100);
                    callback.onSuccess(m);
                } else {
                    callback.onError(m, error);
                }
            }
        });
    }

    public void getConversationList(final ResultCallback<List<Conversation>> callback,
                                    Conversation.ConversationType... types) {
        if (!connected(callback)) {
            return;
        }
        final List<Conversation> list = new ArrayList<>();
        List<Conversation.ConversationType> wanted = java.util.Arrays.asList(types);
        for (ImServer.Chat chat : ImServer.conversations(currentUserId)) {
            if (!wanted.isEmpty() && !wanted.contains(Conversation.ConversationType.setValue(chat.conversationType))) {
                continue;
            }
            Message latest = chat.messages.isEmpty() ? null
                    : toMessage(chat.messages.get(chat.messages.size() - 1));
            list.add(new Conversation(Conversation.ConversationType.setValue(chat.conversationType),
                    chat.targetId, latest, chat.unread));
        }
        success(callback, list);
    }

    /**
     * Up to {@code count} messages older than {@code oldestMessageId} (-1: the newest), the newest
     * first.
     */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId,
                                   int count, final ResultCallback<List<Message>> callback) {
        if (!connected(callback)) {
            return;
        }
        final List<Message> list = new ArrayList<>();
        ImServer.Chat chat = ImServer.find(currentUserId, type.getValue(), targetId);
        if (chat != null) {
            synchronized (ImServer.class) {
                for (int i = chat.messages.size() - 1; i >= 0 && list.size() < count; i--) {
                    ImServer.Envelope e = chat.messages.get(i);
                    if (oldestMessageId < 0 || e.id < oldestMessageId) {
                        list.add(toMessage(e));
                    }
                }
            }
        }
        success(callback, list);
    }

    public void clearMessages(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        if (!connected(callback)) {
            return;
        }
        ImServer.Chat chat = ImServer.find(currentUserId, type.getValue(), targetId);
        if (chat != null) {
            synchronized (ImServer.class) {
                chat.messages.clear();
                chat.unread = 0;
            }
        }
        success(callback, true);
    }

    public void removeConversation(Conversation.ConversationType type, String targetId,
                                   ResultCallback<Boolean> callback) {
        if (!connected(callback)) {
            return;
        }
        ImServer.remove(currentUserId, type.getValue(), targetId);
        success(callback, true);
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId,
                                          ResultCallback<Boolean> callback) {
        if (!connected(callback)) {
            return;
        }
        ImServer.Chat chat = ImServer.find(currentUserId, type.getValue(), targetId);
        if (chat != null) {
            synchronized (ImServer.class) {
                chat.unread = 0;
            }
        }
        success(callback, chat != null);
    }

    public void deleteMessages(int[] messageIds, ResultCallback<Boolean> callback) {
        if (!connected(callback)) {
            return;
        }
        success(callback, ImServer.delete(currentUserId, messageIds) > 0);
    }

    public void setMessageReceivedStatus(int messageId, Message.ReceivedStatus status,
                                         ResultCallback<Boolean> callback) {
        if (!connected(callback)) {
            return;
        }
        ImServer.Envelope e = ImServer.message(currentUserId, messageId);
        if (e != null) {
            e.receivedFlag = status.getFlag();
        }
        success(callback, e != null);
    }

    private interface Sent {
        void attached(Message message);

        void done(Message message, ErrorCode error);
    }

    private void send(final Message message, final Sent sent) {
        final String sender = currentUserId;
        message.setSenderUserId(sender);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSentStatus(Message.SentStatus.SENDING);
        message.setSentTime(System.currentTimeMillis());
        MessageTag tag = message.getContent() == null ? null
                : message.getContent().getClass().getAnnotation(MessageTag.class);
        if (tag != null) {
            message.setObjectName(tag.value());
        }
        post(() -> {
            sent.attached(message);
            if (sender == null || tag == null || message.getTargetId() == null) {
                message.setSentStatus(Message.SentStatus.FAILED);
                sent.done(message, sender == null ? ErrorCode.IPC_DISCONNECT : ErrorCode.PARAMETER_ERROR);
                return;
            }
            ImServer.Envelope stored = ImServer.send(message.getConversationType().getValue(), sender,
                    message.getTargetId(), tag.value(), message.getContent().encode());
            message.setMessageId(stored.id);
            message.setSentTime(stored.sentTime);
            message.setSentStatus(Message.SentStatus.SENT);
            sent.done(message, null);
        });
    }

    private Message toMessage(ImServer.Envelope e) {
        Message message = Message.obtain(e.targetId, Conversation.ConversationType.setValue(e.conversationType),
                decode(e.objectName, e.content));
        message.setMessageId(e.id);
        message.setSenderUserId(e.senderId);
        message.setObjectName(e.objectName);
        message.setMessageDirection(e.outgoing ? Message.MessageDirection.SEND : Message.MessageDirection.RECEIVE);
        message.setSentStatus(e.sent ? Message.SentStatus.SENT : Message.SentStatus.RECEIVED);
        message.setReceivedStatus(new Message.ReceivedStatus(e.receivedFlag));
        message.setSentTime(e.sentTime);
        message.setReceivedTime(e.sentTime);
        return message;
    }

    private static MessageContent decode(String objectName, byte[] content) {
        Class<? extends MessageContent> type = types.get(objectName);
        if (type == null) {
            return null;
        }
        try {
            return type.getConstructor(byte[].class).newInstance((Object) content);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot decode " + objectName, e);
        }
    }

    private boolean connected(final ResultCallback<?> callback) {
        if (currentUserId != null) {
            return true;
        }
        post(() -> {
            if (callback != null) {
                callback.onError(ErrorCode.IPC_DISCONNECT);
            }
        });
        return false;
    }

    private <T> void success(final ResultCallback<T> callback, final T value) {
        post(() -> {
            if (callback != null) {
                callback.onSuccess(value);
            }
        });
    }

    private static void status(ConnectionStatusListener.ConnectionStatus status) {
        if (statusListener != null) {
            statusListener.onChanged(status);
        }
    }

    private void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
