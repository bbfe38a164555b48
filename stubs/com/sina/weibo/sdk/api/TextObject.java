// Stand-in for the Sina Weibo SDK v3 (not served; the code names some of its classes by their shortened names).
// Text to share.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String g;
}
