/*
 * Message panel that, when the live feature is off, replaces every hint type except 1 with one of
 * three fixed hint strings, picked at random.
 */
package com.eldanex.live.sdk.proxy;

import android.content.Context;
import android.util.AttributeSet;

import com.eldanex.live.sdk.LiveSDK;
import com.eldanex.live.sdk.ui.MessagePanel;

public class SDKRoomProxyMessagePanel extends MessagePanel {
    private final static String[] hints = {"让弹幕飞！100齐齐豆/1条",
            "请收下我的膝盖，100齐齐豆/1条", "我要上神弹幕，100齐齐豆/1条"};

    public SDKRoomProxyMessagePanel(Context context) {
        super(context);
    }

    public SDKRoomProxyMessagePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setHintType(int type) {
        if (LiveSDK.getInstance().isLiveEnabled() || type == 1) {
            super.setHintType(type);
        } else {
            // random is inherited from MessagePanel, and nextInt(hints.length) yields 0 to 2, so
            // the index is always in range.
            inputEditText.setHint(hints[random.nextInt(hints.length)]);
        }
    }
}
