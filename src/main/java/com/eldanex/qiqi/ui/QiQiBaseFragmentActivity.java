/*
 * Base fragment activity with the same window style, ActivityHelper and ComponentBinder wiring as
 * the plain base activity, plus RxJava subscription tracking. Subscriptions are collected through
 * addSubscription into a composite that is created only when first needed, and they are cleared on
 * destroy together with the binder and the image memory cache. isStarted reports the helper's
 * resumed flag, so the toast helpers show text only between onResume and onPause.
 */
package com.eldanex.qiqi.ui;

import android.content.Intent;
import android.os.Bundle;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eldanex.modules.app.BaseFragmentActivity;
import com.eldanex.modules.util.ToastUtils;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.net2.LogAgent;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class QiQiBaseFragmentActivity extends BaseFragmentActivity {

    protected ComponentBinder binder;
 	protected boolean keepAlive = false;
	private ActivityHelper helper;
	/**
	 * Null until the first non-null subscription is added; onDestroy checks for that.
	 */
	protected CompositeSubscription subscriptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The screens draw their own title bar (or none): the window gets no action bar.
		getTheme().applyStyle(isTitleEnabled() ? R.style.QiqiTitleWindow : R.style.QiqiNoTitleWindow, true);
		super.onCreate(savedInstanceState);
		LogAgent.getInstance().startTime=System.currentTimeMillis();
		helper = new ActivityHelper(this);
		binder = new ComponentBinder(this);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		helper.onStart();
 	}
	

	@Override
	protected void onResume() {
		super.onResume();
		
		LogAgent.getInstance().reportSession(getClass().toString(), 1);
		helper.onResume();

 	}

	@Override
	protected void onPause() {
		super.onPause();
		// Unlike in the plain base activity, the helper is paused before the screen name is
		// recorded.
		helper.onPause();
		LogAgent.getInstance().packageName = getClass().toString();
	}

	@Override
	protected void onStop() {
		super.onStop();
		helper.onStop();
	}

	@Override
	protected void onDestroy() {
		binder.release();
		ImageLoader.getInstance().clearMemoryCache();
		if(subscriptions != null) {
			// clear unsubscribes every added subscription and empties the composite, so no
			// subscription outlives the screen.
			subscriptions.clear();
		}
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

 	}

	
	@Override
	protected boolean isStarted() {
		// Returns resumed, not started: after onStart but before onResume this is still false.
		return helper.isResumed();
	}

	protected void showToast(String tip) {
		if (isStarted()) {
			ToastUtils.show(this, tip, true);
		}
	}

	protected void showToast(int resource) {
		if (isStarted()) {
			ToastUtils.show(this, resource, true);
		}
	}

	protected void addSubscription(Subscription subscription) {
		// A null subscription is ignored, and no composite is created for it.
		if(subscription != null) {
			if(subscriptions == null){
				subscriptions = new CompositeSubscription();
			}
			subscriptions.add(subscription);
		}
	}
	
}
