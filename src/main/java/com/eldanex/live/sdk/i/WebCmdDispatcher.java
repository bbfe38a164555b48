package com.eldanex.live.sdk.i;

public interface WebCmdDispatcher {

    void setLiveWebCmdHandler(WebCmdHandler handler);

    boolean handleUrl(String url, boolean jump);
}
