/*
 * Handles taps on Rong push notifications by bringing the app forward. If the app is running, the
 * activity on top of the app's activity stack is started again with NEW_TASK and
 * RESET_TASK_IF_NEEDED flags; otherwise SplashActivity is started. Arrival returns false without
 * doing anything.
 */
package com.eldanex.qiqi.receiver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.eldanex.modules.app.ActivityStack;
import com.eldanex.qiqi.QiQiApplication;
import com.eldanex.qiqi.ui.home.SplashActivity;
import com.eldanex.qiqi.utils.AppUtils;

import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class FriendChatPushReceiver extends PushMessageReceiver{


	@Override
	public boolean onNotificationMessageArrived(Context context, PushNotificationMessage message) {
	    return false;
	}
	
	@Override
	public boolean onNotificationMessageClicked(Context context, PushNotificationMessage message) {
	    enterApp();
	    return true;
	}

	public void enterApp() {
		Class<?> activity = null;
		if (AppUtils.isAppRunning(QiQiApplication.getInstance2())) {
			Activity currActivity = ActivityStack.top();
			if (currActivity != null) {
				activity = currActivity.getClass();
			}
		}
		// Falls back to SplashActivity both when the app is not running and when the stack has no
		// top activity.
		if (activity == null) {
			activity = SplashActivity.class;
		}
		Intent intent = new Intent(QiQiApplication.getInstance2(), activity);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		QiQiApplication.getInstance2().startActivity(intent);
	}
	
}
