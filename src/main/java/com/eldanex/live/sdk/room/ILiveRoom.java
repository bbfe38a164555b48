package com.eldanex.live.sdk.room;

/** A live room's media side, told of the room screen's lifecycle (see LiveRoomBase). */
public interface ILiveRoom {
    void onActivityStart2();

    void onActivityResume2();

    void onActivityPause2();

    void onActivityStop2();

    void onActivityDestroy2();
}
