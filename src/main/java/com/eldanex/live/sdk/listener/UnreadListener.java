package com.eldanex.live.sdk.listener;

/** Told the number of unread private messages. */
public interface UnreadListener {
    /** Unread messages from one user. */
    void onUnreadCount(int unreadCount, long hisid);

    void onUnreadCountError(long hisid);

    /** Unread messages of all conversations. */
    void onTotalUnread(int unreadCount);
}
