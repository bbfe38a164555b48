/*
 * Shows the qiqi_activity_medal layout under the privilege-medal title, and answers false to
 * isSwipeBackEnabled from its base activity.
 */
package com.eldanex.qiqi.ui.personal;

import android.os.Bundle;

import com.eldanex.qiqi.R;
import com.eldanex.qiqi.ui.QiQiBaseFragmentActivity;

/**
 * <p>Description: 特权
 */
public class MedalActivity extends QiQiBaseFragmentActivity {

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qiqi_activity_medal);
		
		setTitle(R.string.qiqi_privilege_medal);
		
	}

	@Override
	protected boolean isSwipeBackEnabled() {
		return false;
	}

}
