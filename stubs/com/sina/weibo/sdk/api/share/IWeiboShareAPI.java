// Stand-in for the Sina Weibo SDK v3 (not served; the code names some of its classes by their shortened names).
// The share handle. Sharing goes through the Weibo app, which this device doesn't have: it is
// not supported (b), and no request is sent.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

public class IWeiboShareAPI {
    public boolean b() {
        return false;
    }

    /** Registers the app with Weibo. */
    public boolean c() {
        return true;
    }

    /** No Weibo answer reaches this device, so there is nothing to hand on. */
    public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
        return false;
    }

    public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
        return false;
    }
}
