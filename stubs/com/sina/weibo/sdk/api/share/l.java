// Stand-in for the Sina Weibo SDK v3 (not served; the code names some of its classes by their shortened names).
// Makes the share handle.
package com.sina.weibo.sdk.api.share;

import android.content.Context;

public final class l {
    private l() {
    }

    public static f_2 a(Context context, String appKey) {
        return new f_2();
    }
}
