/*
 * Shows an anchor's private photo under three scratch layers, each locked behind a user level.
 * onCreate reads the anchor id and a fallback photo URL from the intent, binds
 * AnchorPhotoCallback, requests the secret photo, and keeps a loading dialog up while the photo
 * layout stays invisible. When the result arrives, the callback hides finished layers, settles on
 * one photo URL and loads it through a Fresco controller. Once the final image is set, the cached
 * bitmap is shrunk, split into slices and saved as files that become the scratch layers'
 * watermarks. Scratching a layer reports its level to the server once, with the bits of
 * unlockedMask remembering which layers were already reported.
 */
package com.eldanex.qiqi.ui.personal;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.os.IInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.eldanex.modules.event.EventDispatcher;
import com.eldanex.modules.util.Logger2;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.callback.ResultCallback;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.model.CommonResult;
import com.eldanex.qiqi.model.SecretPhotoBean;
import com.eldanex.qiqi.request.PersonalRequest;
import com.eldanex.qiqi.ui.QiQiBaseActivity;
import com.eldanex.qiqi.utils.BitmapCacheUtils;
import com.eldanex.qiqi.utils.ImageSlice;
import com.eldanex.qiqi.utils.ImageUtils;
import com.eldanex.qiqi.utils.UiUtils;
import com.eldanex.qiqi.widget.ScratchExView;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 主播私照界面
 */
