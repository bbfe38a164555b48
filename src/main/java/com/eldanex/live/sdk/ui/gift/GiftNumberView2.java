package com.eldanex.live.sdk.ui.gift;

import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Shows the count of a gift being sent ("x12") and pops it up each time the count changes; the
 * last count of a run pops bigger. The animator listener hears when each pop ends.
 */
public class GiftNumberView2 extends View {

    /** Told each count the view shows. */
    public interface OnNumberDrawingListener {
        void onNumberDrawn(int number);
    }

    /** An animator listener whose callbacks do nothing until overridden. */
    public static class SimpleAnimatorListener extends AnimatorListenerAdapter {
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int number;
    private SimpleAnimatorListener animatorListener;
    private OnNumberDrawingListener drawingListener;
    private AnimatorSet animator;

    public GiftNumberView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.YELLOW);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 28, getResources().getDisplayMetrics()));
    }

    /**
     * The kind of count (100: stepped up to the amount sent, 101: a combo); both are shown alike.
     */
    public void setType(int type) {
    }

    public void setSimpleAnimatorListener(SimpleAnimatorListener listener) {
        animatorListener = listener;
    }

    public void setOnNumberDrawingListener(OnNumberDrawingListener listener) {
        drawingListener = listener;
    }

    public void setNumber(int number) {
        show(number, 1.5f);
    }

    /** Shows the last count of a run. */
    public void setLastNumber(int number) {
        show(number, 2.0f);
    }

    private void show(int number, float popScale) {
        this.number = number;
        requestLayout();
        invalidate();
        if (drawingListener != null) {
            drawingListener.onNumberDrawn(number);
        }
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
        animator = new AnimatorSet();
        animator.playTogether(ObjectAnimator.ofFloat(this, "scaleX", popScale, 1f),
                ObjectAnimator.ofFloat(this, "scaleY", popScale, 1f));
        animator.setDuration(200);
        if (animatorListener != null) {
            animator.addListener(animatorListener);
        }
        animator.start();
    }

    private String text() {
        return "x" + number;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int width = (int) Math.ceil(paint.measureText(text())) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(metrics.descent - metrics.ascent) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawText(text(), getPaddingLeft(), getPaddingTop() - paint.getFontMetrics().ascent, paint);
    }
}
