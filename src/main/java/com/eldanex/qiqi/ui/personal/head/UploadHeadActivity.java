/*
 * Offers the camera or the album as the source of a new head image and copies the chosen picture
 * to a timestamp-named PNG in StoragePaths.dir, recording that path in cropPath. A camera photo
 * with a nonzero rotation tag is first saved as an upright copy. The screen closes on result code
 * 111, on request 111, or on resume when HeadImgUploadManager's shared finishPending flag is set;
 * the flag is cleared before the screen closes.
 */
package com.eldanex.qiqi.ui.personal.head;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.eldanex.modules.util.ToastUtils;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.camera.CameraActivity;
import com.eldanex.qiqi.utils.StoragePaths;

import java.io.File;
import java.io.IOException;

public class UploadHeadActivity extends Activity {
    /**
     * Camera photo path. It is kept across recreation and, on the special models, taken from the
     * returned result.
     */
    private String cameraPath;
    /**
     * Path of the copied image. It is set before the copy runs.
     */
    private String cropPath;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // cameraPath is kept across recreation, which can happen while the camera is in front.
        if (savedInstanceState != null) {
            cameraPath = savedInstanceState.getString("cameraPath");
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.qiqi_activity_upload_head);
        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("cameraPath", cameraPath);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is reset before finishing, so a later instance of this screen is not closed by
        // the same request.
        if (HeadImgUploadManager.getInstance().finishPending) {
            HeadImgUploadManager.getInstance().finishPending = false;
            finish();
        }
    }

    public void initViews() {
    }

    public void openCamera() {
        // These are the same two models as in isSpecialDevice. They use CameraActivity with
        // request 102; other models only get a target path and URI prepared.
        if (isSpecialDevice()) {
            Intent intent = new Intent(this, CameraActivity.class);
            startActivityForResult(intent, 102);
        } else {
            String fileName = System.currentTimeMillis() + ".png";
            cameraPath = StoragePaths.dir + File.separator + fileName;
            StoragePaths.createImageUri(this, StoragePaths.dir, fileName);
        }
    }

    private boolean isSpecialDevice() {
        if (android.os.Build.MODEL.equals("HM 1SW") || android.os.Build.MODEL.equals("HONOR H30-L02")) {
            return true;
        }
        return false;
    }

    public void openAlbum() {
        StoragePaths.openGallery(this);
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
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Result 111 closes the screen. Other non-OK results are ignored.
        if (resultCode == 111) {
            finish();
            return;
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request 101 takes the picked image from the result's data URI.
                case 101: {
                    if (intent == null || intent.getData() == null) {
                        ToastUtils.showToast(this, "Get photo failed");
                        break;
                    }
                    Uri uri = intent.getData();
                    String fileName = System.currentTimeMillis() + ".png";
                    // cropPath is set even if the copy throws, because the IOException is only
                    // printed.
                    cropPath = StoragePaths.dir + File.separator + fileName;
                    try {
                        StoragePaths.saveUriToFile(this, uri, StoragePaths.dir, fileName);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                // 102: reads rotation from cameraPath, which openCamera set, or on the special
                // models the path that the app's camera screen returns. A rotated photo is saved
                // once as an upright copy and then copied again to cropPath.
                case 102: {
                    if (isSpecialDevice()) {
                        if (intent == null || intent.getData() == null) {
                            ToastUtils.showToast(this, "Get photo failed");
                            break;
                        }
                        cameraPath = intent.getData().toString().replace("file://", "");
                    }
                    File photo;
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
                    Uri uri = Uri.fromFile(photo);
                    String fileName = System.currentTimeMillis() + ".png";
                    cropPath = StoragePaths.dir + File.separator + fileName;
                    try {
                        StoragePaths.saveUriToFile(this, uri, StoragePaths.dir, fileName);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                // Request 111 with RESULT_OK also closes the screen.
                case 111: {
                    finish();
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // No closing animation is shown on any finish path.
        overridePendingTransition(0, 0);
    }
}
