/*
 * Abstract base for animated views. It holds a scale factor based on screen width, an animating
 * flag that both stop and detaching from the window clear, and two listener slots that subclasses
 * call. Subclasses provide startAnimation, and this base never sets animating to true.
 */
package com.eldanex.anim.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

public abstract class GuaGuaAnimView extends View {

    protected float scale = 1f;

    protected boolean animating = false;

    protected GiftListener giftListener;
    protected DriverListener driverListener;

    public GuaGuaAnimView(Context context) {
        super(context);
        updateScale();
    }

    public GuaGuaAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateScale();
    }

    public abstract void startAnimation();

    private void updateScale() {
        // The scale is the display width over 720. A display 1080 px wide gives 1.5, and one 720
        // px wide gives 1.0.
        final Display defaultDisplay = ((WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // 以720宽度的屏幕为基准计算缩放比例
        scale = defaultDisplay.getWidth() / 720f;
    }

    public void stop() {
        this.animating = false;
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.animating = false;
    }

    public void setOnDriverListener(DriverListener listener) {
        this.driverListener = listener;
    }

    public void setOnGiftListener(GiftListener listener) {
        this.giftListener = listener;
    }

    public interface GiftListener {
        public void onGiftEvent();
    }

    public interface DriverListener {
        public void onDriverEvent();
    }

}
