/*
 * Message manager whose user, follow and friend operations do nothing: the event handlers and
 * friend changes have empty bodies, isFriend always answers false, and loadAndUpdateUserInfo
 * always returns -1.
 */
package com.eldanex.live.sdk.proxy;

import com.eldanex.live.sdk.bean.FollowBean;
import com.eldanex.live.sdk.bean.FollowStateBean;
import com.eldanex.live.sdk.bean.RoomUserInfo;
import com.eldanex.live.sdk.room.green.LiveUserInfo;
import com.eldanex.live.sdk.room.im.MSGManager;

public class SDKRoomProxyMSGManager extends MSGManager {
    @Override
    public long loadAndUpdateUserInfo(LiveUserInfo userInfo, boolean isAnchor) {
        // Returns -1 without touching userInfo, whatever the value of isAnchor.
        return -1;
    }

    @Override
    public void onEventRoomUserInfo(RoomUserInfo info) {

    }

    @Override
    public void addFriend(long userId) {

    }

    @Override
    public void onEventFollowState(FollowStateBean bean) {

    }

    @Override
    public void onEventFollow(FollowBean bean) {

    }

    @Override
    public boolean isFriend(long userId) {
        return false;
    }

    @Override
    public void deleteFriend(long userId) {

    }
}
