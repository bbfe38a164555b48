// Stand-in for the Sina Weibo SDK v3 (not served; the code names some of its classes by their shortened names).
// A share request: transaction (a) and message (b).
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest {
    public String a;
    public WeiboMultiMessage b;
}
