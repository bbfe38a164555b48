package com.eldanex.live.sdk.room.green;

/**
 * greenDAO entity. A friend of the user: one row for each user they are friends with.
 */
public class RelationShip extends UserPair {

    public RelationShip(Long id, long selfId, long userId) {
        super(id, selfId, userId);
    }

    public RelationShip() {
    }
}
