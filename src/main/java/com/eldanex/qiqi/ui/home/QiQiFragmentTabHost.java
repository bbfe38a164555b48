package com.eldanex.qiqi.ui.home;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

/**
 * The tab host of MainTabActivity (android.R.id.tabhost in qiqi_activity_tabmain).
 */
public class QiQiFragmentTabHost extends FragmentTabHost {

    public QiQiFragmentTabHost(Context context) {
        super(context);
    }

    public QiQiFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
