package com.eldanex.qiqi.ui.home;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

import com.eldanex.qiqi.ui.QiQiBaseFragment;

/**
 * The tab host of MainTabActivity (android.R.id.tabhost in qiqi_activity_tabmain). Beyond the
 * support library's host, it tells a tab's fragment that its tab was opened (the personal tab
 * fetches the balance then), with the fragment of the tab left.
 */
public class QiQiFragmentTabHost extends FragmentTabHost {

    private FragmentManager manager;
    /** The tab last opened (TabHost already shows the new one when it reports a change). */
    private String openTag;

    public QiQiFragmentTabHost(Context context) {
        super(context);
    }

    public QiQiFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setup(Context context, FragmentManager manager, int containerId) {
        super.setup(context, manager, containerId);
        this.manager = manager;
    }

    @Override
    public void onTabChanged(final String tabId) {
        final Fragment left = manager == null || openTag == null || openTag.equals(tabId)
                ? null : manager.findFragmentByTag(openTag);
        openTag = tabId;
        super.onTabChanged(tabId);
        // the host's transaction runs on the main looper: the opened fragment exists after it
        post(new Runnable() {
            @Override
            public void run() {
                Fragment opened = manager == null ? null : manager.findFragmentByTag(tabId);
                if (opened instanceof QiQiBaseFragment.TabOpenedListener && opened.isAdded()) {
                    ((QiQiBaseFragment.TabOpenedListener) opened).onTabOpened(left);
                }
            }
        });
    }
}
