// Stand-in for the Tencent XG push SDK (not served): a pushed message as the receiver gets it.
package com.tencent.android.tpush;

public class XGPushClickedResult {
    private final String title;
    private final String content;
    private final String customContent;

    private final long actionType;

    public XGPushClickedResult(String title, String content, String customContent, long actionType) {
        this.title = title;
        this.content = content;
        this.customContent = customContent;
        this.actionType = actionType;
    }

    /** 0 when the notification was clicked, 2 when it was swiped away. */
    public long getActionType() {
        return actionType;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCustomContent() {
        return customContent;
    }

    @Override
    public String toString() {
        return "XGPushClickedResult [title=" + title + ", content=" + content + ", customContent=" + customContent + "]";
    }
}
