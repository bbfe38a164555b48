/*
 * Keeps one shared set of share details (image, title, link, room id) and sends them to WeChat,
 * QQ, Qzone or the SDK's shareToSina. It then reports how the share ended. Callers first call
 * setShareInfo, which also stamps the start time, and each share method reads those fields. QQ and
 * Qzone outcomes reach ShareListener once handleActivityResult passes the result Intent to the
 * Tencent object. TypedValue events reach onEventShareRespState. Both paths log an analytics
 * event, show a toast, record the end time and call reportShareResult with 0 for success, 1 for
 * failure or 2 for cancel.
 */
package com.eldanex.qiqi.feature;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.eldanex.live.lib.dispatch.MessageDispatcher;
import com.eldanex.live.sdk.bean.TypedValue;
import com.eldanex.qiqi.Constants;
import com.eldanex.qiqi.QiQiApplication;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.net2.Analytics;
import com.eldanex.qiqi.request.ReportRequest;
import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.ToastUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShareManager {

    /**
     * Created on the first getInstance call. ShareListener also reaches state through getInstance,
     * so both refer to the same object.
     */
    private static ShareManager instance;

    /**
     * Created by shareToQq only after QQ is found installed; until then handleActivityResult does
     * nothing.
     */
    private Tencent tencent;
    /**
     * Created and registered on the first shareToWeChat call, then reused.
     */
    private IWXAPI wxApi;

    // 分享信息
    private String imageUrl;
    private String title;
    private String link;
    private String roomId;

    /**
     * setShareInfo sets startTime, and every result path sets endTime. requestTime and resultCode
     * come only from their setters and stay 0 if never set. All four go into each report.
     */
    private long startTime;
    private long endTime;
    private long requestTime;
    private int resultCode;

    /**
     * One listener serves QQ, Qzone and handleActivityResult, so every Tencent outcome is reported
     * through the same callbacks.
     */
    private ShareListener shareListener = new ShareListener();
    
    
    private ReportRequest logger;

    private ShareManager() {
    	logger = new ReportRequest("ShareManager");
    }

     public static ShareManager getInstance() {
         if (instance == null) {
             instance = new ShareManager();
         }
         return instance;
     }

     // 事件总线
     public void registerEventBus() {
         // Passes this object to MessageDispatcher.discard, while unregisterEventBus passes it to
         // commit. onEventShareRespState is the @Subscribe method that receives share events.
         MessageDispatcher.getInstance().discard(this);
     }

     public void unregisterEventBus() {
         MessageDispatcher.getInstance().commit(this);
     }

     /**
      * A null or empty image URL falls back to Constants.defaultAvatarUrl, and an empty title
      * falls back to the qiqi_default_name string. link and roomId are kept as given. The link
      * only reaches reports, because share URLs are rebuilt from roomId.
      */
     public void setShareInfo(String imageUrl, String title, String link, String roomId) {
         this.imageUrl = TextUtils.isEmpty(imageUrl) ? Constants.defaultAvatarUrl : imageUrl;
         this.title = TextUtils.isEmpty(title) ? QiQiApplication.getInstance2().getResources()
                 .getString(R.string.qiqi_default_name) : title;
         this.link = link;
         this.roomId = roomId;
         startTime = System.currentTimeMillis();
     }

     public void handleActivityResult(Intent data) {
         if (tencent != null) {
             tencent.handleResultData(data, shareListener);
         }
     }

     private class ShareListener implements IUiListener {
         
         @Override
         public void onComplete(Object o) {
             Analytics.onEvent(QiQiApplication.getInstance2(), "share_success");
             ToastUtils.show(QiQiApplication.getInstance2(), R.string.qiqi_share_success);
             
             ShareManager.getInstance().setEndTime(System.currentTimeMillis());
             ShareManager.getInstance().reportShareResult(0, null);
         }
         
         @Override
         public void onError(UiError error) {
             Analytics.onEvent(QiQiApplication.getInstance2(), "share_fail");  
             ToastUtils.show(QiQiApplication.getInstance2(), R.string.qiqi_share_fail);

             ShareManager.getInstance().setEndTime(System.currentTimeMillis());
             // errorMessage is passed only when the SDK supplied an error object; otherwise the
             // report carries null.
             ShareManager.getInstance().reportShareResult(1, error != null ? error.errorMessage : null);
         }
         
         @Override
         public void onCancel() {
             Analytics.onEvent(QiQiApplication.getInstance2(), "share_cancel");
             ToastUtils.show(QiQiApplication.getInstance2(), R.string.qiqi_share_cancel);

             ShareManager.getInstance().setEndTime(System.currentTimeMillis());
             ShareManager.getInstance().reportShareResult(2, null);
         }
     }

     /**
      * Builds the landing URL from roomId alone, without encoding. For roomId 123 it appends
      * ?app=1&roomid=123 to the page address; a null roomId yields roomid=null.
      */
     public String buildShareUrl(String roomId) {
         StringBuilder builder = new StringBuilder();
         // 分享的链接
         builder.append("http://share.example/live-show/index.html").append("?");
         builder.append("app=").append("1").append("&");
         builder.append("roomid=" + roomId);

         Logger2.debug("ShareManager", "shareUrl :" + builder.toString());
         return builder.toString();
     }

     // 使用SDK
     public void shareViaSdk(Context context) {
         Bundle params = new Bundle();
         params.putString("image_url", imageUrl);
         params.putInt("image_id", R.drawable.qiqi_icon_notify);
         String content = context.getResources().getString(R.string.qiqi_share_title, getInstance().getTitle(),
                 getInstance().getRoomId()) + getInstance().buildShareUrl(getInstance().getRoomId());
         params.putString("content", content);
         new com.eldanex.live.sdk.share.ShareManager(context).shareToSina(context, params);
     }

     // 微信分享
     public void shareToWeChat(final Context context, final boolean toFriend) {
         if (wxApi == null) {
             wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
             wxApi.registerApp("YOUR_WECHAT_APP_ID");
         }

         if (!wxApi.isWXAppInstalled()) {
             ToastUtils.show(context, R.string.qiqi_share_wechat_not_support);
         } else {
             if (!wxApi.isWXAppSupportAPI()) {
                 ToastUtils.show(context, R.string.qiqi_share_wechat_not_support);
             } else {
                 // imageUrl must already be set by setShareInfo, because it is parsed as the
                 // Fresco source.
                 final ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl))
                         .build();
                 DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(
                         imageRequest, context);
                 // CallerThreadExecutor runs the callbacks on whichever thread delivers the
                 // result, not necessarily the main thread.
                 dataSource.subscribe(new BaseBitmapDataSubscriber() {

                     @Override
                     protected void onNewResultImpl(Bitmap bitmap) {
                         Logger2.debug("ShareManager", "onNewResultImpl bitmap :" + bitmap);
                         WXWebpageObject webpage = new WXWebpageObject();
                         // Page, title and description use the share fields current when the image
                         // arrives, not when the share started.
                         webpage.webpageUrl = buildShareUrl(roomId);
                         WXMediaMessage mediaMessage = new WXMediaMessage(webpage);
                         mediaMessage.title = context.getResources().getString(R.string.qiqi_share_title, title,
                                 roomId);
                         mediaMessage.description = context.getResources().getString(R.string.qiqi_share_desc);

                         // A null bitmap falls back to the notification icon, so a thumbnail
                         // always exists.
                         if (bitmap == null) {
                             bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.qiqi_icon_notify);
                         }
                         // Scaled to exactly 100 by 100 pixels whatever the aspect ratio;
                         // toPngBytes is told not to recycle it.
                         Bitmap thumbBitmap = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
                         mediaMessage.thumbData = toPngBytes(thumbBitmap, false);
                         SendMessageToWX.Req req = new SendMessageToWX.Req();
                         // The transaction string is QIQI followed by the current epoch
                         // milliseconds.
                         req.transaction = "QIQI" + System.currentTimeMillis();
                         req.message = mediaMessage;
                         // toFriend true sends to a chat session, false to the timeline.
                         req.scene = toFriend ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                         wxApi.sendReq(req);
                     }

                     @Override
                     protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                         Logger2.debug("ShareManager", "onFailureImpl ");
                         ToastUtils.show(context, R.string.qiqi_share_fail);
                     }
                 }, CallerThreadExecutor.getInstance());
             }
         }
     }

     /**
      * Checks the installed package list first. The Tencent object is created once with the
      * application context and kept for handleActivityResult.
      */
     public void shareToQq(Context context, boolean isQQ) {
         if (!isQqInstalled(context)) {
             ToastUtils.show(context, R.string.qiqi_share_qq_not_support);
         } else {
             if (tencent == null) {
            	 tencent = Tencent.createInstance("YOUR_QQ_APP_ID", QiQiApplication.getInstance2());
             }
             if (isQQ) {
                 shareToQQ(context);
             } else {
                 shareToQzone(context);
             }
         }
     }

     /**
      * context must be an Activity because it is cast for the SDK call; any other Context throws
      * ClassCastException. The numeric req_type and cflag values go to the SDK as written.
      */
     private void shareToQQ(Context context) {
         Bundle params = new Bundle();
         params.putInt("req_type", 1);
         params.putString("title", context.getResources().getString(R.string.qiqi_share_title, title, roomId));
         params.putString("summary", QiQiApplication.getInstance2().getResources()
                 .getString(R.string.qiqi_share_desc));
         params.putString("targetUrl", buildShareUrl(roomId));
         params.putString("imageUrl", imageUrl);
         params.putString("appName", QiQiApplication.getInstance2().getResources()
                 .getString(R.string.app_name));
         params.putInt("cflag", 2);
         tencent.shareToQQ((Activity) context, params, shareListener);
     }

     private void shareToQzone(Context context) {
         Bundle params = new Bundle();
         params.putInt("req_type", 1);
         params.putString("title", context.getResources().getString(R.string.qiqi_share_title, title, roomId));
         params.putString("summary", QiQiApplication.getInstance2().getResources()
                 .getString(R.string.qiqi_share_desc));
         params.putString("targetUrl", buildShareUrl(roomId));
         ArrayList<String> imageUrls = new ArrayList<String>();
         imageUrls.add(imageUrl);
         // Qzone takes the image as a one-element list of URLs rather than a single string.
         params.putStringArrayList("imageUrl", imageUrls);
         tencent.shareToQzone((Activity) context, params, shareListener);
     }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventShareRespState(TypedValue shareStateEvent) {
         int result = 0;
         switch (shareStateEvent.type) {
         case 4000:
             Analytics.onEvent(QiQiApplication.getInstance2(), "share_success");
             ToastUtils.show(QiQiApplication.getInstance2(), R.string.qiqi_share_success);
             result = 0;
             break;
         case 4001:
             Analytics.onEvent(QiQiApplication.getInstance2(), "share_fail");
             ToastUtils.show(QiQiApplication.getInstance2(), R.string.qiqi_share_fail);
             result = 1;
            break;
         case 4003:
             Analytics.onEvent(QiQiApplication.getInstance2(), "share_cancel");
             ToastUtils.show(QiQiApplication.getInstance2(), R.string.qiqi_share_cancel);  
             result = 2;
             break;
         }
         
         setEndTime(System.currentTimeMillis());
         reportShareResult(result, null);
    }


    /**
     * 上报分享结果
     */
	public void reportShareResult(int result, String reportMessage) {
		// resultCode, set only through setResultCode, is sent alongside the separate result
		// argument; reportMessage may be null.
		if(logger != null) {
			logger.reportShare(requestTime, link, roomId, startTime, endTime, resultCode, result, reportMessage);
		}
	}

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }



	public void setEndTime(long endTime) {
        this.endTime = endTime;
    }


	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}


	public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getRoomId() {
        return roomId;
    }

    /**
     * Compresses to PNG, where quality 100 has no effect because PNG is lossless, then optionally
     * recycles the source. When isRecycle is true the caller must not use the bitmap afterwards. A
     * close failure is only printed, since the bytes are already copied.
     */
    public byte[] toPngBytes(Bitmap bitmap, boolean isRecycle) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);

        if (isRecycle) {
            bitmap.recycle();
        }
        byte[] bytes = outputStream.toByteArray();
        try {
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * Scans every installed package for the QQ package name and stops at the first match. Returns
     * false if the list is null or empty.
     */
    public static boolean isQqInstalled(Context context) {
        boolean isQQInstalled = false;

        PackageManager pm = context.getPackageManager();
        List<PackageInfo> pinfo = pm.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                	isQQInstalled = true;
                	break;
                }
            }
        }

        return isQQInstalled;
    }
}
