// Stand-in for the Tencent XG push SDK (not served): a pushed message as the receiver gets it.
package com.tencent.android.tpush;

public class XGPushTextMessage extends XGPushMessage {
    public XGPushTextMessage(String title, String content, String customContent) {
        super(title, content, customContent);
    }
}
