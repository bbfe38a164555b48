/*
 * Activity that shares text and an image to Weibo and reports the outcome. On a fresh start,
 * onCreate shares the "bundle" extra if shareApi.b() returns true; otherwise it shows a hint and
 * finishes. When the activity is recreated, the intent goes to handleWeiboResponse. Sharing may
 * first fetch an http image through Fresco, then builds a text-plus-image message and sends it.
 * onResponse posts a TypedValue through MessageDispatcher and finishes.
 */
package com.eldanex.live.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.eldanex.live.lib.dispatch.MessageDispatcher;
import com.eldanex.live.lib.util.Logger2;
import com.eldanex.live.lib.widget.toast.ToastUtil;
import com.eldanex.live.sdk.AppResources;
import com.eldanex.live.sdk.LiveSDK;
import com.eldanex.live.sdk.bean.TypedValue;
import com.eldanex.live.sdk.share.SinaShareHelper;
import com.eldanex.live.sdk.util.UrlUtils;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

public class SinaActivity extends Activity implements IWeiboHandler.Response {
    /**
     * Created in onCreate and used by every later step, so nothing may touch it before onCreate.
     */
    private IWeiboShareAPI shareApi;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MessageDispatcher.getInstance().discard(this);
        setContentView(AppResources.Layout2.li_activity_sina);
        shareApi = WeiboShareSDK.createWeiboAPI(this, SinaShareHelper.appId);
        shareApi.c();
        // A non-null state means the activity was recreated, so the launching intent is handed to
        // the response handler rather than shared again.
        if (savedInstanceState != null) {
            shareApi.handleWeiboResponse(getIntent(), this);
        } else if (shareApi.b()) {
            shareContent(getIntent().getBundleExtra("bundle"));
        } else {
            // With live mode enabled the hint is a fixed string resource; otherwise the text comes
            // from LiveSDK.getShareWeiboHint.
            if (LiveSDK.getInstance().isLiveEnabled()) {
                ToastUtil.showToast(this.getApplicationContext(), AppResources.StringRes.li_ssdk_sina_client_inavailable);
            } else {
                ToastUtil.showToast(this.getApplicationContext(), LiveSDK.getInstance().getShareWeiboHint());
            }
            finish();
        }
        Logger2.debug("SinaActivity", "sina-onCreate");
    }

    /**
     * A null bundle does nothing and leaves the activity open. Only URLs that UrlUtils.isHttpUrl
     * accepts are fetched; the rest are sent at once with a null bitmap.
     */
    public void shareContent(final Bundle shareBundle) {
        if (shareBundle != null) {
            String url = shareBundle.getString("image_url");
            if (UrlUtils.isHttpUrl(url)) {
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setProgressiveRenderingEnabled(true).build();
                // CallerThreadExecutor runs these callbacks on whichever thread delivers the
                // result, so sendWeiboMessage may run off the main thread.
                Fresco.getImagePipeline().fetchDecodedImage(request, this).subscribe(new BaseBitmapDataSubscriber() {
                    @Override
                    public void onNewResultImpl(Bitmap result) {
                        sendWeiboMessage(shareBundle, result);
                    }

                    // On a failed download the "image_id" resource is sent instead.
                    @Override
                    public void onFailureImpl(DataSource dataSource) {
                        sendWeiboMessage(shareBundle, null);
                    }

                }, CallerThreadExecutor.getInstance());
            } else {
                sendWeiboMessage(shareBundle, null);
            }
        }
    }

    /**
     * @param bitmap      if bitmap为空，使用默认图片
     */
    private void sendWeiboMessage(Bundle shareBundle, Bitmap bitmap) {
        // Any exception while building or sending finishes the activity without posting a result.
        // For example, if "image_id" is missing, getInt returns 0, decodeResource throws, and the
        // catch finishes.
        try {
            com.sina.weibo.sdk.api.TextObject textObj = new com.sina.weibo.sdk.api.TextObject();
            textObj.g = shareBundle.getString("content");

            com.sina.weibo.sdk.api.ImageObject imageObject = new com.sina.weibo.sdk.api.ImageObject();
            Bitmap sendBitmap = null;
            if (bitmap == null) {
                sendBitmap = BitmapFactory.decodeResource(getResources(), shareBundle.getInt("image_id"));
            } else {
                sendBitmap = bitmap;
            }
            imageObject.setImageObject(sendBitmap);
            WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
            weiboMessage.a = textObj;
            weiboMessage.b = imageObject;
            SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
            // A current-time string fills this field of the request.
            request.a = String.valueOf(System.currentTimeMillis());
            request.b = weiboMessage;
            shareApi.sendRequest(this, request);
        } catch (Exception e) {
            finish();
        }
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // This handles a response that arrives in a new intent while the instance still exists;
        // onCreate handles the recreated case.
        shareApi.handleWeiboResponse(intent, this);
    }

    @Override
    public void onResponse(BaseResponse response) {
        if (response != null) {
            int code = -1;
            // response.b values 0, 1 and 2 map to 4000, 4003 and 4001, and any other value posts
            // -1. A null response posts nothing, but the activity finishes either way.
            switch (response.b) {
                case 0:
                    code = 4000;
                    break;
                case 1:
                    code = 4003;
                    break;
                case 2:
                    code = 4001;
                    break;
                default:
                    break;
            }
            MessageDispatcher.getInstance().post(new TypedValue(code, response.c));
        }
        finish();
    }

    protected void onResume() {
        super.onResume();
        Logger2.debug("SinaActivity", "sina-onResume");
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any activity result closes this screen without posting a TypedValue.
        finish();
    }

    protected void onPause() {
        super.onPause();
        Logger2.debug("SinaActivity", "sina-onPause");
    }

    protected void onDestroy() {
        // commit is also called in finish, so a destroy that skips finish still reaches it.
        MessageDispatcher.getInstance().commit(this);
        super.onDestroy();
    }

    public void finish() {
        MessageDispatcher.getInstance().commit(this);
        super.finish();
    }
}
