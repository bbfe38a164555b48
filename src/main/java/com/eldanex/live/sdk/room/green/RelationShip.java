package com.eldanex.live.sdk.room.green;

/**
 * greenDAO entity. A friend of the user: one row for each user they are friends with.
 */
public class RelationShip {

    public Long id;
    public long selfId;
    public long userId;

    public RelationShip(Long id, long selfId, long userId) {
        this.id = id;
        this.selfId = selfId;
        this.userId = userId;
    }

    public RelationShip() {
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
