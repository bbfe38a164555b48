/*
 * Share dialog that hides the task section when the live feature is off, checking once at creation
 * and again after each refresh of the task views.
 */
package com.eldanex.live.sdk.proxy;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.eldanex.live.sdk.ui.ShareDialog;

public class SDKRoomProxyHeaderBar extends ShareDialog {
    public SDKRoomProxyHeaderBar(Activity activity) {
        super(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!com.eldanex.live.sdk.LiveSDK.getInstance().isLiveEnabled()) {
            taskLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void refreshTaskViews() {
        super.refreshTaskViews();
        // Hiding the layout again after the parent refresh keeps it gone if the refresh had made
        // it visible.
        if (!com.eldanex.live.sdk.LiveSDK.getInstance().isLiveEnabled()) {
            taskLayout.setVisibility(View.GONE);
        }
    }
}
