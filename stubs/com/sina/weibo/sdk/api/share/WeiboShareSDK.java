// Stand-in for the Sina Weibo SDK v3 (not served; the code names some of its classes by their shortened names).
// Makes the share handle.
package com.sina.weibo.sdk.api.share;

import android.content.Context;

public final class WeiboShareSDK {
    private WeiboShareSDK() {
    }

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI();
    }
}
