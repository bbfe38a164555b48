// Stand-in for the Sina Weibo SDK v3 (not served; the code names some of its classes by their shortened names).
// The app key, redirect address and scope of a Weibo sign-in.
package com.sina.weibo.sdk.a;

import android.content.Context;

public class a_2 {
    public final String appKey;
    public final String redirectUrl;
    public final String scope;

    public a_2(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
    }
}
