/*
 * Callbacks that BaseRoomController and its subclasses deliver: device open failures, mic
 * disconnects, server addresses and CMS heartbeat loss; they are skipped when no listener is set.
 */
package com.eldanex.live.sdk.room.control;

import com.eldanex.live.sdk.room.event.RoomMessages;
import com.eldanex.medialibrary.event.ConfigEvent;
import com.eldanex.medialibrary.event.LiveControllerEvent;

public interface RoomEventListener {

    void onCameraFail();//opencameraFail

    void onAudioFail();

    void onMicDisconnect(RoomMessages.Session message);

    void onRoomServerAddress(ConfigEvent.RoomServerAddressBro message);

    void onCmsHeartDead(LiveControllerEvent.HandleCmsHeartDead message);

}
