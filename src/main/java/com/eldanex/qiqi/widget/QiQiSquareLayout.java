/*
 * Measures as a square whose side is the width allowed by the parent, and measures the children
 * within that square.
 */
package com.eldanex.qiqi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class QiQiSquareLayout extends RelativeLayout {
    public QiQiSquareLayout(Context context) {
        super(context);
    }

    public QiQiSquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QiQiSquareLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /*
    * 要求的高宽等于宽
    */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with 0 yields the spec's size for AT_MOST or EXACTLY and 0 for
        // UNSPECIFIED; the variables now hold sizes, not specs.
        widthMeasureSpec = getDefaultSize(0, widthMeasureSpec);
        heightMeasureSpec = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        // The measured width becomes an EXACTLY spec for both axes. Example: width EXACTLY 300
        // with height AT_MOST 800 measures as 300×300.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        super.onMeasure(childWidthSpec, childWidthSpec);
    }
}
