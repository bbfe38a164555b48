/*
 * A reusable title bar that inflates its own layout, with left and right clickable areas holding
 * images, a centre title and a right text. Constructors inflate the layout into this view, cache
 * the child views and then apply any XML attributes: title, right text, left and right images, and
 * background. Attributes left out keep the layout's defaults. The public setters and getters
 * forward to the cached children, and background colour calls go to the inner root layout rather
 * than to this view.
 */
package com.eldanex.live.sdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.live.sdk.AppResources;

public class EaseTitleBar extends RelativeLayout {
    protected RelativeLayout leftLayout, rightLayout;
    protected ImageView leftImage, rightImage;
    protected TextView titleText;
    protected RelativeLayout rootLayout;
    private TextView rightText;

    /**
     * defStyle is ignored; this delegates to the two-argument constructor.
     */
    public EaseTitleBar(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    public EaseTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public EaseTitleBar(Context context) {
        super(context);
        // With null attributes, applyAttributes does nothing and the layout defaults stay.
        initViews(context, null);
    }

    private void initViews(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as the root attaches the children to this view; the findViewById
        // lookups below depend on it.
        inflater.inflate(AppResources.Layout2.eaes_widget_title_bar, this);

        leftLayout = (RelativeLayout) findViewById(AppResources.Id.left_layout);
        leftImage = (ImageView) findViewById(AppResources.Id.left_image);
        rightLayout = (RelativeLayout) findViewById(AppResources.Id.right_layout);
        rightImage = (ImageView) findViewById(AppResources.Id.right_image);
        titleText = (TextView) findViewById(AppResources.Id.title);
        rootLayout = (RelativeLayout) findViewById(AppResources.Id.root);
        rightText = (TextView) findViewById(AppResources.Id.titleBar_Right_tv);

        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs,
                    AppResources.styleable.EaseTitleBar);
            // title
            String title = typedArray.getString(AppResources.styleable.EaseTitleBar_titleBarTitle);
            // This local shadows the rightText field, so the field is reached through
            // this.rightText below.
            String rightText = typedArray.getString(AppResources.styleable.EaseTitleBar_titleBarRightText);
            // Only attributes that are present override what the layout already shows.
            if (title != null) titleText.setText(title);
            if (rightText != null) this.rightText.setText(rightText);
            // left image
            Drawable leftDrawable = typedArray.getDrawable(AppResources.styleable.EaseTitleBar_titleBarLeftImage);
            if (leftDrawable != null) {
                leftImage.setImageDrawable(leftDrawable);
            }
            // right image
            Drawable rightDrawable = typedArray.getDrawable(AppResources.styleable.EaseTitleBar_titleBarRightImage);
            if (rightDrawable != null) {
                rightImage.setImageDrawable(rightDrawable);
            }
            // background
            Drawable bgDrawable = typedArray.getDrawable(AppResources.styleable.EaseTitleBar_titleBarBackground);
            if (bgDrawable != null) {
                // The background goes on the inner root layout, the same target used by
                // setBackgroundColor.
                rootLayout.setBackgroundDrawable(bgDrawable);
            }
            // The TypedArray is recycled only after every attribute has been read.
            typedArray.recycle();
        }
    }

    public void setLeftImageResource(int resId) {
        leftImage.setImageResource(resId);
    }

    public void setRightImageResource(int resId) {
        rightImage.setImageResource(resId);
    }

    /**
     * Listeners are set on the whole layout, so taps anywhere in the area count, not just on the
     * image.
     */
    public void setLeftLayoutClickListener(OnClickListener listener) {
        leftLayout.setOnClickListener(listener);
    }

    public void setRightLayoutClickListener(OnClickListener listener) {
        rightLayout.setOnClickListener(listener);
    }

    public void setLeftLayoutVisibility(int visibility) {
        leftLayout.setVisibility(visibility);
    }

    public void setRightLayoutVisibility(int visibility) {
        rightLayout.setVisibility(visibility);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    @Override
    public void setBackgroundColor(int color) {
        rootLayout.setBackgroundColor(color);
    }

    /**
     * 获取 左边的layout
     */
    public RelativeLayout getLeftLayout() {
        return leftLayout;
    }

    /**
     * 获取 右边的layout
     */
    public RelativeLayout getRightLayout() {
        return rightLayout;
    }

    /**
     * Returns the right text view that the titleBarRightText attribute fills.
     */
    public TextView getTvRight() {
        return rightText;
    }

}
