/*
 * Base activity that adds shared lifecycle handling to every screen built on it. It picks the
 * title or no-title window style, then creates an ActivityHelper for analytics and foreground
 * tracking and a ComponentBinder whose registrations are dropped on destroy. Resume and pause
 * report the screen to LogAgent before the helper is told. The loading calls are guarded by a flag
 * so that at most one dialog is shown at a time, and the left title button logs a click and then
 * finishes.
 */
package com.eldanex.qiqi.ui;

import android.os.Bundle;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eldanex.modules.app.BaseActivity;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.net2.LogAgent;

/**
 * 
 * 所有Activity
 */

public class QiQiBaseActivity extends BaseActivity {
	  /**
     * 管理所注册的通知和接受广播接受器.自动移除
     */
    protected ComponentBinder binder;
    
	private ActivityHelper activityHelper;
	
	private boolean loadingShown = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
    	// Set before super.onCreate, so the start time comes before the base class setup.
    	LogAgent.getInstance().startTime=System.currentTimeMillis();
		// The screens draw their own title bar (or none): the window gets no action bar.
		getTheme().applyStyle(isTitleEnabled() ? R.style.QiqiTitleWindow : R.style.QiqiNoTitleWindow, true);
		// The style is applied before super.onCreate so that the window is built with it.
		super.onCreate(savedInstanceState);

		activityHelper = new ActivityHelper(this);
	
		binder = new ComponentBinder(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogAgent.getInstance().reportSession(getClass().toString(), 1);
		activityHelper.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Records the class name of the screen being left.
		LogAgent.getInstance().packageName = getClass().toString();
		activityHelper.onPause();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		activityHelper.onStop();
	}
  
	@Override
	protected void onDestroy() {
		// Registrations are released before super.onDestroy, while the binder's context is still
		// valid.
		binder.release();

		// The image loader's memory cache is shared, so destroying any screen built on this class
		// empties it for all of them.
		ImageLoader.getInstance().clearMemoryCache();
		super.onDestroy();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	
	}

	@Override
	protected boolean isSwipeBackEnabled() {
		return false;
	}

	protected void showLoading(String message, boolean showProgressBar, boolean cancelable) {
		// Repeated calls are ignored until hideLoading resets the flag, so no dialog is lost
		// without being dismissed.
		if (loadingShown == false) {
			activityHelper.showLoading(message, showProgressBar, cancelable);
			loadingShown = true;
		}
	}

	protected void showDefaultLoading() {
		if (loadingShown == false) {
			activityHelper.showLoading("", false, false);
			loadingShown = true;
		}
	}

	protected void hideLoading() {
		if (loadingShown) {
			activityHelper.dismissLoading();
			loadingShown = false;
		}
	}
	
	@Override
	public void onLeftBtnClick(View v) {
		super.onLeftBtnClick(v);
		LogAgent.getInstance().onClick(v, getClass().toString(), 1, "返回", 5, 1);
		finish();
	}
}
