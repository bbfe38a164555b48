package com.eldanex.live.sdk.room.green;

/**
 * greenDAO entity. A conversation with the secretary (system) account in the private chat list.
 */
public class SecretaryChatInfo extends UserPair {

    public SecretaryChatInfo(Long id, long selfId, long userId) {
        super(id, selfId, userId);
    }

    public SecretaryChatInfo() {
    }
}
