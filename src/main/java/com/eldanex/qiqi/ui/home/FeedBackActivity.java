/*
 * Collects feedback text, an optional phone number and QQ number, and picked images, then submits
 * them through SystemRequest. Images chosen with the Boxing picker become ImageItemView
 * thumbnails, and each one is compressed and uploaded at once with OkHttp. The URL the server
 * returns is stored on the view, and a failed upload removes the thumbnail. On send, the fields
 * are validated and the stored remote URLs are joined into one comma-separated string for
 * addProposal. SuggestCallback, registered in initViews and unregistered in onDestroy, hides the
 * loading indicator and closes the screen on success or shows the message on failure, while a
 * scroll listener with UiHandler moves the form as its offset changes.
 */
package com.eldanex.qiqi.ui.home;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Headers;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.BoxingMediaLoader;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.eldanex.modules.event.EventManager;
import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.modules.util.ToastUtils;
import com.eldanex.qiqi.QiQiApplication;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.callback.AppCallback;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.net2.LogAgent;
import com.eldanex.qiqi.request.HttpConfig;
import com.eldanex.qiqi.request.SystemRequest;
import com.eldanex.qiqi.ui.QiQiBaseActivity;
import com.eldanex.qiqi.utils.JsonUtils;
import com.eldanex.qiqi.utils.StoragePaths;
import com.eldanex.qiqi.utils.WeakHandler;
import com.eldanex.qiqi.widget.GGScrollView;
import com.eldanex.qiqi.widget.ImageItemView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 意见反馈
 *
 */
