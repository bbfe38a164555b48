package com.eldanex.live.sdk.room.green;

/**
 * greenDAO entity base of the tables that relate the user (self) to another user: the private
 * chat list, the friends, and the secretary conversations.
 */
public abstract class UserPair {

    public Long id;
    public long selfId;
    public long userId;

    protected UserPair(Long id, long selfId, long userId) {
        this.id = id;
        this.selfId = selfId;
        this.userId = userId;
    }

    protected UserPair() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getSelfId() {
        return this.selfId;
    }

    public void setSelfId(long selfId) {
        this.selfId = selfId;
    }

    public long getUserId() {
        return this.userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
