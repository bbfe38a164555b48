/*
 * Caps a ListView's height: when a non-negative maximum is set, measurement uses an AT_MOST spec
 * of that size in place of the parent's height spec. Example: a maximum of 600 turns a parent's
 * EXACTLY 1000 into at most 600.
 */
package com.eldanex.qiqi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 带有最大高度的ListView
 */
public class MaxHeightListView extends ListView {

    /**
     * -1 means no cap; any value from 0 up is used as the maximum.
     */
    private int maxHeight = -1;

    public MaxHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxHeightListView(Context context) {
        super(context);
    }

    public void setListViewMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSpec;
        if (this.maxHeight > -1) {
            heightSpec = MeasureSpec.makeMeasureSpec(this.maxHeight, MeasureSpec.AT_MOST);
        } else {
            heightSpec = heightMeasureSpec;
        }
        super.onMeasure(widthMeasureSpec, heightSpec);
    }
}
