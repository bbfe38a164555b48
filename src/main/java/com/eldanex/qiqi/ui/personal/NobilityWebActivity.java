/*
 * Hosts the noble-centre screen: it inflates the nobility layout, sets the title and turns off
 * swipe-back through the base activity's hook.
 */
package com.eldanex.qiqi.ui.personal;

import android.os.Bundle;

import com.eldanex.qiqi.R;
import com.eldanex.qiqi.ui.QiQiBaseFragmentActivity;

public class NobilityWebActivity extends QiQiBaseFragmentActivity{

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qiqi_activity_nobility);
		setTitle(R.string.qiqi_privilege_nobility);
	}
	
	@Override
	protected boolean isSwipeBackEnabled() {
		return false;
	}
}
