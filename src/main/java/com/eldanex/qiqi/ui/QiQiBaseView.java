/*
 * Frame layout base whose ComponentBinder lets subclasses register event callbacks and receivers
 * that are dropped when the view is detached from its window.
 */
package com.eldanex.qiqi.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class QiQiBaseView extends FrameLayout {
    /**
     * 管理所注册的通知和接受广播接受器
     */
    protected ComponentBinder binder;

    public QiQiBaseView(Context context) {
        super(context);
        binder = new ComponentBinder(context);
    }

    public QiQiBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        binder = new ComponentBinder(context);
    }

    public QiQiBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binder = new ComponentBinder(context);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Any exception from release is printed and swallowed, and it also skips
        // super.onDetachedFromWindow, because that call is inside the same try.
        try {
            binder.release();
            super.onDetachedFromWindow();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
