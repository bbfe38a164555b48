/*
 * Shows the clipped picture passed in as JPEG bytes and, when the upload button is pressed,
 * uploads the file at the filePath extra through the head-image upload manager. A mask and
 * percentage text show progress while the upload runs. On success the mask animation plays, the
 * cached user info takes the returned URL, and the screen closes with result code 111, which makes
 * the clip screen close too.
 */
package com.eldanex.qiqi.ui.personal.head.clip;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldanex.modules.util.Logger2;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.ui.QiQiBaseActivity;
import com.eldanex.qiqi.ui.findanchor.UploadThread;
import com.eldanex.qiqi.ui.personal.head.HeadImgUploadManager;
import com.eldanex.qiqi.widget.CircelAnimImageView;

public class PreviewActivity extends QiQiBaseActivity {


    ImageView previewImage;
    CircelAnimImageView maskView;
    TextView progressText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qiqi_activity_preview);
        setTitle("图片裁剪");
        showRightButton(R.drawable.qiqi_mywork_upload_selector);
        Intent intent = getIntent();
        Bitmap myBitmap = null;
        if (intent != null) {
            byte[] bis = intent.getByteArrayExtra("bitmap");
            // These bytes come from the clip screen's "bitmap" extra and are only used for
            // display.
            myBitmap = BitmapFactory.decodeByteArray(bis, 0, bis.length);
        }
        previewImage = (ImageView) findViewById(R.id.preview);
        progressText  = (TextView) findViewById(R.id.progress_text);
        maskView = (CircelAnimImageView) findViewById(R.id.qiqi_anchor_viewpager_mask);
        if (myBitmap != null) {
            previewImage.setImageBitmap(myBitmap);
        }
    }

    @Override
    public void onRightBtnClick(View v) {

        showProgress();
        String filePath = getIntent().getStringExtra("filePath");
        // Uploads the file on disk, not the preview bytes.
        HeadImgUploadManager.getInstance().upload(filePath, new UploadProgressListener());
        // Stays disabled until the listener reports success or failure, so a second upload cannot
        // start meanwhile.
        rightButton.setEnabled(false);
    }

    private void showProgress() {
        // The mask is sized to the preview image so the progress animation covers it.
        maskView.getLayoutParams().width = previewImage.getWidth();
        maskView.getLayoutParams().height = previewImage.getHeight();
        progressText.setText("0%");
        progressText.setVisibility(View.VISIBLE);
        maskView.setVisibility(View.VISIBLE);
    }

    class UploadProgressListener implements UploadThread.UploadListener {

        @Override
        public void onStart() {
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onSuccess(String json,String fileUrl) {
            rightButton.setEnabled(true);
            onUploadSuccess(fileUrl);
        }

        @Override
        public void onProgress(int percent) {
            Logger2.log("pre", "onProgressUpdate:" + percent);
            // Values above 99 are not shown, so 100% appears only from onUploadSuccess.
            if (percent <= 99) {
                progressText.setText(percent + "%");
            }
        }

        @Override
        public void onFailure() {
            rightButton.setEnabled(true);
        }

    }

    public void onUploadSuccess(final String logoUrl) {
        progressText.setText("100%");
        maskView.startMaskAnimation(new CircelAnimImageView.AnimationEndListener() {

            @Override
            public void onAnimationEnd() {
                // The new face URL goes into the cached user info only after the animation
                // finishes.
                LoginState.getCachedUserInfo().face = logoUrl;
                maskView.setVisibility(View.INVISIBLE);
                Intent intent = new Intent(PreviewActivity.this, ClipPictureActivity.class);
                // 111 is the result code that ClipPictureActivity's onActivityResult checks to
                // finish itself.
                setResult(111, intent);
                finish();
            }
        });
    }

}