public class FeedBackActivity extends QiQiBaseActivity implements OnClickListener {
    /**
     * Accepts an empty string or 11 digits starting with 13, 14, 15, 17, 18 or 19, where 15 may be
     * followed by any digit but 4. So 13812345678 passes and 15412345678 fails, and the ^$
     * alternative makes the phone field optional.
     */
    private static Pattern PHONE_PATTERN = Pattern.compile("^$|^((13[0-9])|(14[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9])|(19[0-9]))\\d{8}$");
    /**
     * Accepts an empty string or at least five digits, so 12345 passes and 1234 fails.
     */
    private static Pattern QQ_PATTERN = Pattern.compile("^$|^\\d{5,}$");
    private EditText etContent;
    private Button btnSend;
    private ImageView addImageView;
    private LinearLayout imageContainer;
    private GGScrollView scrollView;
    private EditText etPhone;
    private EditText etQq;
    private SuggestCallback suggestCallback;
    private SystemRequest feedbackManager;
    private UiHandler uiHandler;
    /**
     * Trimmed feedback text taken on the last send click.
     */
    private String content;
    /**
     * Reused buffer for getLocationInWindow in UiHandler; index 1 holds the y coordinate.
     */
    int[] location = new int[2];
    /**
     * Measured scroll view height, captured once by PreDrawListener and compared against scroll
     * offsets in ScrollResizeListener.
     */
    int scrollViewHeight;
    /**
     * Thumbnail whose popup was shown last; replaceSelectedImage swaps the picture of this view.
     */
    private ImageItemView selectedImageView;
    /**
     * Thumbnail side length in pixels, 70dp converted in onCreate, used both for layout params and
     * for image loading.
     */
    private int imageSize;
    /**
     * Endpoint that receives each compressed image as a multipart POST.
     */
    private String uploadUrl = "http://hall.m.liveshow.example/system/uploadfile.do";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qiqi_activity_feedback);
        uiHandler = new UiHandler(this);
        setTitle(R.string.qiqi_feedback);
        initViews();
        // imageSize is first read in addImages, which runs only from a picker result, so setting
        // it after initViews is early enough.
        imageSize = NetworkUtils.dpToPx(getApplicationContext(), 70.0F);
    }

    /**
     * 初始化view
     */
    private void initViews() {
        scrollView = (GGScrollView) findViewById(R.id.qiqi_scrollview_layout);
        etContent = (EditText) findViewById(R.id.qiqi_et_content);
        btnSend = (Button) findViewById(R.id.qiqi_btn_send);
        etPhone = (EditText) findViewById(R.id.phone);
        etQq = (EditText) findViewById(R.id.qq);
        suggestCallback = new SuggestCallback();
        feedbackManager = new SystemRequest(toString());
        // Registered here and unregistered in onDestroy, so the callback lives exactly as long as
        // the activity.
        EventManager.getInstance().getCallbacks().registerClass(suggestCallback);
        btnSend.setOnClickListener(this);
        scrollView.getViewTreeObserver().addOnPreDrawListener(new PreDrawListener());
        scrollView.setOnResizeListener(new ScrollResizeListener());

        addImageView = (ImageView) findViewById(R.id.qiqi_feedback_addimg);
        addImageView.setOnClickListener(this);
        imageContainer = (LinearLayout) findViewById(R.id.qiqi_feedback_imgs);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        //添加图片
        case R.id.qiqi_feedback_addimg:
            // The picker runs in single-image mode and returns through onActivityResult with
            // request code 1024, which adds the picked image as a new thumbnail.
            if ((imageContainer != null)) {
                Boxing.of(new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG).a(R.drawable.ic_boxing_camera_white).r()
                        .b(1)).a(this, BoxingActivity.class).start(this, 1024);
            }
            break;
        //发送
        case R.id.qiqi_btn_send:
            content = etContent.getText().toString().trim();
            if (!TextUtils.isEmpty(content)) {
                String phone = etPhone.getText().toString().trim();
                // An empty phone passes through the ^$ alternative. An invalid one shows a toast,
                // marks and focuses the field, and stops the send before anything is submitted.
                if (!PHONE_PATTERN.matcher(phone).find()) {
                    ToastUtils.showToast(this, R.string.qiqi_valid_phone_number, true);
                    etPhone.setSelected(true);
                    etPhone.requestFocus();
                    return;
                }
                String qq = etQq.getText().toString().trim();
                if (!QQ_PATTERN.matcher(qq).find()) {
                    ToastUtils.showToast(this, R.string.qiqi_valid_qq_number, true);
                    etQq.setSelected(true);
                    etQq.requestFocus();
                    return;
                }
                //send feedback.
                feedbackManager.addProposal(phone, qq, content, getRemotePaths());
                // This indicator is hidden again in SuggestCallback.
                showDefaultLoading();
                LogAgent.getInstance().onClick(v, getClass().toString(), 1, "发送", 3, 1);
            } else {
                // 请输入文字
                ToastUtils.showToast(this, R.string.qiqi_text_feedback_tips, true);
            }
            break;
        }
    }

    //获取最后展示的图片地址
    private String getRemotePaths() {
        // Joins every non-empty remote path with commas and then drops the trailing comma, so
        // paths a and b build "a,b," and return "a,b". With no uploaded image the result is the
        // empty string, and each child of imageContainer is cast to ImageItemView.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < imageContainer.getChildCount(); i++) {
            ImageItemView imageView = (ImageItemView) imageContainer.getChildAt(i);
            if (!TextUtils.isEmpty(imageView.getRemotePath())) {
                sb.append(imageView.getRemotePath());
                sb.append(",");
            }
        }
        if (sb.length() >= 1) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    //替换选中的图片
    private void replaceSelectedImage(ArrayList<BaseMedia> result) {
        // Only a single-item result is applied; null or multi-item results leave the thumbnails
        // unchanged.
        if (result == null || result.size() > 1) {
            return;
        }
        BaseMedia media = result.get(0);
        if (media == null) {
            return;
        }
        // Image media and other media expose their file path through different accessors.
        String path = media instanceof ImageMedia ? ((ImageMedia) media).i() : media.c();
        for (int i = 0; i < imageContainer.getChildCount(); i++) {
            ImageItemView imageView = (ImageItemView) imageContainer.getChildAt(i);
            // Matches by identity against the view recorded in onShow, then reloads its picture,
            // records the new local path and uploads it again.
            if (imageView == selectedImageView) {
                BoxingMediaLoader.getInstance().a(imageView, path, imageSize, imageSize);
                imageView.setLocalPath(path);
                uploadImage(imageView);
            }
        }
    }
  //根据指定地址移除
    private void removeImageByPath(String localPath) {
        // Empty paths are ignored so they cannot match thumbnails that have no local path.
        if (TextUtils.isEmpty(localPath)) {
            return;
        }
        for (int i = 0; i < imageContainer.getChildCount(); i++) {
            ImageItemView imageItemView = (ImageItemView) imageContainer.getChildAt(i);
            if (!TextUtils.isEmpty(imageItemView.getLocalPath()) && imageItemView.getLocalPath().equals(localPath)) {
                // Only the first thumbnail with this local path is removed; a second thumbnail of
                // the same file stays.
                imageContainer.removeView(imageItemView);
                return;
            }
        }
    }
  //添加图片
    private void addImages(ArrayList<BaseMedia> result) {
        // Each picked item becomes its own thumbnail with a 10dp right margin and starts its
        // upload right away, so several uploads can run at the same time.
        for (int i = 0; i < result.size(); i++) {
            BaseMedia media = result.get(i);
            String path = (media instanceof ImageMedia) ? ((ImageMedia) media).i() : media.c();
            final ImageItemView imageView = new ImageItemView(this);
            imageView.setScaleType(ScaleType.FIT_XY);
            LinearLayout.LayoutParams params;
            params = new LinearLayout.LayoutParams(imageSize, imageSize);
            params.rightMargin = NetworkUtils.dpToPx(getApplicationContext(), 10.0F);
            imageView.setLayoutParams(params);
            BoxingMediaLoader.getInstance().a(imageView, path, imageSize, imageSize);
            imageView.setLocalPath(path);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a thumbnail opens its popup anchored on the scroll view.
                    imageView.showPopup(scrollView);
                }
            });
            imageView.setPopupWindowListener(new ImageItemView.PopupWindowListener() {

                @Override
                public void onDismiss() {
                    // Dismissing the popup removes this thumbnail from the container and then
                    // re-evaluates the add button.
                    imageContainer.removeView(imageView);
                    if ((imageContainer != null)) {
                        if (imageContainer.getChildCount() == 2)
                            addImageView.setVisibility(View.GONE);
                        else
                            addImageView.setVisibility(View.VISIBLE);
                    }

                }

                @Override
                public void onShow() {
                    // Records which thumbnail the open popup belongs to, for replaceSelectedImage.
                    selectedImageView = imageView;
                }
            });
            imageContainer.addView(imageView);
            uploadImage(imageView);
        }

        // With exactly two children in the container the add button is hidden and any other count
        // shows it, so removing one of two images brings the button back.
        if ((imageContainer != null)) {
            if (imageContainer.getChildCount() == 2)
                addImageView.setVisibility(View.GONE);
            else
                addImageView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger2.d("FeedBackActivity", "CLASS FeedBackActivity,FUNC onActivityResult(),resultCode:" + resultCode);
        if (resultCode == RESULT_OK) {
            // 1024 is the code used when starting the picker in onClick and adds thumbnails; 1025
            // replaces the selected thumbnail instead. Results other than RESULT_OK are ignored.
            if (requestCode == 1024) {
                addImages(Boxing.getResult(data));
            } else if (requestCode == 1025) {
                replaceSelectedImage(Boxing.getResult(data));
            }
        }
    }

    @Override
    protected void onDestroy() {
        EventManager.getInstance().getCallbacks().unregister(suggestCallback);
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a finger down outside the content, phone and QQ fields, hides the keyboard and clears
        // focus from all three. The event is still passed to super, so the tap also reaches its
        // target.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            float curTouchX = ev.getX();
            float curTouchY = ev.getY();
            Rect sendButtonRect = new Rect();
            Rect etPhoneRect = new Rect();
            Rect etQqRect = new Rect();
            // sendButtonRect holds the visible bounds of the content field, not of the send
            // button.
            etContent.getGlobalVisibleRect(sendButtonRect);// 返回view在屏幕中的位置,含有这个坐标和宽和高的rect对象
            etPhone.getGlobalVisibleRect(etPhoneRect);
            etQq.getGlobalVisibleRect(etQqRect);

            if (!sendButtonRect.contains((int) curTouchX, (int) curTouchY) && !etPhoneRect.contains((int) curTouchX, (int) curTouchY)
                    && !etQqRect.contains((int) curTouchX, (int) curTouchY)) {
                NetworkUtils.hideKeyboard(etContent, this);
                etContent.clearFocus();
                etPhone.clearFocus();
                etQq.clearFocus();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 上传一张图片
     */
    private void uploadImage(final ImageItemView imageItemView) {
        if (imageItemView == null) {
            return;
        }
        if (!TextUtils.isEmpty(imageItemView.getRemotePath())) {
            Logger2.info("FeedBackActivity", "uploadFile already uploaded return");
        }

        final String localPath = imageItemView.getLocalPath();

        if (TextUtils.isEmpty(localPath)) {
            return;
        }

        // Each call shows the loading indicator, and both the failure and the response path hide
        // it again on the UI thread.
        showDefaultLoading();
        File orginFile = new File(localPath);
        String dir = StoragePaths.dirPath + "/" + orginFile.getName();
        // compressImage gets 640 and 640 and a target under StoragePaths.dirPath with the original
        // file name; the path it returns is what gets uploaded.
        String smallBitmapPath = StoragePaths.compressImage(localPath, dir, 640, 640);
        File smallFile = new File(smallBitmapPath);
        Logger2.info("FeedBackActivity", "uploadFile smallBitmapPath:" + smallBitmapPath + ",filename :" + smallFile.getName());
        RequestBody file = RequestBody.create(MediaType.parse("application/octet-stream"), smallFile);
        // Form fields are the image as mediafile with its file name, filetype set to "1", and the
        // logged-in user id.
        MultipartBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("mediafile", smallFile.getName(), file)
                .addFormDataPart("filetype","1").addFormDataPart("userid", LoginState.getUserId()).build();
        final HttpConfig httpConfig = new HttpConfig();

        final Request request = new Request.Builder().url(uploadUrl).headers(Headers.of(httpConfig.getHeaders())).post(requestBody).build();
        // A new client is built per upload, with a 10-second connect timeout and a 15-second read
        // timeout.
        OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(10L, TimeUnit.SECONDS)
                .readTimeout(15L, TimeUnit.SECONDS).build();

        // OkHttp runs these callbacks on a background thread, so every view change inside them is
        // posted with runOnUiThread.
        okHttpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Logger2.error("FeedBackActivity", "uploadMultiFile() e=" + e);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        ToastUtils.showToast(QiQiApplication.getInstance2(), getString(R.string.qiqi_feedback_img_upload_fail));
                        // A failed upload removes its thumbnail by local path, so the form no
                        // longer shows an image that has no remote URL.
                        removeImageByPath(localPath);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the background thread, since string() does blocking I/O
                // and the body can be consumed only once.
                final String responseBody = response.body().string();
                final boolean successful = response.isSuccessful();
                Logger2.info("FeedBackActivity", "uploadMultiFile() response=" + responseBody);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        String remotePath = null;
                        // Success needs an HTTP success code, a non-empty body and a non-empty
                        // content.url, as in {"content":{"url":"x"}}. A parse error is printed and
                        // leaves remotePath null, which falls into the failure branch.
                        if (successful && !TextUtils.isEmpty(responseBody)) {
                            try {
                                JSONObject json = new JSONObject(responseBody);
                                json = JsonUtils.getJsonObject(json, "content");
                                if (json != null) {
                                    remotePath = JsonUtils.getString(json, "url");
                                    Logger2.info("FeedBackActivity", "uploadMultiFile() remotepath :" + remotePath);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (!TextUtils.isEmpty(remotePath)) {
                            imageItemView.setRemotePath(remotePath);
                            ToastUtils.showToast(QiQiApplication.getInstance2(), getString(R.string.qiqi_feedback_img_upload_success));
                        } else {
                            ToastUtils.showToast(QiQiApplication.getInstance2(), getString(R.string.qiqi_feedback_img_upload_fail));
                            removeImageByPath(localPath);
                        }
                    }
                });

            }
        });
    }

    private final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
        @Override
        public boolean onPreDraw() {
            // Captures the height once before the first draw and unregisters itself, so later
            // layout changes never update scrollViewHeight.
            scrollViewHeight = scrollView.getMeasuredHeight();
            scrollView.getViewTreeObserver().removeOnPreDrawListener(this);
            return true;
        }
    }

    private final class ScrollResizeListener implements GGScrollView.OnResizeListener {
        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt) {
            // While the top offset t is below the captured height, message 1000 is sent after 500
            // ms; otherwise 2000 is sent at once. Queued messages are not removed, so fast
            // scrolling can queue several.
            if (t < scrollViewHeight) {
                uiHandler.sendEmptyMessageDelayed(1000, 500L);
            } else {
                uiHandler.sendEmptyMessage(2000);
            }
        }
    }

    /**
     * Runs the scroll messages sent by ScrollResizeListener against the activity it was built
     * with.
     */
    static class UiHandler extends WeakHandler<FeedBackActivity> {

        public UiHandler(FeedBackActivity activity) {
            super(activity);
        }

        @Override
        protected void onMessage(FeedBackActivity activity, android.os.Message msg) {
            if (msg.what == 1000) {
                activity.etPhone.getLocationInWindow(activity.location);
                // Scrolls by the phone field's window y minus twice its height; with y = 900 and a
                // height of 60 that is 780 pixels.
                activity.scrollView.smoothScrollBy(0, activity.location[1] - activity.etPhone.getMeasuredHeight() * 2);
            } else {
                // Any message other than 1000 jumps back to the top.
                activity.scrollView.scrollTo(0, 0);
            }
        }

    }

    /**
     * 意见反馈结果回调
     */
    private class SuggestCallback extends AppCallback.AppCallbackStub {
        @Override
        public void onSuggestFinish() {
            // Clears the indicator shown on send, confirms success and closes the screen.
            hideLoading();
            ToastUtils.showToast(FeedBackActivity.this.getApplicationContext(), R.string.qiqi_text_feedback_succeed, false);
            finish();
        }

        @Override
        public void onSuggestFail(int retCode, String msg) {
            hideLoading();
            // On failure the screen stays open with the server message shown, so the user can send
            // again.
            showToast(msg);
        }
    }
}
