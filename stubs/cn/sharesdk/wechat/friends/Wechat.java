// Stand-in for ShareSDK (not served): the name of its WeChat chat platform.
package cn.sharesdk.wechat.friends;

public final class Wechat {
    public static final String NAME = "Wechat";

    private Wechat() {
    }
}
