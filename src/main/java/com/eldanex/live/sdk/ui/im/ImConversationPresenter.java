/*
 * Reuses the inherited gift dialog outside a room, sending gifts to one target id. setTargetId
 * must be called before a gift is submitted, because submitGift sends the selected gift, count and
 * heartbeat interval to the stored id. onGiftSubmitted then records that gift's name, price, count
 * and id with a current time string.
 */
package com.eldanex.live.sdk.ui.im;

import android.app.Activity;

import com.eldanex.live.sdk.LiveSDK;
import com.eldanex.live.sdk.stats.EventTracker;
import com.eldanex.live.sdk.stats.RoomRequest;
import com.eldanex.live.sdk.ui.gift.NotRoomGiftDialog;
import com.eldanex.live.lib.util.DateUtils2;

public class ImConversationPresenter extends NotRoomGiftDialog {

    private final RoomRequest request = new RoomRequest();

    /**
     * Stays zero until setTargetId runs.
     */
    private long conversationId;

    public ImConversationPresenter(Activity activity) {
        super(activity);
    }

    public void setTargetId(long targetId) {
        this.conversationId = targetId;
    }

    @Override
    public void submitGift() {
        request.presentGift(conversationId, selectedGift, giftNumber, LiveSDK.heartbeatInterval);
    }

    @Override
    public void onGiftSubmitted() {
        EventTracker.getInstance();
        EventTracker.trackSendGift(selectedGift.name, selectedGift.price, giftNumber, conversationId, DateUtils2.getCurrentTimeString());
    }

}
