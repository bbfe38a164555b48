/*
 * Lets the user pick a square picture from the camera or the album and uploads it either as the
 * user's head image or, when the intent's isCertification extra is set, as a certification image
 * of the given type. A camera photo is first turned upright if its rotation tag is nonzero and is
 * then cropped in UCrop. An album pick is cropped inside Boxing. Both routes end in startUpload,
 * which puts the path into params, calls UploadUtils and shows a loading dialog. The upload
 * callback posts back through handler, and onUploadResult closes the dialog, which also finishes
 * the activity, before it parses the JSON reply.
 */
package com.eldanex.qiqi.ui.personal.head;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.bilibili.boxing.Boxing;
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
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.model.ShareContent;
import com.eldanex.qiqi.model.StringPair;
import com.eldanex.qiqi.utils.StoragePaths;
import com.eldanex.qiqi.utils.UiUtils;
import com.eldanex.qiqi.utils.UploadUtils;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class HeadImgModifyActivity extends Activity {
    /**
     * Request code for the camera; on the two special models it opens CameraActivity.
     */
    private static final int REQUESTCODE_CAPTURE = 102;
    /**
     * Request code for Boxing's album picker, which crops the image before it returns.
     */
    private static final int REQUESTCODE_BOXCROP = 1024;
    /**
     * Request code for UCrop, which is started only after a camera photo comes back.
     */
    private static final int REQUESTCODE_UCROP = 1025;

    private Uri cameraUri;
    /**
     * 上传相片参数
     */
    private ShareContent params;
    private boolean isCertification;
    private Handler handler;
    /**
     * Path of the image to upload: set to the planned crop target before UCrop starts, then
     * replaced by the path that UCrop or Boxing reports.
     */
    private String cropPath;
    /**
     * Camera output path, set only by openCamera on models other than the special two, and kept in
     * onSaveInstanceState.
     */
    private String cameraPath;
    RelativeLayout mainLayout;
    private Dialog loadingDialog;

    private String uploadType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger2.debug("HeadImgModifyActivity", "CLASS HeadImgModifyActivityFUNC onCreate() RUN...");
        super.onCreate(savedInstanceState);
        // cameraPath is kept across recreation, which can happen while the camera is in front.
        if (savedInstanceState != null) {
            cameraPath = savedInstanceState.getString("cameraPath");
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.qiqi_activity_upload_head);
        // isCertification decides the form field, the upload method and how the reply is parsed.
        isCertification = getIntent().getBooleanExtra("isCertification", false);
        uploadType = getIntent().getStringExtra("type");
        setTitle("设置头像");
        // Created on the main thread, so the upload callbacks can post UI work back to it.
        handler = new Handler();
        initData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("cameraPath", cameraPath);
        super.onSaveInstanceState(outState);
    }

    private void showAnchorHint() {
        if (getIntent().getBooleanExtra("isAnchor", false)) {
            ToastUtils.showToast(getBaseContext(),
                    QiQiApplication.getInstance2().getString(R.string.qiqi_start_live_hint), false);
        }
    }

    private void initData() {
        showAnchorHint();
        mainLayout = (RelativeLayout) findViewById(R.id.popup_person_main);
        // params carries the upload request: title holds the field name, url the user id, desc the
        // file path (filled in later by startUpload) and shareType the result callback.
        params = new ShareContent();
        //headImgType上传相片类型
        params.title = "imgBig";
        if (isCertification) {
            params.title = "file";
        }
        params.url = LoginState.getUserId();
        params.shareType = new UploadUtils.UploadCallback() {
            @Override
            public void onResult(final String result) {
                //上传结果回调
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onUploadResult(result);
                    }
                });
            }

            @Override
            public void onErrorCode(int errorCode) {
                // Only 200300 is handled here. The onResult("") that follows every code closes the loading.
                if (errorCode == 200300) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                            ToastUtils.showToast(HeadImgModifyActivity.this, R.string.qiqi_uploading_fail);
                        }
                    });
                }
            }
        };
    }

    private void onUploadResult(String result) {
        Logger2.debug("HeadImgModifyActivity", "CLASS HeadImgModifyActivity,FUNC uploadResult(),result:" + result);
        // Every result, failed or not, closes the dialog and, through dismissLoading, the
        // activity. The toasts still show because they use the application or base context.
        dismissLoading();
        if (TextUtils.isEmpty(result)) {
            ToastUtils.showToast(getApplicationContext(), R.string.net_cut_error, true);
        } else {
            try {
                JSONObject resObj = new JSONObject(result);
                // A reply without retcode shows nothing. A retcode other than 0 shows the upload
                // failure toast. Malformed JSON is only printed.
                if (resObj.has("retcode")) {
                    if (resObj.getInt("retcode") == 0) {
                        if (isCertification) {
                            handleCertificationResult(resObj);
                        } else {
                            handleHeadResult(resObj);
                        }
                    } else {
                        ToastUtils.showToast(getBaseContext(), R.string.qiqi_uploading_fail);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads url and r from result and posts them as one StringPair through MessageDispatcher.
     * getString throws if either key is missing, and onUploadResult catches that exception.
     */
    private void handleCertificationResult(JSONObject resObj) throws JSONException {
        if (resObj.has("result")) {
            Logger2.debug("HeadImgModifyActivity", "resObj:" + resObj);
            JSONObject resultObj = resObj.getJSONObject("result");
            final String url = resultObj.getString("url");
            final String r = resultObj.getString("r");
            MessageDispatcher.getInstance().post(new StringPair(url, r));
        }
    }

    /**
     * Marks the login state as ready, shows the success toast and stores imgSmall as the user's
     * head when it is present and non-empty.
     */
    private void handleHeadResult(JSONObject resObj) throws JSONException {
        LoginState.isReady = true;
        //上传成功更新头像
        ToastUtils.showToast(getBaseContext(), R.string.person_info_head_success);
        if (resObj.has("result")) {
            JSONObject resultObj = resObj.getJSONObject("result");
            if (resultObj.has("imgSmall")) {
                String imgSmall = resultObj.getString("imgSmall");
                if (!TextUtils.isEmpty(imgSmall)) {
                    LoginState.setUserHead(imgSmall);
                }
            }
            if (resultObj.has("imgMid")) {
                String imgMid = resultObj.getString("imgMid");
                if (!TextUtils.isEmpty(imgMid)) {
                }
            }
            if (resultObj.has("imgBig")) {
                String imgBig = resultObj.getString("imgBig");
                if (!TextUtils.isEmpty(imgBig)) {
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger2.debug("HeadImgModifyActivity", "CLASS HeadImgModifyActivity,FUNC onActivityResult(),resultCode:" + resultCode);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUESTCODE_CAPTURE:
                    Logger2.debug("HeadImgModifyActivity", "CLASS HeadImgModifyActivity,FUNC onActivityResult(),case MediaUtils.REQUESTCODE_CAPTURE RUN...");
                    File photo;
                    if (isSpecialDevice()) {
                        if (data != null && data.getData() != null) {
                            String path = data.getData().toString().replace("file://", "");
                            params.desc = path;
                            params.url = LoginState.getUserId();
                            Logger2.debug("HeadImgModifyActivity", "CLASS HeadImgModifyActivity,FUNC onActivityResult(), case MediaUtils.REQUESTCODE_CAPTURE,isStartLocalCamera(),path:" + path);
                            photo = new File(path);
                        } else {
                            ToastUtils.showToast(getBaseContext(), "拍照异常，请重试！");
                            break;
                        }
                    } else {
                        // On other models the photo is at cameraPath. A nonzero rotation tag makes
                        // a turned copy under a new timestamp name, so the crop starts from an
                        // upright image.
                        int degree = StoragePaths.readRotationDegree(cameraPath);
                        if (degree != 0) {
                            Bitmap bitmap = StoragePaths.rotateBitmap(cameraPath, degree);
                            String newPhotoName = System.currentTimeMillis() + ".png";
                            String newPhotoPath = StoragePaths.dir + File.separator + newPhotoName;
                            StoragePaths.saveBitmap(bitmap, StoragePaths.dir, newPhotoName);
                            photo = new File(newPhotoPath);
                        } else {
                            photo = new File(cameraPath);
                        }
                    }
                    Uri sourceUri = Uri.fromFile(photo);
                    // The crop target gets its own timestamp name, so it does not overwrite the
                    // source photo.
                    String fileName = System.currentTimeMillis() + ".png";
                    cropPath = StoragePaths.dir + File.separator + fileName;
                    File file = new File(cropPath);
                    Uri destinationUri = Uri.fromFile(file);

                    UCrop.Options options = new UCrop.Options();
                    // UCrop is set up for a square PNG of at most 640 by 640 pixels, the same as
                    // the album crop.
                    options.setCompressionFormat(Bitmap.CompressFormat.PNG);
                    options.withMaxResultSize(640, 640);
                    options.withAspectRatio(1, 1);
                    options.setHideBottomControls(true);
                    options.setActiveWidgetColor(Color.BLACK);
                    options.setToolbarColor(Color.BLACK);
                    options.setStatusBarColor(Color.BLACK);

                    Intent intent = UCrop.of(sourceUri, destinationUri)
                            .withOptions(options)
                            .getIntent(this);
                    startActivityForResult(intent, REQUESTCODE_UCROP);
                    break;
                case REQUESTCODE_UCROP:
                    final Uri resultUri = UCrop.getOutput(data);
                    if (resultUri != null) {
                        // The path that UCrop reports replaces the planned crop path. A null
                        // output leaves the screen open and nothing is uploaded.
                        cropPath = resultUri.getPath();
                        Logger2.info("HeadImgModifyActivity", "REQUEST_UCROP_CODE mCropPath :" + cropPath);
                        startUpload();
                    }
                    break;

                case REQUESTCODE_BOXCROP:
                    ArrayList<BaseMedia> medias = Boxing.getResult(data);
                    // Only a single picked item is accepted, and its path is already the cropped
                    // file.
                    if (medias != null && medias.size() == 1) {
                        BaseMedia media = medias.get(0);
                        cropPath = media.getPath();
                        Logger2.info("HeadImgModifyActivity", "REQUEST_BOXCROP_CODE mCropPath :" + media.getPath());
                        startUpload();
                    }
                    break;

                default:
                    break;
            }
        }
    }

    private void startUpload() {
        // With no cropPath nothing happens. Without a network only a toast shows and no dialog
        // opens, so the activity stays open.
        if (cropPath != null) {
            params.desc = cropPath;
            if (!DisplayUtil.isNetworkConnected(this)) {
                ToastUtils.showToast(getBaseContext(), R.string.net_cut_error);
            } else {
                if (isCertification) {
                    UploadUtils.uploadFriendImage(params, uploadType);
                } else {
                    UploadUtils.uploadHeadImage(params);
                }
                showLoading();
            }
        }
    }

    public void openCamera() {
        // The two special models use the app's own CameraActivity. On other models only a target
        // path and an image URI are prepared in StoragePaths.dir.
        if (isSpecialDevice()) {
            Intent intent = new Intent(HeadImgModifyActivity.this, CameraActivity.class);
            startActivityForResult(intent, REQUESTCODE_CAPTURE);
        } else {
            String fileName = System.currentTimeMillis() + ".png";
            cameraPath = StoragePaths.dir + File.separator + fileName;
            cameraUri = StoragePaths.createImageUri(this, StoragePaths.dir, fileName);
        }
    }

    private boolean isSpecialDevice() {
        Logger2.debug("HeadImgModifyActivity",
                "CLASS HeadImgModifyActivity,FUNC isStartLocalCamera(),RUN");
        // True only for these two exact Build.MODEL strings.
        if (android.os.Build.MODEL.equals("HM 1SW") || android.os.Build.MODEL.equals("HONOR H30-L02")) {
            return true;
        }
        return false;
    }

    protected void showLoading() {
        // Hides the chooser layout. The dialog is created only once, so a repeated call keeps the
        // existing dialog.
        mainLayout.setVisibility(View.GONE);
        if (loadingDialog == null) {
            loadingDialog = UiUtils.showLoadingDialog(this, "", false, false);
        }
    }

    /**
     * Closes the dialog, clears the field and finishes the activity, so every upload result ends
     * this screen.
     */
    protected void dismissLoading() {
        UiUtils.dismissLoadingDialog(loadingDialog);
        loadingDialog = null;
        finish();
    }

    public void openAlbum() {
        String dirPath = StoragePaths.dir;
        // With an empty storage directory there is no place for the crop output, so the picker is
        // not opened.
        if (TextUtils.isEmpty(dirPath)) {
            ToastUtils.showToast(getApplicationContext(), R.string.boxing_storage_deny);
            return;
        }
        StoragePaths.ensureDirectory();
        // The crop output goes to a timestamp-named PNG in the storage directory. Locale.US keeps
        // the digits in ASCII.
        Uri destUri = new Uri.Builder()
                .scheme("file")
                .appendPath(dirPath)
                .appendPath(String.format(Locale.US, "%s.png", System.currentTimeMillis()))
                .build();

        // Same square shape and 640 by 640 limit as the camera route.
        BoxingCropOption cropOption = new BoxingCropOption(destUri).aspectRatio(1.0f, 1.0f).withMaxResultSize(640, 640);

        BoxingConfig config = new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG).withCropOption(cropOption);
        Boxing.of(config).withIntent(this, BoxingActivity.class).start(this, REQUESTCODE_BOXCROP);
    }

    public void photoClick(View view) {
        openCamera();
    }

    public void albumClick(View view) {
        openAlbum();
    }

    public void onCancel(View view) {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Turns off the closing animation for every finish, including the one in dismissLoading.
        overridePendingTransition(0, 0);
    }
}
