/*
 * Handles app broadcasts by action. A connectivity change refreshes the app's network type and,
 * while the app is in the foreground, shows a toast when no network is active. The illegal action
 * starts IllegalService, login and logout both re-report the push token, and a date change
 * notifies the listeners. Other actions are ignored.
 */
package com.eldanex.qiqi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.eldanex.modules.util.ToastUtils;
import com.eldanex.qiqi.feature.ListenerManager;
import com.eldanex.qiqi.service.IllegalService;
import com.eldanex.qiqi.utils.AppState;

public class QiQiBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if ((intent == null) || (intent == null)) {
			return;
		}
		String action = intent.getAction();
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			QiQiApplication.getInstance2().updateNetworkType();
			if (AppState.isForeground(context)) {
				ConnectivityManager cm = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				// A null active network means the device has no connection right now.
				if (cm.getActiveNetworkInfo() == null) {
					ToastUtils.show(context, R.string.network_unreachable, false);
				}
			}
		}
		else if ("com.gaugua.qiqi.ACTION_ILLEGAL".equals(action)) {
			Intent serviceIntent = new Intent(QiQiApplication.getInstance2(),
					IllegalService.class);
			QiQiApplication.getInstance2().startService(serviceIntent);
		} else if ("com.eldanex.qiqi.action.LOGINSECCESS".equals(action)
				|| "com.eldanex.qiqi.action.LOGOUTSECCESS".equals(action)) {
			QiQiApplication.getInstance2().reportPushToken();
		} else if (Intent.ACTION_DATE_CHANGED.equals(action)) {
			ListenerManager.INSTANCE.notifyListeners();
		}
	}
}
