/*
 * Shows the qiqi_activity_friend_user layout under the qiqi_friend_i_and_ta title and turns
 * swipe-back off by returning false from isSwipeBackEnabled.
 */
package com.eldanex.qiqi.ui.friend;

import android.os.Bundle;

import com.eldanex.qiqi.R;
import com.eldanex.qiqi.ui.QiQiBaseFragmentActivity;

public class IandTaUserActivity extends QiQiBaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qiqi_activity_friend_user);
        setTitle(R.string.qiqi_friend_i_and_ta);
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

}
