// Stand-in for the Sina Weibo SDK v3 (not served; the code names some of its classes by their shortened names).
// Weibo single sign-on, which goes through the Weibo app; this device doesn't have it, so a
// sign-in reports an error to its listener.
package com.sina.weibo.sdk.a.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.a.c_2;

public class a_2 {
    public a_2(Activity activity, com.sina.weibo.sdk.a.a_2 authInfo) {
    }

    public void a(final c_2 listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a(new com.sina.weibo.sdk.c.c_2("Weibo is not installed"));
            }
        });
    }

    /** No Weibo screen answers here, so an activity result has nothing to hand on. */
    public void a(int requestCode, int resultCode, Intent data) {
    }
}
