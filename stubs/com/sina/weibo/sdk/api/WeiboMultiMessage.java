// Stand-in for the Sina Weibo SDK v3 (not served; the code names some of its classes by their shortened names).
// A share of text (a) and image (b).
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject a;
    public ImageObject b;
}
