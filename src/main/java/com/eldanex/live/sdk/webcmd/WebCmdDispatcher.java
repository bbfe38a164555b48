/*
 * Contract for turning a URL into a command sent to a handler.
 */
package com.eldanex.live.sdk.webcmd;

public interface WebCmdDispatcher {

    void setLiveWebCmdHandler(WebCmdHandler handler);

    boolean handleUrl(String url, boolean jump);
}
