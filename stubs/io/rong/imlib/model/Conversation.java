package io.rong.imlib.model;

/** Stand-in for Rong IM's conversation: the peer, its latest message and the unread count. */
public class Conversation {

    public enum ConversationType {
        NONE(0), PRIVATE(1), DISCUSSION(2), GROUP(3), CHATROOM(4), CUSTOMER_SERVICE(5), SYSTEM(6);

        private final int value;

        ConversationType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static ConversationType setValue(int code) {
            for (ConversationType type : values()) {
                if (type.value == code) {
                    return type;
                }
            }
            // A code with no constant here gives PRIVATE, and the SDK has further types, such as
            // the public-service ones, so their codes come back as PRIVATE in this stub.
            return PRIVATE;
        }
    }

    private ConversationType conversationType;
    private String targetId;
    private MessageContent latestMessage;
    private int latestMessageId;
    private String senderUserId;
    private long sentTime;
    private long receivedTime;
    private int unreadMessageCount;

    public Conversation(ConversationType conversationType, String targetId, Message latest, int unreadMessageCount) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.unreadMessageCount = unreadMessageCount;
        if (latest != null) {
            latestMessage = latest.getContent();
            latestMessageId = latest.getMessageId();
            senderUserId = latest.getSenderUserId();
            sentTime = latest.getSentTime();
            receivedTime = latest.getReceivedTime();
        }
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public MessageContent getLatestMessage() {
        return latestMessage;
    }

    public int getLatestMessageId() {
        return latestMessageId;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public long getSentTime() {
        return sentTime;
    }

    public long getReceivedTime() {
        return receivedTime;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }
}
