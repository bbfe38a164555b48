// Stand-in for the Tencent XG push SDK (not served): a pushed message as the receiver gets it.
package com.tencent.android.tpush;

public class XGPushShowedResult extends XGPushMessage {
    public XGPushShowedResult(String title, String content, String customContent) {
        super(title, content, customContent);
    }
}
