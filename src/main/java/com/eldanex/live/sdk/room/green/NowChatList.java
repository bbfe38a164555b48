package com.eldanex.live.sdk.room.green;

/**
 * greenDAO entity. A conversation the user has open in the private chat list.
 */
public class NowChatList extends UserPair {

    public NowChatList(Long id, long selfId, long userId) {
        super(id, selfId, userId);
    }

    public NowChatList() {
    }
}
