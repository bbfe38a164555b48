// Stand-in for the Sina Weibo SDK v3 (not served; the code names some of its classes by their shortened names).
// The listener of a Weibo sign-in.
package com.sina.weibo.sdk.a;

import android.os.Bundle;

public interface c_2 {
    void a(Bundle values);

    void a(com.sina.weibo.sdk.c.c_2 e);

    void onCancel();
}
