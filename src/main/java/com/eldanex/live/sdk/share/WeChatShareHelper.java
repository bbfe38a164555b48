/*
 * Shares a web page to WeChat chats or the timeline. share registers the app, and if WeChat is
 * missing it shows a toast, posts a delayed not-installed event and returns. Otherwise it gets a
 * thumbnail: for an http image_url it downloads the image through Fresco and sends from the result
 * callback; for any other image_url it decodes the local resource named by image_id. sendMessage
 * builds the request, turns the thumbnail into 100x100 PNG bytes and sends it through the shared
 * IWXAPI.
 */
package com.eldanex.live.sdk.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.eldanex.live.lib.dispatch.MessageDispatcher;
import com.eldanex.live.lib.widget.toast.ToastUtil;
import com.eldanex.live.sdk.events.ShareEvents;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeChatShareHelper {
    public static String appId = "";
    private IWXAPI api;

    /**
     * The static appId is read here, so it must be assigned before the first helper is created.
     */
    public WeChatShareHelper(Context context) {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(context, appId, true);
        }
        api.registerApp(appId);
    }

    public void share(final Context context, final Bundle bundle, final int type) {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(context, appId, true);
        }
        api.registerApp(appId);
        if (!api.isWXAppInstalled()) {
            ToastUtil.showToast(context, "");
            notifyWeChatMissing();
            return;
        }

        final String url = bundle.getString("image_url");
        if (isHttpUrl(url)) {
            // Load the remote image first and use it as the thumbnail
            com.facebook.imagepipeline.request.ImageRequest imageRequest = com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                    .setProgressiveRenderingEnabled(true).build();
            com.facebook.datasource.DataSource<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>> dataSource = com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().fetchDecodedImage(imageRequest,
                    context);
            com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber bitmapDataSubscriber = new com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber() {

                @Override
                public void onNewResultImpl(Bitmap bitmap) {
                    // Runs on whichever thread delivers the Fresco result, because
                    // CallerThreadExecutor runs the callback in place.
                    sendMessage(context, bundle, type, bitmap, url);
                }

                @Override
                public void onFailureImpl(com.facebook.datasource.DataSource dataSource) {
                }
            };

            dataSource.subscribe(bitmapDataSubscriber, com.facebook.common.executors.CallerThreadExecutor.getInstance());
        } else {
            sendMessage(context, bundle, type, null, url);
        }
    }

    private void sendMessage(final Context context, final Bundle bundle, int type, Bitmap bitmap, String url) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = bundle.getString("url");
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = bundle.getString("title");
        msg.description = bundle.getString("content");
        req.message = msg;
        req.transaction = String.valueOf(System.currentTimeMillis());
        // type 0 selects a chat session; every other value selects the timeline.
        req.scene = type == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        if (bitmap == null) {
            // With no downloaded image, image_id must name a resource that decodes to a bitmap, or
            // centerCrop receives null.
            bitmap = BitmapFactory.decodeResource(context.getResources(), bundle.getInt("image_id"));
        }
        // Only the 100x100 crop is recycled; the source bitmap is left untouched.
        req.message.thumbData = BitmapUtils.toPngBytes(BitmapUtils.centerCrop(bitmap, 100, 100), true);
        api.sendReq(req);
    }

    private static void notifyWeChatMissing() {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one. The event is posted 400 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MessageDispatcher.getInstance().post(new ShareEvents.WeChatNotInstalledEvent());
            }
        }, 400);

    }

    public static boolean isHttpUrl(String url) {
        // Matches any non-empty string that starts with http, so https addresses pass as well.
        return !TextUtils.isEmpty(url) && (url.startsWith("http") || url.startsWith("https"));
    }
}
