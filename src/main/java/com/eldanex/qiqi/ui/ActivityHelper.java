/*
 * Tracks one activity's resume state and the app's foreground/background switches, using a static
 * timestamp shared by every instance. Each base activity creates one in onCreate, which registers
 * the activity with LogAgent at once, and then forwards its lifecycle calls. onResume may request
 * init after a long absence, and onStop records the background time and flushes buffered logs. It
 * also holds the loading dialog shown for its activity.
 */
package com.eldanex.qiqi.ui;

import android.app.Activity;
import android.app.Dialog;

import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.ToastUtils;
import com.eldanex.qiqi.Constants;
import com.eldanex.qiqi.request.SystemRequest;
import com.eldanex.qiqi.net2.Analytics;
import com.eldanex.qiqi.net2.LogAgent;
import com.eldanex.qiqi.net2.LogBuffer;
import com.eldanex.qiqi.utils.AppState;
import com.eldanex.qiqi.utils.UiUtils;

public class ActivityHelper {

	private Activity activity;

	private boolean resumed = false;

    /**
     * Static, so it measures time since the app, not this activity, was last active; it is set at
     * class load and updated by both handlers below.
     */
    public static long lastActiveTime = System.currentTimeMillis();

	public ActivityHelper(Activity activity) {
		this.activity = activity;

		register();
	}

	public void register() {
    	LogAgent.getInstance().onActivityCreated(activity);

	}

	public void onStart() {

	}

	public void onResume() {
		resumed = true;
		Analytics.onResume(activity);
		// This runs on every resume where AppState reports the app not in background, including
		// moves between screens, so lastActiveTime is refreshed on each such resume.
		if (!AppState.isAppInBackground(activity)) {
			handleChangeForeground();
		}
	}

	public void onPause() {
		resumed = false;
		ToastUtils.cancel();
		Analytics.onPause(activity);
	}

	public void onStop() {
		// Background handling and the log flush run only when the stop leaves the app in
		// background, not on every stop.
		if (AppState.isAppInBackground(activity)) {
			// 切换至后台

			handleChangeBackground();

			LogBuffer.getInstance().flushAll();
		}
	}

	public boolean isResumed() {
		return resumed;
	}


	public static void handleChangeBackground() {
        lastActiveTime=System.currentTimeMillis();
        Logger2.log("QiQiBaseActivityHelper","BackGround  handleChangeBackground");

    }

    public static void handleChangeForeground(){
        long nowTime = System.currentTimeMillis();
        Logger2.log("QiQiBaseActivityHelper","BackGround handleChangeForeground");
        // An init request fires when sourceType is not positive or more than 2*60*60*1000 =
        // 7,200,000 ms have passed; for example, returning after 7,200,001 ms requests init, while
        // returning after 3,600,000 ms does not unless sourceType is 0 or less.
        if(Constants.sourceType <= 0 || (nowTime-lastActiveTime > 2 * 60 * 60 * 1000)){
            Logger2.log("QiQiBaseActivityHelper","BackGround handleChangeForeground timeout");
            new SystemRequest("QiQiBaseActivityHelper").requestInit();
        }
        // Reset after the check, so the next comparison measures from this return.
        lastActiveTime = nowTime;
    }

	/**
	 * Only the most recent dialog is kept; a second showLoading replaces the reference, and
	 * dismissLoading acts on that latest one.
	 */
	private Dialog loadingDialog;

	public void showLoading(String message, boolean showProgressBar,
			boolean cancelable) {
		loadingDialog = UiUtils.showLoadingDialog(activity, message,
				showProgressBar, cancelable);
	}

	public void dismissLoading() {
	 UiUtils.dismissLoadingDialog(loadingDialog);
	}

}
