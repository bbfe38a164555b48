/*
 * Supplies the icon bitmap and the display label for a share platform, both looked up by the
 * platform's name string, such as the names SharePlatform holds. Icons are decoded from the app's
 * assets. Each label is chosen per name by ResourceUtil.getLocalizedText from a pair of texts,
 * except QQ, which has a single text.
 */
package com.lorvirex.share.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lorvirex.common.util.ResourceUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * Icons and labels of the share platforms. The icons are the app's assets
 * lorvirex_share/&lt;platform name&gt;.png.
 */
public class ShareImageHelper {

    /**
     * A name with no matching asset makes open throw IOException. The finally block closes the
     * stream even when decoding throws. decodeStream returns null when the bytes are not an image.
     */
    public static Bitmap getPlatformIcon(String platformName, Context context, String shareKey) throws IOException {
        InputStream in = context.getAssets().open("lorvirex_share/" + platformName + ".png");
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }

    public static String getPlatformLabel(String platformName) {
        // Any name that is not listed, including "more", falls to the default More label. A null
        // name makes the switch throw NullPointerException.
        switch (platformName) {
            case "wxsession":
                return ResourceUtil.getLocalizedText("微信好友", "WeChat");
            case "wxtimeline":
                return ResourceUtil.getLocalizedText("朋友圈", "Moments");
            case "tencentweibo":
                return ResourceUtil.getLocalizedText("腾讯微博", "Tencent Weibo");
            case "email":
                return ResourceUtil.getLocalizedText("邮件", "Email");
            case "message":
                return ResourceUtil.getLocalizedText("短信", "Message");
            case "copylink":
                return ResourceUtil.getLocalizedText("复制链接", "Copy link");
            case "sinaweibo":
                return ResourceUtil.getLocalizedText("新浪微博", "Weibo");
            case "renn":
                return ResourceUtil.getLocalizedText("人人网", "Renren");
            case "qq":
                return "QQ";
            case "qzone":
                return ResourceUtil.getLocalizedText("QQ空间", "Qzone");
            default:
                return ResourceUtil.getLocalizedText("更多", "More");
        }
    }
}
