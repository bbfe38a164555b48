/*
 * Stacks two QiQiImageViews and lets callers address them as a logical above layer and a logical
 * below layer. The aboveActive flag records which physical view plays the above role, and
 * swapImages flips it. setAboveDrawable cross-fades the visible layer to a new image, while
 * setBelowDrawable preloads the hidden layer at alpha 0. setAlphas blends the two, and swapImages
 * then brings the below layer to the front. Each view's tag holds the url passed with it, which
 * the tag getters read back.
 */
package com.eldanex.qiqi.ui.findanchor;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.eldanex.modules.util.Logger2;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.utils.ImageUtils;
import com.eldanex.qiqi.widget.QiQiImageView;
import com.nineoldandroids.view.ViewHelper;

public class FindAnchorBlurryLayout extends FrameLayout {

    /**
     * When true, aboveImage is the logical above layer; when false, belowImage is. Every getter
     * and setter branches on this flag.
     */
    private boolean aboveActive = true;

    private QiQiImageView aboveImage, belowImage;

    private View container;

    private Context context;

    public FindAnchorBlurryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflating with this layout as the parent attaches the inflated children directly, so
        // container is this view.
        container = View.inflate(context, R.layout.qiqi_find_anchor_blurry_layout, this);
        aboveImage = (QiQiImageView) container.findViewById(R.id.fa_img_bg_above);
        belowImage = (QiQiImageView) container.findViewById(R.id.fa_img_bg_below);
    }

    /**
     * A null drawable is only logged and both layers stay unchanged. Otherwise the logical above
     * layer fades over 300 ms from its current image to the new one. An existing
     * TransitionDrawable is first unwrapped to its layer 1, the end image, so transitions never
     * nest.
     */
    public void setAboveDrawable(Drawable drawable, String url) {
        if (drawable == null) {
            Logger2.debug("FindAnchorBlurryLayout", "setAboveDrawable drawable null");
        } else {
        	if (aboveActive) {
                Drawable beforeDrawable = aboveImage.getCurrentDrawable();
                if (beforeDrawable instanceof TransitionDrawable) {
                    TransitionDrawable drawableTemp = (TransitionDrawable) beforeDrawable;
                    beforeDrawable = drawableTemp.getDrawable(1);
                }
                Logger2.debug("FindAnchorBlurryLayout", "isRightOrder setAboveDrawable beforeDrawable:" + beforeDrawable + ",drawable ："+drawable);
                TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[] { beforeDrawable, drawable });
                transitionDrawable.startTransition(300);// 动画
                aboveImage.setCurrentDrawable(transitionDrawable);
                aboveImage.setTag(url);
                ViewHelper.setAlpha(aboveImage, 1f);
            } else {
                Drawable beforeDrawable = belowImage.getCurrentDrawable();
                if (beforeDrawable instanceof TransitionDrawable) {
                    TransitionDrawable drawableTemp = (TransitionDrawable) beforeDrawable;
                    beforeDrawable = drawableTemp.getDrawable(1);
                }
                Logger2.debug("FindAnchorBlurryLayout", "setAboveDrawable beforeDrawable:" + beforeDrawable + ",drawable ："+drawable);
                TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[] { beforeDrawable, drawable });
                transitionDrawable.startTransition(300);// 动画
                belowImage.setCurrentDrawable(transitionDrawable);
                belowImage.setTag(url);
                ViewHelper.setAlpha(belowImage, 1f);
            }	
        }  
    }

    /**
     * Loads the logical below layer but keeps it fully transparent until setAlphas or swapImages
     * reveals it; unlike setAboveDrawable it has no null check and no fade.
     */
    public void setBelowDrawable(Drawable drawable, String url) {
        if (aboveActive) {
            belowImage.setCurrentDrawable(drawable);
            belowImage.setTag(url);
            ViewHelper.setAlpha(belowImage, 0f);
        } else {
            aboveImage.setCurrentDrawable(drawable);
            aboveImage.setTag(url);
            ViewHelper.setAlpha(aboveImage, 0f);
        }
    }

    /**
     * Picks the physical view according to aboveActive and returns whatever
     * ImageUtils.extractInnerDrawable yields for it.
     */
    public Drawable getAboveDrawable() {
        Drawable ret = null;
        if (aboveActive) {
            aboveImage.getCurrentDrawable();
            ret = ImageUtils.extractInnerDrawable(aboveImage);
        } else {
            ret = ImageUtils.extractInnerDrawable(belowImage);
        }
        return ret;
    }

    public Drawable getBelowDrawable() {
        Drawable ret = null;
        if (aboveActive) {
            ret = ImageUtils.extractInnerDrawable(belowImage);
        } else {
            ret = ImageUtils.extractInnerDrawable(aboveImage);
        }
        return ret;
    }

    /**
     * Returns the tag of the logical above layer, as set by setAboveDrawable or by swapImages.
     */
    public Object getAboveDrawableTag() {
        Object ret = null;
        if (aboveActive) {
            ret = aboveImage.getTag();
        } else {
            ret = belowImage.getTag();
        }
        return ret;
    }

    public Object getBelowDrawableTag() {
        Object ret = null;
        if (aboveActive) {
            ret = belowImage.getTag();
        } else {
            ret = aboveImage.getTag();
        }
        return ret;
    }

    /**
     * 交换两层图片
     */
    public void swapImages(Drawable drawable, String nextLocationUrl) {
        // With aboveActive true: belowImage turns opaque, moves to the front and takes the new url
        // tag. aboveImage turns transparent and gets the new drawable. The flag then flips to
        // false, so belowImage is now the logical above layer.
        if (aboveActive) {
            ViewHelper.setAlpha(belowImage, 1f);
            ViewHelper.setAlpha(aboveImage, 0f);
            belowImage.bringToFront();
            belowImage.setTag(nextLocationUrl);
            aboveImage.setCurrentDrawable(drawable);
        } else {
            ViewHelper.setAlpha(aboveImage, 1f);
            ViewHelper.setAlpha(belowImage, 0f);
            aboveImage.bringToFront();
            aboveImage.setTag(nextLocationUrl);
            belowImage.setCurrentDrawable(drawable);
        }
        aboveActive = !aboveActive;
        // bringToFront changes the order of the children, so a relayout and a redraw are
        // requested.
        requestLayout();
        invalidate();
    }

    /**
     * alphaFirst always goes to the logical above layer and alphaSecond to the below one; for
     * example, (1, 0) shows only the above layer.
     */
    public void setAlphas(float alphaFirst, float alphaSecond) {
        if (aboveActive) {
            ViewHelper.setAlpha(aboveImage, alphaFirst);
            ViewHelper.setAlpha(belowImage, alphaSecond);
        } else {
            ViewHelper.setAlpha(belowImage, alphaFirst);
            ViewHelper.setAlpha(aboveImage, alphaSecond);
        }
    }

}
