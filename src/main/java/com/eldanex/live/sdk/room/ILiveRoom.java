package com.eldanex.live.sdk.room;

/** A live room's logic, as the room screen drives it (see LiveRoomBase). */
public interface ILiveRoom {
}
