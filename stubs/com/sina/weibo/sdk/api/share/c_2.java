// Stand-in for the Sina Weibo SDK v3 (not served; the code names some of its classes by their shortened names).
// The answer to a share: code (b: 0 done, 1 cancelled, 2 failed) and message (c).
package com.sina.weibo.sdk.api.share;

public class c_2 {
    public int b;
    public String c;
}
