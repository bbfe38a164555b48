package io.rong.push.notification;

/** Stand-in for Rong IM's push notification: who sent it and what it says. */
public class PushNotificationMessage {
    private String targetId;
    private String senderId;
    private String pushContent;
    private String pushData;

    public String getTargetId() {
        return targetId;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getPushContent() {
        return pushContent;
    }

    public String getPushData() {
        return pushData;
    }
}
