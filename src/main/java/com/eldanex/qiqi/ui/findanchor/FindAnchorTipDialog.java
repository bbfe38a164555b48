/*
 * Bottom-anchored dialog that shows an anchor's first visit media as a rounded image, the anchor's
 * picture in an arc icon, and OK and cancel buttons. The constructor inflates the layout, picks
 * the image URL, starts loading and sizes the views through applyLayoutParams. onGlobalLayout then
 * runs after the first real layout and shrinks the image once if the content is taller than the
 * measured space. show places the window at the bottom, 50dp above the edge. Button clicks report
 * to the DialogInterface.OnClickListener before dismissing, and dismiss() then notifies the
 * DismissCallback if one is set.
 */
package com.eldanex.qiqi.ui.findanchor;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.modules.widget.GButton;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.model.AnchorVisitUrl;
import com.eldanex.qiqi.model.FindAnchorBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.lang.ref.WeakReference;

public class FindAnchorTipDialog extends Dialog implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {

    private DialogInterface.OnClickListener clickListener;
    public GButton cancelButton;
    public GButton okButton;
    private ImageView anchorImage;
    private ArcImageView infoIcon;
    private View contentView;
    /**
     * Side of the square image in px; onGlobalLayout may reduce it once.
     */
    private float imageSize;
    private float horizontalMargin;
    /**
     * Guards the one-time shrink, because below API 16 the layout listener is never removed and
     * keeps firing.
     */
    private boolean layoutAdjusted = false;
    private DisplayImageOptions options;
	private DismissCallback dismissCallBack;

    @SuppressLint("InflateParams")
    public FindAnchorTipDialog(Context context, FindAnchorBean anchor, float imageSize, float horizontalMargin, Drawable bg) {
        super(context, R.style.gAlertDialogTheme);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        this.imageSize = imageSize;
        this.horizontalMargin = horizontalMargin;

        // No memory cache, disk cache only, with 7dp rounded corners for the loaded image.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(null)
                .showImageForEmptyUri(null)
                .showImageOnFail(null)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(NetworkUtils.dpToPx(context, 7.0F)))
                .build();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        contentView = inflater.inflate(R.layout.qiqi_find_anchor_tip_interact_dialog, null);
        // Registered before setContentView, so the first layout pass is observed.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);

        setContentView(contentView);

        okButton = (GButton) contentView.findViewById(R.id.button_ok);
        cancelButton = (GButton) contentView.findViewById(R.id.button_cancel);
        anchorImage = (ImageView) contentView.findViewById(R.id.fa_anchor_image);
        infoIcon = (ArcImageView) contentView.findViewById(R.id.qiqi_anchor_info_icon);

        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        ImageView imgView = (ImageView) contentView.findViewById(R.id.fa_img_bg);

        // Only the first visit entry is used: mediaType 1 takes fileUrl, 2 takes thumbUrl, and any
        // other type or an empty list leaves the URL empty, so only the default image is shown.
        final String imageUrl;
        if (anchor.visitUrls != null && anchor.visitUrls.size() > 0) {
            AnchorVisitUrl url = anchor.visitUrls.get(0);
            if (url.mediaType == 1) {
                imageUrl = url.fileUrl;
            } else if (url.mediaType == 2) {
                imageUrl = url.thumbUrl;
            } else {
                imageUrl = "";
            }
        } else {
            imageUrl = "";
        }

        if (!TextUtils.isEmpty(imageUrl)) {
            // The default head is set first, so the view is not blank while loading; the failure
            // callback does nothing, so on failure the default stays.
            loadDefaultImage(context);
            ImageLoader.getInstance().displayImage(imageUrl, anchorImage, options,
                    new ImageLoadingListener() {
                
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view,
                              FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view,
                              Bitmap loadedImage) {
                    // Center-crops the loaded bitmap to a 480x480 thumbnail before wrapping it in
                    // a drawable.
                    loadedImage = ThumbnailUtils.extractThumbnail(loadedImage, 480, 480);
                    com.b.a.b.c.e_2.a_2 e = new com.b.a.b.c.e_2.a_2(loadedImage, 20, 0);
                    anchorImage.setImageDrawable(e);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        } else {
            loadDefaultImage(context);
        }
        
        imgView.setImageDrawable(bg);

        infoIcon.setStartAngleOffset(0.0F);
        infoIcon.setSweepAngle(360.0F);

        // Applies the constructor sizes at once; onGlobalLayout may apply smaller ones later.
        applyLayoutParams();
        
        // With no anchor picture the icon only shows the loading placeholder.
        if (anchor.anchorPic != null) {
            WeakImageLoadListener listener = new WeakImageLoadListener(this);
            infoIcon.setUrl(Uri.parse(anchor.anchorPic));
        } else {
            showLoadingIcon();
        }
    }

    private void loadDefaultImage(Context context) {
        Bitmap bitmapLoadingIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.qiqi_icon_default_head);
        com.b.a.b.c.e_2.a_2 e = new com.b.a.b.c.e_2.a_2(bitmapLoadingIcon, 20, 0);
        anchorImage.setImageDrawable(e);
    }

