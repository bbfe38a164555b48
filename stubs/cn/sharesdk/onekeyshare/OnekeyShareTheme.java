// Stand-in for ShareSDK's one-key share (not served): the look of its share panel.
package cn.sharesdk.onekeyshare;

public enum OnekeyShareTheme {
    CLASSIC, SKYBLUE
}
