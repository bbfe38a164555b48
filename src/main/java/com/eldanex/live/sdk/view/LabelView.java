/*
 * Draws a corner ribbon label in a square view: either a filled right triangle or a diagonal band
 * across one of four corners, with the text rotated 45 degrees to follow it. Attributes are read
 * from the LabelView styleable with defaults. Most setters convert dp or sp to pixels and
 * invalidate. onMeasure makes the view square and sizes it to fit the text laid on the diagonal.
 * onDraw takes the height as the side length and branches on fillTriangle and then on the exact
 * gravity value.
 */
package com.eldanex.live.sdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.eldanex.live.sdk.AppResources;

public class LabelView extends View {

    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path path = new Path();

    private String text;
    private int textColor;
    private float textSize;
    private boolean textBold;
    private boolean textAllCaps;
    private boolean fillTriangle;
    private int bgColor;
    private float minSize;
    private float padding;
    private int gravity;

    public LabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //load attributes from xml. User can config these attributes.
        loadAttributes(context, attrs);
        // Center alignment makes the x passed to drawText the middle of the text, which both text
        // helpers rely on.
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResources.styleable.LabelView);
        text = typedArray.getString(AppResources.styleable.LabelView_lv_text);
        textColor = typedArray.getColor(AppResources.styleable.LabelView_lv_text_color, Color.parseColor("#ffffff"));
        // The default is 11sp, converted and rounded by spToPx.
        textSize = typedArray.getDimension(AppResources.styleable.LabelView_lv_text_size, spToPx(11));
        textBold = typedArray.getBoolean(AppResources.styleable.LabelView_lv_text_bold, true);
        textAllCaps = typedArray.getBoolean(AppResources.styleable.LabelView_lv_text_all_caps, true);
        fillTriangle = typedArray.getBoolean(AppResources.styleable.LabelView_lv_fill_triangle, false);
        bgColor = typedArray.getColor(AppResources.styleable.LabelView_lv_background_color, Color.parseColor("#FF4081"));
        // The default depends on fillTriangle, so fillTriangle must be read first. At density 2
        // the default is 70px for a triangle and 100px for a band.
        minSize = typedArray.getDimension(AppResources.styleable.LabelView_lv_min_size, fillTriangle ? dpToPx(35) : dpToPx(50));
        padding = typedArray.getDimension(AppResources.styleable.LabelView_lv_padding, dpToPx(3.5f));
        // onDraw tests gravity with exact equality, so only TOP|LEFT, TOP|RIGHT, BOTTOM|LEFT and
        // BOTTOM|RIGHT draw anything; any other value leaves the view blank.
        gravity = typedArray.getInt(AppResources.styleable.LabelView_lv_gravity, Gravity.TOP | Gravity.LEFT);
        typedArray.recycle();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setTextSize(float textSize) {
        // Takes sp and stores pixels, while getTextSize returns pixels, so passing a getter result
        // back in scales it a second time.
        this.textSize = spToPx(textSize);
        invalidate();
    }

    public void setTextBold(boolean tf) {
        this.textBold = tf;
        invalidate();
    }

    public void setFillTriangle(boolean tf) {
        this.fillTriangle = tf;
        invalidate();
    }

    public void setTextAllCaps(boolean tf) {
        this.textAllCaps = tf;
        invalidate();
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        invalidate();
    }

    public void setMinSize(float minSize) {
        // Takes dp and stores pixels; getMinSize returns pixels.
        this.minSize = dpToPx(minSize);
        invalidate();
    }

    public void setPadding(float padding) {
        // Takes dp and stores pixels; getPadding returns pixels.
        this.padding = dpToPx(padding);
        invalidate();
    }

    public void setGravity(int gravity) {
        // Unlike the other setters this does not invalidate, so the new corner appears only on the
        // next redraw.
        this.gravity = gravity;
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public int getBgColor() {
        return bgColor;
    }

    public float getMinSize() {
        return minSize;
    }

    public float getPadding() {
        return padding;
    }

    public int getGravity() {
        return gravity;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The height is used as the side for both axes, which holds because onMeasure sets width
        // and height to the same value.
        int w = getHeight();
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setFakeBoldText(textBold);
        bgPaint.setColor(bgColor);
        // The shader and both shadow layers are reset on every draw because only the TOP|RIGHT
        // band branch sets them on these shared paints; without the reset, other corners drawn
        // later would inherit them.
        bgPaint.setShader(null);
        bgPaint.clearShadowLayer();
        textPaint.clearShadowLayer();
        float textHeight = textPaint.descent() - textPaint.ascent();
        // Triangle mode fills the half of the square on the corner side of the diagonal, with legs
        // of length w.
        if (fillTriangle) {
            if (gravity == (Gravity.TOP | Gravity.LEFT)) {
                path.reset();
                path.moveTo(0, 0);
                path.lineTo(0, w);
                path.lineTo(w, 0);
                path.close();
                canvas.drawPath(path, bgPaint);
                drawCornerText(w, -45, canvas,true);
            } else if (gravity == (Gravity.TOP | Gravity.RIGHT)) {
                path.reset();
                path.moveTo(w, 0);
                path.lineTo(0, 0);
                path.lineTo(w, w);
                path.close();
                canvas.drawPath(path, bgPaint);
                drawCornerText(w, 45, canvas,true);
            } else if (gravity == (Gravity.BOTTOM | Gravity.LEFT)) {
                path.reset();
                path.moveTo(0, w);
                path.lineTo(0, 0);
                path.lineTo(w, w);
                path.close();
                canvas.drawPath(path, bgPaint);
                drawCornerText(w, 45, canvas, false);
            } else if (gravity == (Gravity.BOTTOM | Gravity.RIGHT)) {
                path.reset();
                path.moveTo(w, w);
                path.lineTo(0, w);
                path.lineTo(w, 0);
                path.close();
                canvas.drawPath(path, bgPaint);
                drawCornerText(w, -45, canvas, false);
            }
        } else {
            // The band is padding*2+textHeight thick across its width; along the edges that
            // thickness measures times the square root of 2. For example, padding 7 and textHeight
            // 20 give 34*1.414, about 48.1px.
            double longSide = (padding * 2 + textHeight) * Math.sqrt(2);
            if (gravity == (Gravity.TOP | Gravity.LEFT)) {
                path.reset();
                // The band is the strip between the diagonal from (0,w) to (w,0) and a parallel
                // line longSide nearer the top-left corner along each edge.
                path.moveTo(0, (float) (w - longSide));
                path.lineTo(0, w);
                path.lineTo(w, 0);
                path.lineTo((float) (w - longSide), 0);
                path.close();
                canvas.drawPath(path, bgPaint);
                drawOffsetText(w, -45, canvas, textHeight, true);
            } else if (gravity == (Gravity.TOP | Gravity.RIGHT)) {
                // The gradient runs from the origin to a point just beyond the far corner along
                // the diagonal, so it spans the whole band. REPEAT only matters past that point.
                float sideLenght = (float) (w * Math.sqrt(2) + 2);
                textPaint.setShadowLayer(5.0f, -3.0f, 3.0f, getResources().getColor(AppResources.Color2.li_label_view_gradation));
                bgPaint.setShadowLayer(6.0f, -3.0f, 3.0f, getResources().getColor(AppResources.Color2.li_label_view_gradation2));
                bgPaint.setShader(new LinearGradient(0, 0, sideLenght, sideLenght, getResources().getColor(AppResources.Color2.li_label_view_color1), getResources().getColor(AppResources.Color2.li_label_view_color2), Shader.TileMode.REPEAT));
                path.reset();
                path.moveTo(0, 0);
                path.lineTo((float) longSide, 0);
                path.lineTo(w, (float) (w - longSide));
                path.lineTo(w, w);
                path.close();
                canvas.drawPath(path, bgPaint);
                drawOffsetText(w, 45, canvas, textHeight, true);
            } else if (gravity == (Gravity.BOTTOM | Gravity.LEFT)) {
                path.reset();
                path.moveTo(0, 0);
                path.lineTo(0, (float) (longSide));
                path.lineTo((float) (w - longSide), w);
                path.lineTo(w, w);
                path.close();
                canvas.drawPath(path, bgPaint);
                drawOffsetText(w, 45, canvas, textHeight, false);
            } else if (gravity == (Gravity.BOTTOM | Gravity.RIGHT)) {
                path.reset();
                path.moveTo(0, w);
                path.lineTo((float) (longSide), w);
                path.lineTo(w, (float) (longSide));
                path.lineTo(w, 0);
                path.close();
                canvas.drawPath(path, bgPaint);
                drawOffsetText(w, -45, canvas, textHeight, false);
            }
        }
    }

    private void drawOffsetText(int w, float degrees, Canvas canvas, float textHeight, boolean move) {
        canvas.save();
        canvas.rotate(degrees, w / 2f, w / 2f);
        // Shifts the text half the band thickness away from the diagonal, so it is centered in the
        // band. The sign depends on the rotation direction and on which side of the diagonal the
        // band lies.
        float dy = move ? -(padding * 2 + textHeight) / 2f : (padding * 2 + textHeight) / 2f;
        // Subtracting half of descent+ascent centers the glyphs vertically on w/2. w/2 is integer
        // division, so for w=101 the center is 50.
        float baseLineY = w / 2 - (textPaint.descent() + textPaint.ascent()) / 2 + dy;
        if (text != null)
            canvas.drawText(textAllCaps ? text.toUpperCase() : text, getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight()) / 2, baseLineY, textPaint);
        canvas.restore();
    }

    private void drawCornerText(int w, float degrees, Canvas canvas, boolean move) {
        canvas.save();
        canvas.rotate(degrees, w / 2f, w / 2f);
        // Moves the text a quarter side from the center toward the triangle. -w/4 is integer
        // division first: for w=102 it gives -25.
        float dy = move ? -w / 4 : w / 4;
        float baseLineY = w / 2 - (textPaint.descent() + textPaint.ascent()) / 2 + dy;
        if (text != null)
            canvas.drawText(textAllCaps ? text.toUpperCase() : text, getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight()) / 2, baseLineY, textPaint);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the width spec is used and the height spec is ignored, which keeps the view square.
        int mMeasureWidth = measureSize(widthMeasureSpec);
        setMeasuredDimension(mMeasureWidth, mMeasureWidth);
    }

    private int measureSize(int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            int padding = getPaddingLeft() + getPaddingRight();
            textPaint.setColor(textColor);
            textPaint.setTextSize(textSize);
            // Concatenating with "" turns null text into the string "null", so a null label is
            // measured as those four characters.
            int textWidth = (int) textPaint.measureText(text + "");
            textWidth += padding;
            // Multiplies by the square root of 2 to leave room for the text on the 45 degree
            // diagonal. For example, 60px of text plus padding gives 84.
            result = (int) (textWidth * Math.sqrt(2));
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
            // minSize is applied after the AT_MOST clamp, so it can exceed the parent's limit.
            // With a limit of 80 and minSize 100 the result is 100.
            result = Math.max((int) minSize, result);
        }
        return result;
    }

    protected int dpToPx(float dp) {
        float density = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
        // 3.5dp at density 2.75 is 9.625, which becomes 10.
        return (int) (dp * density + 0.5f);
    }

    protected int spToPx(float sp) {
        float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scaledDensity + 0.5f);
    }
}