public class PrivatePhotoActivity extends QiQiBaseActivity implements ScratchExView.ScratchListener {
    /**
     * Kept in a field so onDestroy can unbind the same instance that onCreate bound.
     */
    AnchorPhotoCallback callback;
    private String anchorId;
    private PersonalRequest presenter;
    private SimpleDraweeView anchorPhotoView;
    /**
     * Index 0, 1 and 2 hold the top, middle and bottom layers, and the same index comes back as
     * the line argument of the scratch callbacks.
     */
    private ScratchExView[] scratchViews = new ScratchExView[3];
    private TextView noPhotoView;
    private View privatePhotoLayout;
    /**
     * Entry i-1 is hidden when layer i (i = 1 or 2) is reported finished, so layer 0 has no line
     * of its own.
     */
    private View[] privateLines = new View[2];
    /**
     * Fallback image that is shown at once and replaces an empty secret photo.
     */
    private String anchorPhotoUrl;
    private Dialog loadingDialog;
    TextView tipsView;
    // 按位记录各刮层是否已提交解锁请求
    int unlockedMask = 1 << 12;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qiqi_activity_private_photo);
        setTitle(getString(R.string.private_photo_title));
        // Both extras are optional, and a missing one leaves its field null.
        if (getIntent().hasExtra("anchor_id")) {
            anchorId = getIntent().getStringExtra("anchor_id");
        }
        if (getIntent().hasExtra("anchor_photo_url")) {
            anchorPhotoUrl = getIntent().getStringExtra("anchor_photo_url");
        }
        presenter = new PersonalRequest("PrivatePhotoActivity");
        callback = new AnchorPhotoCallback();
        // The callback is bound before getSecretPhoto is sent, so the reply has a receiver.
        binder.bind(new IInterface[]{callback});
        anchorPhotoView = (SimpleDraweeView) findViewById(R.id.img_private_photo_anchor);
        // The public photo fills the view straight away while the secret photo request is pending.
        if (!TextUtils.isEmpty(anchorPhotoUrl)) {
            Uri imgUri = Uri.parse(anchorPhotoUrl);
            anchorPhotoView.setImageURI(imgUri);
        }

        presenter.getSecretPhoto(LoginState.getOpenId(), LoginState.getUserId(), anchorId + "");
        scratchViews[0] = (ScratchExView) findViewById(R.id.scratch_view_top);
        scratchViews[1] = (ScratchExView) findViewById(R.id.scratch_view_middle);
        scratchViews[2] = (ScratchExView) findViewById(R.id.scratch_view_bottom);
        noPhotoView = (TextView) findViewById(R.id.img_no_private_photo);
        tipsView = (TextView) findViewById(R.id.anchor_private_photo_tips);
        privatePhotoLayout = findViewById(R.id.rl_private_photo);
        // INVISIBLE keeps the layout's space, and only onImageLoaded makes it VISIBLE; every
        // failure path sets it to GONE.
        privatePhotoLayout.setVisibility(View.INVISIBLE);
        // Whichever path ends the load (empty photo, image set, load failure or request failure)
        // dismisses this dialog.
        loadingDialog = UiUtils.showLoadingDialog(this, "", false, false);
        // The tips text is built from the index, so i = 0 says level 2 and i = 2 says level 4,
        // matching lev = line + 2 in onScratchProgress.
        for (int i = 0; i < 3; i++) {
            scratchViews[i].setListener(this, i);
            scratchViews[i].setTipsTxt(i + 2 + "级以上才可查看");
        }
        privateLines[0] = findViewById(R.id.private_photo_line1);
        privateLines[1] = findViewById(R.id.private_photo_line2);
    }

    /**
     * Receives PersonalRequest results for this screen while bound; its fields come from the
     * enclosing activity, so it must not outlive onDestroy's unbind.
     */
    private class AnchorPhotoCallback extends ResultCallback.Stub {

        @Override
        public void onGetAnchorPrivatePhoto(final SecretPhotoBean bean) {
            super.onGetAnchorPrivatePhoto(bean);
            // A null bean returns before any view changes, leaving the dialog showing and the
            // layout invisible.
            if (bean == null) {
                return;
            }
            // With no secret photo, the fallback URL is used if present; otherwise the "no photo"
            // view replaces the layout and loading stops here.
            if (TextUtils.isEmpty(bean.secretPhoto)) {
                if (loadingDialog != null) {
                    UiUtils.dismissLoadingDialog(loadingDialog);
                }
                //获取主播默认图标，失败则显示缺省值
                if (TextUtils.isEmpty(anchorPhotoUrl)) {
                    noPhotoView.setVisibility(View.VISIBLE);
                    privatePhotoLayout.setVisibility(View.GONE);
                    return;
                } else {
                    // Writing the fallback into the bean lets the cache lookup and URI code below
                    // use bean.secretPhoto alone.
                    bean.secretPhoto = anchorPhotoUrl;
                }
            }
            // Only the first three entries are read, one per layer. For example, finished flags
            // [true, false, true] hide layers 0 and 2 and privateLines[1]. An unfinished but
            // unlocked layer is reset instead.
            if (bean.usedPics != null && bean.usedPics.size() > 0) {
                int len = bean.usedPics.size();
                SecretPhotoBean.UsedPicBean usedPicBean = bean.usedPics.get(0);
                for (int i = 0; i < len && i < 3; i++) {
                    usedPicBean = bean.usedPics.get(i);
                    if (usedPicBean.finished) {
                        scratchViews[i].setVisibility(View.INVISIBLE);
                        if (i > 0) {
                            privateLines[i - 1].setVisibility(View.GONE);
                        }
                    } else {
                        scratchViews[i].setVisibility(View.VISIBLE);
                        if (usedPicBean.unlocked) {
                            scratchViews[i].resetScratch();
                        }
                    }
                }
            }

            BaseControllerListener listener = new BaseControllerListener() {
                @Override
                public void onIntermediateImageSet(String id, Object imageInfo) {
                    onIntermediateImage(id, (ImageInfo) imageInfo);
                }

                @Override
                public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                    onImageLoaded(id, (ImageInfo) imageInfo, animatable);
                }

                // Acts only when Fresco supplies image info; the decoded width and height are used
                // to fetch the matching bitmap from BitmapCacheUtils.
                public void onImageLoaded(String id, ImageInfo imageInfo,
                                          Animatable animatable) {
                    if (imageInfo != null) {
                        UiUtils.dismissLoadingDialog(loadingDialog);
                        privatePhotoLayout.setVisibility(View.VISIBLE);
                        Bitmap bitmap = BitmapCacheUtils.getCachedBitmap(bean.secretPhoto, imageInfo.getWidth(), imageInfo.getHeight());
                        if (bitmap != null) {
                            applyWatermarks(bitmap);
                        } else {
                            BitmapCacheUtils.cacheImage(PrivatePhotoActivity.this, bean.secretPhoto);
                            bitmap = BitmapCacheUtils.getCachedBitmap(bean.secretPhoto, imageInfo.getWidth(), imageInfo.getHeight());
                            if (bitmap != null) {
                                applyWatermarks(bitmap);
                            } else {
                                applyWatermarks(null);
                            }
                            if (loadingDialog != null) {
                                UiUtils.dismissLoadingDialog(loadingDialog);
                            }
                        }
                    }
                }


                public void onIntermediateImage(String id, ImageInfo imageInfo) {
                    Log.d("test", "Intermediate image received");
                }

                // A Fresco load failure shows the failure text in place of the photo layout.
                @Override
                public void onFailure(String id, Throwable throwable) {
                    Log.e("", "Error loading " + id, throwable);
                    if (loadingDialog != null) {
                        UiUtils.dismissLoadingDialog(loadingDialog);
                    }
                    noPhotoView.setVisibility(View.VISIBLE);
                    noPhotoView.setText("加载主播私照失败");
                    privatePhotoLayout.setVisibility(View.GONE);
                }
            };

            // bean.secretPhoto is used when set; anchorPhotoUrl is the only other source, and with
            // neither the "no photo" view is shown.
            Uri uri = null;
            if (bean.secretPhoto == null) {
                if (anchorPhotoUrl != null) {
                    uri = Uri.parse(anchorPhotoUrl);
                }
            } else {
                uri = Uri.parse(bean.secretPhoto);
            }
            if (uri != null) {
                // Any exception from building or setting the controller is printed and swallowed,
                // so no listener callback follows it.
                try {
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setControllerListener(listener).setUri(uri).build();
                    anchorPhotoView.setController(controller);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            } else {
                noPhotoView.setVisibility(View.VISIBLE);
                privatePhotoLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onGetAnchorPrivatePhotoFail(int resultCode, String errMsg) {
            super.onGetAnchorPrivatePhotoFail(resultCode, errMsg);
            if (loadingDialog != null) {
                UiUtils.dismissLoadingDialog(loadingDialog);
            }
            noPhotoView.setVisibility(View.VISIBLE);
            noPhotoView.setText("加载主播私照失败");
            privatePhotoLayout.setVisibility(View.GONE);
        }


        /**
         * Event 824 answers the savePicState report; a retCode of 0 only logs the message, and the
         * views are not changed.
         */
        @EventDispatcher.Subscribe2(code = 824)
        @Override
        public void onGetSeeAnchorPrivatePhoto(CommonResult retObj) {
            if (retObj != null && retObj.retCode == 0) {

                if (retObj.msg != null) {
                    Logger2.log("PersonalCallBack", retObj.msg);
                }
            }
        }

        @EventDispatcher.Subscribe2(code = 825)
        @Override
        public void onGetSeeAnchorPrivatePhotoFail(int resultCode, String errMsg) {
            super.onGetSeeAnchorPrivatePhotoFail(resultCode, errMsg);
        }
    }


    /**
     * A null bitmap gives all three layers the same drawable. Otherwise the image is scaled to a
     * quarter of each side, for example 1080x1920 to 270x480, before splitting, and the first
     * three slices become the watermarks.
     */
    private void applyWatermarks(Bitmap bitmap) {
        if (bitmap == null) {
            for (int i = 0, len = scratchViews.length; i < len; i++) {
                scratchViews[i].setWatermark(R.drawable.qiqi_find_anchor_rocord_bg);
            }
        } else {
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 4, bitmap.getHeight() / 4, true);
            ArrayList<ImageSlice> imgLists = ImageUtils.splitBitmap(scaledBitmap, 3, 1);
            if (imgLists != null) {
                for (int i = 0; i < imgLists.size() && i < 3; i++) {
                    ImageSlice info = imgLists.get(i);
                    // Slice i is written to cacheDir/i.png, so each load overwrites 0.png to
                    // 2.png. An IOException skips only that layer's watermark.
                    String photoName = getCacheDir().getPath() + "/" + i + ".png";
                    try {
                        ImageUtils.saveBitmap(info.bitmap, photoName);
                        scratchViews[i].setWatermark(photoName);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (binder != null) {
            // The unbind and cancel tag mirror the bind and the PersonalRequest tag used in
            // onCreate.
            binder.unbind(callback);
        }
        if (presenter != null) {
            presenter.cancel("PrivatePhotoActivity");
        }

    }

    @Override
    public void onScratchClick(int line, View scratchView) {

    }

    @Override
    public void onScratchProgress(int line, int percent) {
        int lev = line + 2;//从2级开始解锁
        int bitFlag = (unlockedMask & 1 << line) >> line;
        if (percent > 0 && bitFlag != 1) {
            presenter.savePicState(LoginState.getOpenId(), LoginState.getUserId(), anchorId + "", lev + "");
            unlockedMask |= 1 << line;
        }
    }
}
