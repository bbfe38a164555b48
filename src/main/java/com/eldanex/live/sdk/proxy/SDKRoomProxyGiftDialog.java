/*
 * Gift dialog subclass that adds no behaviour; its constructor and onCreate only pass through to
 * GiftDialog.
 */
package com.eldanex.live.sdk.proxy;

import android.app.Activity;
import android.os.Bundle;

import com.eldanex.live.sdk.RoomParams;
import com.eldanex.live.sdk.ui.gift.GiftDialog;

public class SDKRoomProxyGiftDialog extends GiftDialog {
    public SDKRoomProxyGiftDialog(Activity activity, RoomParams roomParams) {
        super(activity, roomParams);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
