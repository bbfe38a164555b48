/*
 * Adds viewer-side callbacks to RoomEventListener: authorization and mic-connect results delivered
 * by PlayController, plus play-start and mic-user-change notifications.
 */
package com.eldanex.live.sdk.room.control;

import com.eldanex.live.sdk.room.event.RoomMessages;
import com.eldanex.live.sdk.room.protocol.response.MicUserCallback;
import com.eldanex.medialibrary.event.PlayControllerEvent;

public interface PlayEventListener extends RoomEventListener {

    void onAnchorAuthorized(RoomMessages.AnchorConnect message);

    void onConnectMicCallback(RoomMessages.Flag message);

    void onPlayStart(PlayControllerEvent.PlayStartBro bro);

    void onMicUserChanged(MicUserCallback callback);
}
