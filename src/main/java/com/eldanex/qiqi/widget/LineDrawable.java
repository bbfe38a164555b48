/*
 * Draws one horizontal line along the bottom edge of its bounds, shortened at both ends by an
 * inset worked out from the screen width. Instances come only from create, which passes the level
 * through widthForLevel and stores the result and the stroke width with applyStroke. setLevel
 * repeats that step later, and draw reads both stored values. getPadding reports 11dp of top and
 * bottom padding until disablePadding is called.
 */
package com.eldanex.qiqi.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.qiqi.utils.UiUtils;

public class LineDrawable extends Drawable {
    private Context context;
    private Paint paint ;
    private int strokeWidth;
    private int inset;
    private boolean paddingEnabled;
    
    /**
     * Private, so create is the only way to build one, and inset and stroke width are always set
     * before the first draw.
     */
    private LineDrawable(Context context) {
        paint=new Paint();
        paint.setColor(0xFFF92E3F);
        this.context = context;
        paddingEnabled = true;
    }
    
    public void setColor(int color){
    	paint.setColor(color);
    }
    
    public static Drawable create(Context context, int level, int strokeWidth) {
        LineDrawable drawable = new LineDrawable(context);
        drawable.applyStroke(widthForLevel(level), strokeWidth);
        return drawable;
    }

    public void setLevel(int level, int strokeWidth) {
        applyStroke(widthForLevel(level), strokeWidth);
    }

    /**
     * With a 1080px screen, level 2 gives 1080/12 = 90, level 3 gives 45, and any other level
     * gives 1080/48 = 22 after integer division.
     */
    public static int widthForLevel(int level) {
        int width;
        int screenWidth = UiUtils.getScreenWidth();
        switch (level) {
            case 2:
            width = screenWidth / 12;
            break;
            case 3:
            width = screenWidth / 24;
            break;
            default:
            width = screenWidth / 48;
            break;
        }
        return width;
    }
    
    /**
     * The paint's stroke width is updated here too, so draw and the stored field stay in step.
     */
    private void applyStroke(int inset, int strokeWidth) {
        this.inset = inset;
        this.strokeWidth = strokeWidth;
        paint.setStrokeWidth(strokeWidth);
    }
    
    public void disablePadding() {
        paddingEnabled = false;
    }
    
    @Override
    public void setAlpha(int alpha) {
        
    }
    
    @Override
    public void setColorFilter(ColorFilter cf) {
        
    }
    
    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
    
    @Override
    protected boolean onStateChange(int[] state) {
        return super.onStateChange(state);
    }
    
    @Override
    public boolean getPadding(Rect padding) {
        // The same 11dp value is used above and below the content.
        if (paddingEnabled) {
            padding.set(0, NetworkUtils.dipToPx(context, 11.0F),0, NetworkUtils.dipToPx(context, 11.0F));
            return true;
        }
        return false;
    }
    
    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
    }
    
    @Override
    public void draw(Canvas canvas) {
        Rect bounds = this.getBounds();
        int left = bounds.left;
        int right = bounds.right;
        int bottom = bounds.bottom;
        // The line's y is raised by half the stroke (5 >> 1 = 2 for a 5px stroke) so the whole
        // stroke stays inside the bounds; with bounds 0..1080 and inset 90 it runs from x 90 to
        // 990.
        canvas.drawLine(left + inset, bottom - (strokeWidth >> 1),
               right - inset, bottom - (strokeWidth >> 1), paint);
    }
}
