// Stand-in for the Sina Weibo SDK v3 (not served; the code names some of its classes by their shortened names).
// Holds the listener type of share answers.
package com.sina.weibo.sdk.api.share;

public final class IWeiboHandler {
    private IWeiboHandler() {
    }

    public interface Response {
        void onResponse(BaseResponse response);
    }
}
