/*
 * Shows the fan-group badge screen from its layout under the privilege badge title, with
 * swipe-back turned off.
 */
package com.eldanex.qiqi.ui.personal;

import android.os.Bundle;

import com.eldanex.qiqi.R;
import com.eldanex.qiqi.ui.QiQiBaseFragmentActivity;

/**
 * 粉丝团荣誉徽章页
 */
public class NewFansGroupManagerActivity extends QiQiBaseFragmentActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qiqi_activity_new_fans_group_manager);

        setTitle(R.string.qiqi_privilege_badge);
    }

    @Override
    protected boolean isSwipeBackEnabled()
    {
        return false;
    }

}
