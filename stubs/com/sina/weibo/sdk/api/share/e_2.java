// Stand-in for the Sina Weibo SDK v3 (not served; the code names some of its classes by their shortened names).
// Holds the listener type of share answers.
package com.sina.weibo.sdk.api.share;

public final class e_2 {
    private e_2() {
    }

    public interface a_2 {
        void a(c_2 baseResponse);
    }
}
