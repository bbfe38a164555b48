package com.eldanex.qiqi.room.message.mic;

/**
 * Seat entries of users that RLSP sends into the room's user list; read as a AltMicSeatList.
 */
public class ItemListB extends AltMicSeatList {
    private static final long serialVersionUID = 1L;
}
