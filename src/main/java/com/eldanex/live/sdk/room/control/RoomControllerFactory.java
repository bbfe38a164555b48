/*
 * Creates controllers by role: RoomMicController for play, MicConnectController for mic and
 * MicRoomController for live, each returned as its base type.
 */
package com.eldanex.live.sdk.room.control;

public final class RoomControllerFactory {

    public static PlayController createPlayController() {
        return new RoomMicController();
    }

    public static LiveEventController createMicController() {
        return new MicConnectController();
    }

    public static LiveEventController createLiveController() {
        return new MicRoomController();
    }

}
