package com.eldanex.live.sdk.h;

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
            com.facebook.imagepipeline.l.b_2 imageRequest = com.facebook.imagepipeline.l.c_2.a(Uri.parse(url))
                    .b(true).l();
            com.facebook.c.c_2 dataSource = com.facebook.drawee.a.a.a_2.c().b(imageRequest,
                    context);
            com.facebook.imagepipeline.f.b_2 bitmapDataSubscriber = new com.facebook.imagepipeline.f.b_2() {

                @Override
                public void a(Bitmap bitmap) {
                    sendMessage(context, bundle, type, bitmap, url);
                }

                @Override
                public void b(com.facebook.c.c_2 dataSource) {
                }
            };

            dataSource.a(bitmapDataSubscriber, com.facebook.common.c.a_2.a());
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
        req.scene = type == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), bundle.getInt("image_id"));
        }
        req.message.thumbData = BitmapUtils.toPngBytes(BitmapUtils.centerCrop(bitmap, 100, 100), true);
        api.sendReq(req);
    }

    private static void notifyWeChatMissing() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MessageDispatcher.getInstance().post(new ShareEvents.WeChatNotInstalledEvent());
            }
        }, 400);

    }

    public static boolean isHttpUrl(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith("http") || url.startsWith("https"));
    }
}
