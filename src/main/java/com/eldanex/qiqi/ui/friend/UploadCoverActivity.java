/*
 * Lets the user pick a square cover image from the camera or the album, crops it, uploads it and
 * closes. photoClick (after a camera-permission check) and albumClick start the two paths, and
 * onActivityResult routes the results by request code. Code 102 is a camera result that is rotated
 * if its EXIF data says so and then sent to UCrop; 1025 is UCrop's output; 1024 is an album pick
 * that the boxing picker has already cropped. Both 1024 and 1025 set cropPath and call
 * startUpload, which posts the file as multipart form data through OkHttp and shows a loading
 * dialog. The OkHttp callbacks return to the UI thread, dismiss the dialog, finish the screen and
 * post any returned url through MessageDispatcher.
 */
package com.eldanex.qiqi.ui.friend;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.config.BoxingCropOption;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.eldanex.live.lib.dispatch.MessageDispatcher;
import com.eldanex.live.lib.util.DisplayUtil;
import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.ToastUtils;
import com.eldanex.qiqi.QiQiApplication;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.camera.CameraActivity;
import com.eldanex.qiqi.model.TextHolder;
import com.eldanex.qiqi.request.HttpConfig;
import com.eldanex.qiqi.utils.JsonUtils;
import com.eldanex.qiqi.utils.PermissionUtils;
import com.eldanex.qiqi.utils.StoragePaths;
import com.eldanex.qiqi.utils.UiUtils;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Description: 修改头像
 */
public class UploadCoverActivity extends Activity {
    /**
     * Set by takePhoto outside the listed camera models and read again when request code 102
     * returns.
     */
    private String photoPath; // ... 原始拍照图像
    /**
     * Path of the file startUpload sends; while it is null, startUpload does nothing.
     */
    private String cropPath; // ... 裁剪后图片
    private Uri photoUri;

    /**
     * Created at most once by showLoading and set back to null by dismissLoadingAndFinish.
     */
    private Dialog loadingDialog; // ... loading 框

