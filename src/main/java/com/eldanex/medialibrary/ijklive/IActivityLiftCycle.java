package com.eldanex.medialibrary.ijklive;

/**
 * The screen's lifecycle as the players, streamers and room controllers follow it: the room
 * activity hands each of its own lifecycle steps on.
 */
public interface IActivityLiftCycle {

    void onActivityCreate();

    void onActivityStart();

    void onActivityResume();

    void onActivityPause();

    void onActivityStop();

    void onActivityDestroy();
}
