/*
 * Extends the room user info dialog so that, when the live feature is off, the follow, home and
 * private chat buttons are disabled, unclickable and greyed out.
 */
package com.eldanex.live.sdk.proxy;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.eldanex.live.sdk.LiveSDK;
import com.eldanex.live.sdk.ui.RoomUserInfoDialog;

public class SDKRoomProxyControlBar extends RoomUserInfoDialog {
    private int disabledColor = Color.GRAY;
    public SDKRoomProxyControlBar(Context context) {
        super(context);
        // This runs after the parent constructor, so it overrides whatever state the parent gave
        // these buttons.
        if (!LiveSDK.getInstance().isLiveEnabled()) {
            followButton.setEnabled(false);
            followButton.setClickable(false);
            followButton.setTextColor(disabledColor);
            gotoHomeButton.setEnabled(false);
            gotoHomeButton.setClickable(false);
            gotoHomeButton.setTextColor(disabledColor);
            privateChatButton.setClickable(false);
            privateChatButton.setEnabled(false);
            privateChatButton.setTextColor(disabledColor);
        }
    }

    @Override
    public void updateFollowState(boolean isFollow) {
        // The disabled look is applied again after each parent update, so it is what remains
        // whenever the follow state changes while the live feature is off.
        super.updateFollowState(isFollow);
        if (!LiveSDK.getInstance().isLiveEnabled()) {
            followButton.setEnabled(false);
            followButton.setClickable(false);
            followButton.setTextColor(disabledColor);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
}
