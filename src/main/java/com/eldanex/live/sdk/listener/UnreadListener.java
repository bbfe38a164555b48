package com.eldanex.live.sdk.listener;

/** Told the number of unread private messages, and the outcome of clearing and reading them. */
public interface UnreadListener {
    /** Unread messages from one user. */
    void onUnreadCount(int unreadCount, long hisid);

    void onUnreadCountError(long hisid);

    /** Unread messages of all conversations. */
    void onTotalUnread(int unreadCount);

    void onTotalUnreadError();

    /** The unread mark of the conversation with one user was cleared (or not). */
    void onClearUnread(boolean status, long hisid);

    void onClearUnreadError(long hisid);

    /** The latest message of the conversation with one user, and its extra data. */
    void onLatestExtra(String session, long total, long hisid);

    void onLatestError(long hisid);

    void onLatestMessage(String message, long hisid);
}