    private void applyLayoutParams() {
        // The casts require these views to sit in a RelativeLayout and a FrameLayout in the
        // inflated layout; any other parent throws ClassCastException.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) anchorImage.getLayoutParams();
        params.width = (int) imageSize;
        params.height = (int) imageSize;
        anchorImage.setLayoutParams(params);

        View contentContainer = contentView.findViewById(R.id.interact_content);
        FrameLayout.LayoutParams contentParams = (FrameLayout.LayoutParams) contentContainer.getLayoutParams();
        contentParams.leftMargin = (int) horizontalMargin;
        contentParams.rightMargin = (int) horizontalMargin;
        contentContainer.setLayoutParams(contentParams);

        RelativeLayout.LayoutParams infoParams = (RelativeLayout.LayoutParams) infoIcon.getLayoutParams();
        // Puts the icon 50dp above the image's bottom edge so it overlaps the image; for a 300px
        // image at 2px per dp the top margin is 300-100 = 200.
        infoParams.topMargin = (int) (imageSize - NetworkUtils.dpToPx(getContext(), 50.0F));
        infoIcon.setLayoutParams(infoParams);
    }

    private void showLoadingIcon() {
        infoIcon.getHierarchy().setPlaceholderImage(R.drawable.qiqi_medal_loading);
    }

    @Override
    public void show() {
        super.show();
        // Window settings are applied after super.show, once the window exists.
        getWindow().setWindowAnimations(R.style.bottomWindowAnim);
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = d.getWidth();
        // verticalMargin is a fraction of the display height: 50dp at 3px per dp on a 1920px
        // display gives 150/1920 ≈ 0.078.
        params.verticalMargin = NetworkUtils.dpToPx(getContext(), 50.0F) / (float) d.getHeight();
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        getWindow().setAttributes(params);

    }



    @Override
    public void onClick(View v) {
        // The listener is told which button was pressed before dismiss(), so it still sees the
        // dialog showing.
        switch (v.getId()) {
            case R.id.button_ok:
                if (clickListener != null) {
                    clickListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
                }
                dismiss();
                break;

            case R.id.button_cancel:
                if (clickListener != null) {
                    clickListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
                }
                dismiss();
                break;

            // Closes without notifying the click listener, but the dismiss callback still runs.
            case R.id.button_close:
                dismiss();
                break;
        }
    }

    public void setOnClickListener(DialogInterface.OnClickListener listener) {
        clickListener = listener;
    }
    
    public void setOnDismissCallBack(DismissCallback callBack) {
    	dismissCallBack=callBack;
    }


	/**
	 * Runs the callback after the window is gone; any path that calls this method triggers it.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
		 if (dismissCallBack != null) {
			 dismissCallBack.onDismiss();
		 }
	}


	
	public interface DismissCallback{
		public void onDismiss();
	}

    /**
     * Holds the dialog only weakly, so a pending image load does not keep a closed dialog in
     * memory; on failure it swaps in the loading placeholder, and success changes nothing.
     */
    static class WeakImageLoadListener extends SimpleImageLoadingListener {
        private WeakReference<FindAnchorTipDialog> dialogRef;

        public WeakImageLoadListener(FindAnchorTipDialog dialog) {
            dialogRef = new WeakReference<FindAnchorTipDialog>(dialog);
        }

        private void handleResult(boolean succeed){
            FindAnchorTipDialog dialog = dialogRef.get();
            if (dialog != null) {
                if (!succeed) {
                    dialog.showLoadingIcon();
                }
            }
        }

        @Override
        public void onLoadingFailed(String imageUri, View view,
                FailReason failReason) {
            handleResult(false);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view,
                Bitmap loadedImage) {
            handleResult(true);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onGlobalLayout() {
        // Leaves 20dp of slack. Before the view is laid out its height is 0, so the method returns
        // and stays registered for the next pass.
        float selfHeight = contentView.getHeight() - NetworkUtils.dpToPx(getContext(), 20.0F);
        if (selfHeight <= 0) return;
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        
        if (!layoutAdjusted) {
            layoutAdjusted = true;
            // Space taken by the parts around the image; shrink the image if everything does not fit
            float other = NetworkUtils.dpToPx(getContext(), 60.0F) + NetworkUtils.dpToPx(getContext(), 50.0F) +
                    NetworkUtils.dpToPx(getContext(), 13.0F) + NetworkUtils.dpToPx(getContext(), 108.0F);
            
            // Example at 1px per dp: content 500px gives selfHeight 480; an image of 300 needs
            // 531, so it shrinks to 480 - 231 = 249.
            if ((imageSize + other) > selfHeight) {
                imageSize = selfHeight - NetworkUtils.dpToPx(getContext(), 50.0F) -
                        NetworkUtils.dpToPx(getContext(), 60.0F) -
                        NetworkUtils.dpToPx(getContext(), 13.0F) -
                        NetworkUtils.dpToPx(getContext(), 108.0F);
                // Centers the smaller image: a 400px wide content gives (400 - 249) / 2 = 75.5,
                // and applyLayoutParams truncates that to 75.
                horizontalMargin = (contentView.getWidth() - imageSize) / 2.0f;
                
                applyLayoutParams();
            }
        }
    }
}
