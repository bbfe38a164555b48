// Stand-in for the Sina Weibo SDK v3 (not served; the code names some of its classes by their shortened names).
// An error of a Weibo call.
package com.sina.weibo.sdk.c;

public class c_2 extends RuntimeException {
    public c_2(String message) {
        super(message);
    }
}
