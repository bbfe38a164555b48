/*
 * Shares the current room to Weibo. On a fresh start, two checks on the share API gate the
 * process. The cover image is then loaded through Fresco, and a text-plus-image message built from
 * ShareManager's title, room id and link is sent. The response comes back through a(...), reached
 * from onNewIntent, or from onCreate when the activity is recreated; it reports the result and
 * closes the activity.
 */
package com.eldanex.qiqi.ui.room;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;

import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.modules.util.ToastUtils;
import com.eldanex.qiqi.QiQiApplication;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.feature.ShareManager;
import com.eldanex.qiqi.net2.Analytics;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;

public class WBShareActivity extends Activity implements com.sina.weibo.sdk.api.share.e_2.a_2 {
    private static final String TAG = "WBShareActivity";
    private com.sina.weibo.sdk.api.share.f_2 weiboShareApi = null;
    private int shareMode = 1;
    /**
     * Becomes true only after shareBitmap has sent the request; onResume uses it to close the
     * screen.
     */
    private boolean isShared = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_weibo_share);
        // The API object is created and initialised here, before onNewIntent or shareOrExit can
        // use it.
        weiboShareApi = com.sina.weibo.sdk.api.share.l.a(WBShareActivity.this, "YOUR_WEIBO_APP_KEY");
        weiboShareApi.c();
        // A recreated activity passes its launch intent back to the API instead of starting a
        // second share.
        if (savedInstanceState != null) {
            weiboShareApi.a(getIntent(), this);
        } else {
            shareOrExit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger2.debug(TAG, "onResume isShared :" + isShared);
        // After a share, returning to this screen without Wi-Fi reports success and closes it at
        // once; on Wi-Fi it waits for the response callback.
        if(isShared&&!NetworkUtils.isWifiConnected(QiQiApplication.getInstance())){
            ToastUtils.show(QiQiApplication.getInstance(), R.string.qiqi_share_success);
            finish();
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        weiboShareApi.a(intent, this);

    }

    @Override
    public void a(  com.sina.weibo.sdk.api.share.c_2 baseResponse) {
        if(baseResponse != null){
            Logger2.debug(TAG, "onResponse onResponse :" + baseResponse.b);
            switch (baseResponse.b) {
                case 0:
                    Analytics.onEvent(QiQiApplication.getInstance(), "share_success");
                    ToastUtils.show(QiQiApplication.getInstance(), R.string.qiqi_share_success);
                    break;
                case 1:
                    Analytics.onEvent(QiQiApplication.getInstance(), "share_cancel");
                    ToastUtils.show(QiQiApplication.getInstance(), R.string.qiqi_share_cancel);
                    break;
                case 2:
                    Analytics.onEvent(QiQiApplication.getInstance(), "share_fail");
                    Logger2.debug(TAG, "onResponse fail :" + baseResponse.c);
                    ToastUtils.show(QiQiApplication.getInstance(), R.string.qiqi_share_fail);
                    break;
            }
        }
        finish();
    }


    /**
     * Both API checks must pass; otherwise the user sees a not-supported toast and the activity
     * closes without sharing.
     */
    public void shareOrExit() {
        if (weiboShareApi.a() && weiboShareApi.b()){
            loadShareImage();
        }else{
            ToastUtils.show(QiQiApplication.getInstance(), R.string.qiqi_share_weibo_not_support);
            finish();
        }
    }

    /**
     * The subscriber runs on the thread that delivers the result. A failed load still shares,
     * passing null so shareBitmap falls back to the app icon.
     */
    private  void loadShareImage() {
        Fresco.getImagePipeline()
                .fetchDecodedImage(ImageRequestBuilder.newBuilderWithSource(Uri.parse(ShareManager.getInstance().getImageUrl())).build(), this)
                .subscribe(new BaseBitmapDataSubscriber() {
                         @Override
                         public void onNewResultImpl(Bitmap bitmap) {
                             Logger2.debug(TAG, "onNewResultImpl");
                             shareBitmap(bitmap);
                         }

                         @Override
                         public void onFailureImpl(DataSource dataSource) {
                             Logger2.debug(TAG, "onFailureImpl");
                             shareBitmap(null);
                         }
                     },
                CallerThreadExecutor.getInstance());
    }

    public void shareBitmap( Bitmap bitmap) {
        /*处理标题*/
        TextObject mediaObject = new TextObject();
        // The text is the formatted title with the room title and id, followed by the room's share
        // link.
        String shareText = getResources().getString(R.string.qiqi_share_title, ShareManager.getInstance().getTitle(), ShareManager.getInstance().getRoomId());
        shareText += ShareManager.getInstance().buildShareUrl(ShareManager.getInstance().getRoomId());
        mediaObject.g = shareText;
        /*处理图片*/
        ImageObject imageObject = new ImageObject();
        if(bitmap==null){
            bitmap = BitmapFactory.decodeResource(QiQiApplication.getInstance().getResources(), R.drawable.qiqi_icon_notify);
        }
        imageObject.setImageObject(bitmap);
        com.sina.weibo.sdk.api.a_2 mWeiboMessage = new com.sina.weibo.sdk.api.a_2();
        mWeiboMessage.a = mediaObject;
        mWeiboMessage.b = imageObject;

        com.sina.weibo.sdk.api.share.h sendMessageToWeiboRequest = new com.sina.weibo.sdk.api.share.h();
        // The current time in milliseconds serves as the request's transaction string.
        sendMessageToWeiboRequest.a = String.valueOf(System.currentTimeMillis());
        sendMessageToWeiboRequest.b = mWeiboMessage;

        weiboShareApi.a(WBShareActivity.this, sendMessageToWeiboRequest);
        isShared = true;
    }

    /**
     * Any activity result, whatever its code, closes the share screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        finish();
    }
}
