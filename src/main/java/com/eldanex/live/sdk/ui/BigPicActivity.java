/*
 * Full-screen image viewer that pages through a list of image addresses. onCreate reads the list
 * and start position from a bundle in the intent, installs PhotoCheckAdapter on the ViewPager, and
 * keeps an index-of-total label in step through onPageSelected. The adapter builds a zoomable
 * PhotoView for each page and closes the screen on tap. For web images only, it offers a
 * long-press dialog that saves the full-size bitmap to the photo directory.
 */
package com.eldanex.live.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eldanex.live.lib.dispatch.MessageDispatcher;
import com.eldanex.live.lib.util.StoragePaths;
import com.eldanex.live.lib.widget.app.BaseFragmentActivity;
import com.eldanex.live.lib.widget.toast.ToastUtil;
import com.eldanex.live.lib.widget.ui.ItemDialog;
import com.eldanex.live.sdk.R;
import com.eldanex.live.sdk.photopicker.photoview.PhotoView;
import com.eldanex.live.sdk.photopicker.utils.ActivityUtils;
import com.eldanex.live.sdk.photopicker.utils.PermissionUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * 大图查勘弹出全屏查看的界面
 *
 */
public class BigPicActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener {
    // 用来传Bundle
    public static String EXTRA_BUNDLE = "";
    private TextView numberText;
    public static String EXTRA_PIC_URLS = "picUrls_constant";
    public static String EXTRA_POSITION = "current_position";
    private ArrayList<String> picUrls;
    private int currentPosition;
    private ViewPager viewPager;

    @Override
    protected boolean hasCustomTitle() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.li_big_pic_activity);
        // Both values come from one bundle stored under EXTRA_BUNDLE, so callers must put the list
        // under EXTRA_PIC_URLS and the position under EXTRA_POSITION inside it; a missing bundle
        // or list throws here.
        picUrls = getIntent().getBundleExtra(EXTRA_BUNDLE).getStringArrayList(EXTRA_PIC_URLS);
        currentPosition = getIntent().getBundleExtra(EXTRA_BUNDLE).getInt(EXTRA_POSITION);
        numberText = (TextView) findViewById(R.id.tvNumber);
        // The label is one-based: position 2 in a list of 5 shows index 3 and total 5.
        numberText.setText(getString(R.string.__picker_image_index, currentPosition + 1, picUrls.size()));

        viewPager = (ViewPager) findViewById(R.id.vp_photos);
        viewPager.setOnClickListener(this);
        viewPager.setOnPageChangeListener(this);
        viewPager.setAdapter(new PhotoCheckAdapter(Glide.with(this), picUrls));
        viewPager.setCurrentItem(currentPosition);

    }

    /**
     * ViewPager监听器
     */

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        numberText.setText(getString(R.string.__picker_image_index, position + 1,
                picUrls.size()));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * ViewPager监听器结束
     */
    @Override
    public void onClick(View v) {
        // Only a click on the pager itself closes the screen; taps on a page go to that
        // PhotoView's own listener.
        if (v.getId() == R.id.vp_photos) {
            finish();
        }

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with commit in onDetachedFromWindow, so the two dispatcher calls bracket the time
        // the window is attached.
        MessageDispatcher.getInstance().discard(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MessageDispatcher.getInstance().commit(this);
    }

    public class PhotoCheckAdapter extends PagerAdapter {
        private ArrayList<String> urls = new ArrayList<String>();
        /**
         * Overwritten at the start of every instantiateItem, so it only describes the page being
         * built.
         */
        private boolean isLocal = true;
        private com.bumptech.glide.RequestManager glideManager;
        private PhotoView photoView;

        public PhotoCheckAdapter(com.bumptech.glide.RequestManager glideManager, ArrayList<String> urls) {
            this.urls = urls;
            this.glideManager = glideManager;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final Context context = container.getContext();
            photoView = new PhotoView(context);
            final String url = urls.get(position);
            Uri uri;
            // Addresses starting with http are remote, those starting with file are already URIs,
            // and anything else is a plain path. For example, a storage path to a jpg becomes a
            // file URI.
            if (url.startsWith("http")) {
                isLocal = false;
                uri = Uri.parse(url);
            } else if (url.startsWith("file")) {
                isLocal = true;
                uri = Uri.parse(url);
            } else {
                isLocal = true;
                uri = Uri.fromFile(new File(url));
            }
            // Skips loading when the context is gone. Otherwise a tenth-size thumbnail shows
            // first, and the image is decoded no larger than 800 by 800 and fitted to the view.
            if (ActivityUtils.isContextAlive(context)) {
                glideManager.load(uri)
                        .thumbnail(0.1f)
                        .dontAnimate().fitCenter()
                        .override(800, 800)
                        .placeholder(R.drawable.li_default_head_square)
                        .error(R.drawable.li_default_head_square)
                        .into(photoView);
            }

            photoView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A tap closes the viewer through back, unless the activity is already
                    // finishing.
                    if (context instanceof Activity) {
                        if (!((Activity) context).isFinishing()) {
                            ((Activity) context).onBackPressed();
                        }
                    }
                }
            });
            if (!isLocal) {
                // 网络图片支持长按保存
                photoView.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        showSaveDialog(url);
                        return true;
                    }
                });
            }
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            // Clearing the Glide request stops any load for a page that has left the pager.
            Glide.clear((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page whenever the adapter reports a data
            // change.
            return POSITION_NONE;
        }

        public void showSaveDialog(final String url) {
            ItemDialog.Builder dialog = new ItemDialog.Builder(
                    BigPicActivity.this);
            dialog.addItem("", 4, null, new ItemDialog.OnItemClickListener() {

                @Override
                public void onItemClick(ItemDialog.Item item) {
                    savePicture(url);
                }
            });
            dialog.show();
        }

        public void savePicture(String url) {
            // Without storage permission, only a toast is shown and nothing is loaded.
            if (!PermissionUtils.hasStoragePermission(BigPicActivity.this)) {
                ToastUtil.showToast(BigPicActivity.this, getResources()
                        .getString(R.string.alwaysdenied_sdcard_permission));
            } else {

                // The MIN_VALUE dimensions ask Glide for the bitmap at its original size, and
                // dontTransform skips the fitting used for display.
                glideManager.load(url).asBitmap().dontTransform().dontAnimate().into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                    @Override
                    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                        // Timestamp names keep each saved picture separate, and parent folders are
                        // created when missing.
                        String fileName = System.currentTimeMillis() + ".png";
                        String path = StoragePaths.photoDir + File.separator;
                        File file = new File(path, fileName);
                        try {
                            if (!file.exists()) {
                                if (!file.getParentFile().exists()) {
                                    file.getParentFile().mkdirs();
                                }
                                file.createNewFile();
                            }
                            FileOutputStream output = new FileOutputStream(file, true);
                            resource.compress(Bitmap.CompressFormat.JPEG, 100, output);
                            output.flush();
                            output.close();
                            Uri uri = Uri.fromFile(file);
                            // The media scanner broadcast makes the new file show up in gallery
                            // apps.
                            Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                            sendBroadcast(scannerIntent);
                            ToastUtil.showToast(BigPicActivity.this, "");
                        } catch (Exception e) {
                            ToastUtil.showToast(BigPicActivity.this, "");
                            e.printStackTrace();
                        }
                    }
                });

            }
        }
    }
}
