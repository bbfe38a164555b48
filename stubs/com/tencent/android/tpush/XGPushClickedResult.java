// Stand-in for the Tencent XG push SDK (not served): a notification the user clicked or swiped away.
package com.tencent.android.tpush;

public class XGPushClickedResult extends XGPushMessage {
    private final long actionType;

    public XGPushClickedResult(String title, String content, String customContent, long actionType) {
        super(title, content, customContent);
        this.actionType = actionType;
    }

    /** 0 when the notification was clicked, 2 when it was swiped away. */
    public long getActionType() {
        return actionType;
    }
}
