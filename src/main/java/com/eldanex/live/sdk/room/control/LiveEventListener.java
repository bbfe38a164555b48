/*
 * Adds anchor-side callbacks to RoomEventListener; LiveEventController casts its callback to this
 * type to deliver them.
 */
package com.eldanex.live.sdk.room.control;

import com.eldanex.live.sdk.room.event.RoomMessages;

public interface LiveEventListener extends RoomEventListener {
    void onAnchorMicMessage(RoomMessages.Code message);

    void onAnchorUserList(RoomMessages.UserList message);

    void onAnchorMicConnect(RoomMessages.Toggle message);
}
