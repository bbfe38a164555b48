/*
 * A Fresco SimpleDraweeView that swallows errors when setting a controller and can show a given
 * Drawable directly through its hierarchy. Clearing the controller and reading the current
 * drawable go through the same guard and through ImageUtils.
 */
package com.eldanex.qiqi.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.qiqi.utils.ImageUtils;

public class QiQiImageView extends SimpleDraweeView {

    public QiQiImageView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public QiQiImageView(Context context) {
        super(context);
    }

    public QiQiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setController(DraweeController draweeController) {
        // Any Throwable, errors included, is printed and dropped, so a failed call returns
        // normally.
        try {
            super.setController(draweeController);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setUrl(Uri uri) {
        setImageURI(uri);
    }

    public void clearController() {
        // Passing null goes through the same guarded setter.
        setController(null);
    }

    public Drawable getCurrentDrawable() {
        return ImageUtils.extractInnerDrawable(this);
    }

    public void setCurrentDrawable(Drawable drawable) {
        // A null drawable is ignored; otherwise the image is centre-cropped and set at full
        // progress, shown immediately.
        if (drawable != null) {
            getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            getHierarchy().setImage(drawable, 1f, true);
        }
    }
    
}
