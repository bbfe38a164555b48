/*
 * Reacts to phone-state broadcasts by reading the current call state from TelephonyManager rather
 * than from the intent extras. Ringing and idle are only logged. When a call goes off-hook, the
 * friend chat's call is hung up through FriendChatManager, and that call is posted to the main
 * looper.
 */
package com.eldanex.qiqi.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.eldanex.modules.util.Logger2;
import com.eldanex.qiqi.feature.FriendChatManager;

public class PhoneStateReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		switch (tm.getCallState()) {
		case TelephonyManager.CALL_STATE_RINGING:// 响铃状态
			Logger2.debug("PhoneStateReceiver", "CALL_STATE_RINGING");
			break;
		case TelephonyManager.CALL_STATE_OFFHOOK:// 接通状态,可以通话
			Logger2.debug("PhoneStateReceiver", "CALL_STATE_OFFHOOK");
			// 回到主线程执行
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					FriendChatManager.getInstance().hangUp();
				}
			});
			break;
		case TelephonyManager.CALL_STATE_IDLE:// 不活动的状态
			Logger2.debug("PhoneStateReceiver", "CALL_STATE_IDLE");
			break;
		}
	}
}
