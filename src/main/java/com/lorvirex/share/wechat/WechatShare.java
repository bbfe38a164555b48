/*
 * Sends a web-page share through ShareSDK, either to the Wechat platform or to WechatMoments; the
 * two methods differ only in which platform they fetch. Each builds ShareParams with a 150x150
 * thumbnail, plus the content's title, text and URL. The thumbnail is decoded from the content's
 * image path, or is a blank bitmap when the path is empty or decoding fails. When the SDK reports
 * the client as not valid, a localized toast is shown and logged instead of sharing.
 */
package com.lorvirex.share.wechat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.lorvirex.common.util.ResourceUtil;
import com.lorvirex.common.util.ShareLogger;
import com.lorvirex.share.model.ShareContent;

/**
 * @Description: 微信分享工具类
 */

public class WechatShare {
    /**
     * shareContent is read right away, so it must be non-null. The context is used only for the
     * toast.
     */
    public static void shareToWechat(Context context, ShareContent shareContent) {
        //===============================微信分享=============================
        Platform.ShareParams shareParams = new Platform.ShareParams();
        // web page share type
        shareParams.setShareType(4);
        String imagePath = null;
        // A null or empty path both leave imagePath null, which skips decoding.
        if (!TextUtils.isEmpty(shareContent.getImagePath())) {
            imagePath = shareContent.getImagePath();
        }
        Bitmap bitmap = null;
        if (imagePath != null) {
            // decodeFile returns null when the file is missing or cannot be decoded, which leads
            // to the blank fallback below.
            bitmap = BitmapFactory.decodeFile(imagePath);
        }
        if (bitmap != null) {
            // The image is scaled to exactly 150x150 whatever its aspect ratio. For example, a
            // 600x300 image shrinks to a quarter horizontally and a half vertically.
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
            shareParams.setImageData(scaled);
        } else {
            // A freshly created ARGB_8888 bitmap is fully transparent, so a thumbnail is always
            // set even without an image.
            Bitmap blank = Bitmap.createBitmap (150, 150, Bitmap.Config.ARGB_8888);
            Bitmap scaled = Bitmap.createScaledBitmap(blank, 150, 150, true);
            shareParams.setImageData(scaled);
        }
        shareParams.setTitle(shareContent.getTitle());
        shareParams.setText(shareContent.getText());
        shareParams.setUrl(shareContent.getUrl());
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        // Only a valid client receives the share; otherwise the same message pair is shown as a
        // toast and written to the log.
        if(wechat.isClientValid()){
            wechat.share(shareParams);
        } else {
            Toast.makeText(context, ResourceUtil.getLocalizedText("未安装微信或者微信版本过低。", "There is no WeChat or the version is too low."), Toast.LENGTH_SHORT).show();
            ShareLogger.d(ResourceUtil.getLocalizedText("未安装微信或者微信版本过低。", "There is no WeChat or the version is too low."));
        }
    }

    /**
     * Mirrors shareToWechat step for step, targeting the WechatMoments platform. A change to the
     * thumbnail or parameter handling applies to both methods only if it is made in both.
     */
    public static void shareToWechatMoments(Context context, ShareContent shareContent) {
        //===============================微信分享=============================
        Platform.ShareParams shareParams = new Platform.ShareParams();
        // web page share type
        shareParams.setShareType(4);
        String imagePath = null;
        if (!TextUtils.isEmpty(shareContent.getImagePath()))
            imagePath = shareContent.getImagePath();
        Bitmap bitmap = null;
        if (imagePath != null) {
            bitmap = BitmapFactory.decodeFile(imagePath);
        }
        // As above, a failed decode or an empty path falls through to the transparent 150x150
        // thumbnail.
        if (bitmap != null) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
            shareParams.setImageData(scaled);
        } else {
            Bitmap blank = Bitmap.createBitmap (150, 150, Bitmap.Config.ARGB_8888);
            Bitmap scaled = Bitmap.createScaledBitmap(blank, 150, 150, true);
            shareParams.setImageData(scaled);
        }
        shareParams.setTitle(shareContent.getTitle());
        shareParams.setText(shareContent.getText());
        shareParams.setUrl(shareContent.getUrl());
        Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
        // As above, a client that is not valid gets the toast and log entry instead of the share.
        if(wechatMoments.isClientValid()){
            wechatMoments.share(shareParams);
        } else {
            Toast.makeText(context, ResourceUtil.getLocalizedText("未安装微信或者微信版本过低。", "There is no WeChat or the version is too low."), Toast.LENGTH_SHORT).show();
            ShareLogger.d(ResourceUtil.getLocalizedText("未安装微信或者微信版本过低。", "There is no WeChat or the version is too low."));
        }
    }
}