    RelativeLayout mainLayout; // ... 背景视图

    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger2.log("HeadImgModifyActivity", "CLASS HeadImgModifyActivityFUNC onCreate() RUN...");
        super.onCreate(savedInstanceState);
        // photoPath is kept across recreation, which can happen while the camera is in front.
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString("photoPath");
        }

        // 去掉标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.qiqi_activity_upload_head);
        setTitle("设置头像");
        this.handler = new Handler();
        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stored before calling super so the value is part of the bundle that onCreate reads back.
        outState.putString("photoPath", photoPath);
        super.onSaveInstanceState(outState);
    }

    private void showStartLiveHint() {
        // The hint toast appears only when the starting intent carries isAnchor as true; a missing
        // extra counts as false.
        boolean isAnchor = getIntent().getBooleanExtra("isAnchor", false);
        if (isAnchor) {
            String res = QiQiApplication.getInstance().getString(R.string.qiqi_start_live_hint);
            ToastUtils.showToast(getBaseContext(), res, false);
        }
    }

    private void initView() {
        showStartLiveHint();
        mainLayout = (RelativeLayout) findViewById(R.id.popup_person_main);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger2.log("HeadImgModifyActivity", "CLASS HeadImgModifyActivity,FUNC onActivityResult(),resultCode:" + resultCode);
        // Any result other than RESULT_OK, such as a cancelled camera, picker or crop, is ignored
        // and the screen stays open.
        if (resultCode == RESULT_OK) {
            File photo;
            switch (requestCode) {
                case 102:
                    Logger2.log("HeadImgModifyActivity", "CLASS HeadImgModifyActivity,FUNC onActivityResult(),case MediaUtils.REQUESTCODE_CAPTURE RUN...");
                    if (isLocalCameraDevice()) {
                        if (data == null || null == data.getData()) {
                            ToastUtils.showToast(getBaseContext(), "拍照异常，请重试！");
                            break;
                        }

                        String path = data.getData().toString().replace("file://", "");
                        Logger2.log("HeadImgModifyActivity", "CLASS HeadImgModifyActivity,FUNC onActivityResult(), case MediaUtils.REQUESTCODE_CAPTURE,isStartLocalCamera(),path:" + path);
                        photo = new File(path);
                    } else {
                        // The photo sits at photoPath; a nonzero EXIF rotation writes a rotated
                        // copy under storageDir with a time-based name and crops that copy,
                        // leaving the original file unchanged.
                        int rotate = StoragePaths.getExifRotation(photoPath);
                        if (rotate != 0){
                            Bitmap bitmap = StoragePaths.rotateBitmap(photoPath,rotate);
                            String fileName = System.currentTimeMillis() + ".png";
                            String path = StoragePaths.storageDir + File.separator + fileName;
                            StoragePaths.saveBitmap(bitmap, StoragePaths.storageDir, fileName);
                            photo = new File(path);
                        } else {
                            photo = new File(photoPath);
                        }
                    }
                    // 裁剪图片
                    Uri input = Uri.fromFile(photo);
                    // The crop target gets its own time-based name in storageDir; cropPath is set
                    // here, but the upload only starts once code 1025 comes back.
                    String fileName = System.currentTimeMillis() + ".png";
                    cropPath = StoragePaths.storageDir + File.separator + fileName;
                    File cropFile = new File(cropPath);

                    //调用ucrop库
                    UCrop.Options options = new UCrop.Options();
                    options.setCompressionFormat(Bitmap.CompressFormat.PNG);
                    // Square crop capped at 640 by 640 and saved as PNG, with the bottom controls
                    // hidden and black toolbar, status bar and active widgets.
                    options.withMaxResultSize(640, 640);
                    options.withAspectRatio(1, 1);
                    options.setHideBottomControls(true);
                    options.setActiveWidgetColor(Color.BLACK);
                    options.setToolbarColor(Color.BLACK);
                    options.setStatusBarColor(Color.BLACK);

                    UCrop ucrop = UCrop.of(input, Uri.fromFile(cropFile)).withOptions(options);
                    startActivityForResult(ucrop.getIntent(this), 1025);
                    break;
                case 1024:
                    // The album pick is already cropped by the settings in pickAlbum, so a single
                    // result's path is uploaded directly; zero or several results do nothing.
                    ArrayList<BaseMedia> result = com.bilibili.boxing.a_2.a(data);
                    if (result != null && result.size() == 1) {
                        BaseMedia baseMedia = result.get(0);
                        cropPath = baseMedia.c();
                        Logger2.logDebug("HeadImgModifyActivity", "REQUEST_BOXCROP_CODE mCropPath :" + baseMedia.c());
                        startUpload();
                    }
                    break;
                case 1025: //从ucrop 库裁剪图片返回
                    // A null output means no upload, and the screen stays open.
                    Uri output = UCrop.getOutput(data);
                    if (output != null) {
                        cropPath = output.getPath();
                        Logger2.logDebug("HeadImgModifyActivity", "REQUEST_UCROP_CODE mCropPath :" + cropPath);
                        startUpload();
                    }
                    break;
            }
        }
    }

    private void startUpload() {
        if (cropPath != null) {
            // With no network a toast is shown and the screen stays open, so the user can pick or
            // crop again and retry.
            if (!DisplayUtil.isNetworkAvailable(this)) {
                ToastUtils.showToast(getBaseContext(), R.string.net_cut_error);
            } else {
                File file = new File(cropPath);
                // The file is sent as application/octet-stream under the form field name file,
                // with request headers from HttpConfig.
                RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
                MultipartBody multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("file", file.getName(), fileBody).build();
                Request.Builder builder = new Request.Builder();
                Request request = builder.url("https://hall.m.friendsite.example/mobilefriend/UploadExcutor")
                        .headers(Headers.of(new HttpConfig().getHeaders()))
                        .post(multipartBody)
                        .build();

                // A new client per upload, with a 10-second connect timeout and a 15-second read
                // timeout.
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(10L, TimeUnit.SECONDS)
                        .readTimeout(15L, TimeUnit.SECONDS)
                        .build();
                Call call = client.newCall(request);

                // enqueue runs the call off the main thread, so both callbacks move back with
                // runOnUiThread before touching the dialog or finishing.
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadingAndFinish();
                                showToast(getString(R.string.net_cut_error));
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is read on the network thread; only the resulting string is
                        // handed to the UI runnable.
                        final String body = response.body().string();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Every response closes the screen, whether or not a url came
                                // back. Success is reported only by posting a TextHolder with the
                                // url through MessageDispatcher. A missing "result" object ends
                                // without a toast.
                                dismissLoadingAndFinish();
                                if (!TextUtils.isEmpty(body)) {
                                    try {
                                        JSONObject obj = new JSONObject(body);
                                        JSONObject result = JsonUtils.getJsonObject(obj, "result");
                                        if (result != null) {
                                            String url = JsonUtils.getString(result, "url");
                                            if (!TextUtils.isEmpty(url)) {
                                                TextHolder urlHolder = new TextHolder(url);
                                                MessageDispatcher.getInstance().post(urlHolder);
                                            } else {
                                                showToast(getString(R.string.net_cut_error));
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        showToast(getString(R.string.net_cut_error));
                                    }
                                } else {
                                    showToast(getString(R.string.net_cut_error));
                                }
                            }
                        });
                    }
                });
                // This method already runs on the UI thread and both callbacks only post to it, so
                // showLoading completes before either callback can dismiss the dialog.
                showLoading();
            }
        }
    }

    // 拍照
    public void takePhoto() {

        //小米、华为通过data获取
        if (isLocalCameraDevice()) {
            // On the two listed models the in-app CameraActivity is used and its result comes back
            // in data. On all other models StoragePaths.getUri opens the system camera on the
            // target path and uri.
            Intent intent = new Intent(this, CameraActivity.class);
            startActivityForResult(intent, 102);
        } else {
            String fileName = System.currentTimeMillis() + ".png";
            photoPath = StoragePaths.storageDir + File.separator + fileName;
            photoUri = StoragePaths.getUri(this, StoragePaths.storageDir, fileName);
        }

    }

    /**
     * 收否是本地照相机
     *
     * @return boolean
     */
    private boolean isLocalCameraDevice() {
        Logger2.log("HeadImgModifyActivity", "CLASS HeadImgModifyActivity,FUNC isStartLocalCamera(),RUN");
        // Exact match of Build.MODEL against two fixed model strings; every other device takes the
        // photoPath route.
        return Build.MODEL.equals("HM 1SW") || Build.MODEL.equals("HONOR H30-L02");
    }

    /**
     * 显示加载
     */
    protected void showLoading() {
        // Hides the layout behind the dialog; it is not shown again, because the screen finishes
        // once the upload ends.
        mainLayout.setVisibility(View.GONE);
        if (loadingDialog == null) {
            loadingDialog = UiUtils.showLoadingDialog(this, "", false, false);
        }
    }

    /**
     * 关闭加载界面
     */
    protected void dismissLoadingAndFinish() {
        // Clears the reference after dismissing so a later call has nothing left to dismiss, then
        // closes through the overridden finish without an animation.
        UiUtils.dismissLoadingDialog(loadingDialog);
        loadingDialog = null;
        finish();
    }

    // 从相册
    public void pickAlbum() {
        // The directory is prepared before the file URI is built in it; the file name is the
        // current time in milliseconds plus .png, formatted with Locale.US so the digits stay
        // ASCII.
        StoragePaths.prepareDirectory();
        String dir = StoragePaths.storageDir;
        Uri uri = new Uri.Builder().scheme(ContentResolver.SCHEME_FILE).appendPath(dir)
                .appendPath(String.format(Locale.US, "%s.png", System.currentTimeMillis())).build();
        // The picker is set to a single image with a crop option that writes to that URI, and its
        // result comes back with request code 1024.
        BoxingCropOption option = new BoxingCropOption(uri).a(1.0f, 1.0f)
                .a(640, 640);
        BoxingConfig config = new BoxingConfig(BoxingConfig.a_2.SINGLE_IMG).a(option);
        com.bilibili.boxing.a_2.a(config).a(this, BoxingActivity.class).a(this, 1024);
    }

    /**
     * 打开相机
     *
     * @param view
     */
    public void photoClick(View view) {
        String[] premission = {"android.permission.CAMERA"};
        // Only the camera permission is checked; if PermissionUtils reports it as denied, a toast
        // replaces the photo step.
        boolean isPremissionDenied = PermissionUtils.isPermissionDenied(premission[0]);
        if (isPremissionDenied) {
            showToast(getString(R.string.qiqi_friends_camera_denied));
        } else {
            takePhoto();
        }
    }

    /**
     * 打开相册
     *
     * @param view
     */
    public void albumClick(View view) {
        pickAlbum();
    }

    /**
     * 取消
     *
     * @param view
     */
    public void onCancel(View view) {
        this.finish();
    }

    /**
     * 返回时去除动画效果
     */
    @Override
    public void finish() {
        // Calls super.finish first, then overridePendingTransition(0, 0) removes the closing
        // animation for every exit path.
        super.finish();
        overridePendingTransition(0, 0);

    }

    /**
     * Custom toast: padded text on translucent black, centred vertically, shown for the long
     * duration and built on the application context.
     */
    private void showToast(String res) {
        TextView textView = new TextView(this);
        textView.setText(res);
        textView.setPadding(20, 20, 20, 20);
        textView.setBackgroundColor(0x99000000);
        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(textView);
        toast.show();
    }
}
