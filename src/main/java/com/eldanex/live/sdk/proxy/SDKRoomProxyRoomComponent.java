/*
 * Room request that also implements IRoomProxy; getGiftList only delegates to RoomRequest.
 */
package com.eldanex.live.sdk.proxy;

import com.eldanex.live.sdk.contract.IRoomProxy;
import com.eldanex.live.sdk.stats.RoomRequest;

public class SDKRoomProxyRoomComponent extends RoomRequest implements IRoomProxy {
    @Override
    public void getGiftList() {
        super.getGiftList();
    }
}
