/*
 * Maps many app-level names onto ToastUtil's showToast overloads. Resource ids become text through
 * context.getText. When a duration is given, LENGTH_SHORT goes back to the shared-toast path and
 * any other duration creates a fresh Toast.
 */
package com.eldanex.modules.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.eldanex.live.lib.widget.toast.ToastUtil;

/**
 * live.lib's ToastUtil under the app's names. toTop shows the toast only while the context is the
 * top activity.
 */
public class ToastUtils extends ToastUtil {

	public static void show(Context context, CharSequence msg) {
		showToast(context, msg);
	}

	public static void show(Context context, int msgId) {
		showToast(context, msgId);
	}

	public static void show(Context context, CharSequence msg, boolean toTop) {
		showToast(context, msg, toTop);
	}

	public static void show(Context context, int msgId, boolean toTop) {
		showToast(context, msgId, toTop);
	}

	public static void show(Context context, int msgId, int duration, boolean toTop) {
		showToast(context, msgId, duration, toTop);
	}

	public static void showTextToast(Context context, CharSequence msg) {
		showToast(context, msg);
	}

	public static void showText(Context context, CharSequence msg, boolean toTop) {
		showToast(context, msg, toTop);
	}

	public static void showTextRes(Context context, int msgId) {
		showToast(context, msgId);
	}

	public static void showResToast(Context context, int msgId) {
		showToast(context, msgId);
	}

	public static void showDefaultToast(Context context, int msgId) {
		showToast(context, msgId);
	}

	public static void showRes(Context context, int msgId, boolean toTop) {
		showToast(context, msgId, toTop);
	}

	public static void showToast(Context context, int msgId, int duration, boolean toTop) {
		// A null context shows nothing, since the context is needed to look the text up.
		if (context != null) {
			showToast(context, context.getText(msgId), duration, toTop);
		}
	}

	public static void showToastWithDuration(Context context, int msgId, int duration, boolean toTop) {
		showToast(context, msgId, duration, toTop);
	}

	/**
	 * A short toast is the shared one; a long one is a toast of its own, shown at once.
	 */
	public static void showToast(Context context, CharSequence msg, int duration, boolean toTop) {
		// Example: LENGTH_LONG skips the shared toast and takes the else branch.
		if (duration == Toast.LENGTH_SHORT) {
			showToast(context, msg, toTop);
		} else if (context != null && !TextUtils.isEmpty(msg)) {
			// Built on the application context, so the toast holds no reference to the calling
			// activity. Empty or null text shows nothing, and toTop is not consulted on this
			// branch.
			Toast.makeText(context.getApplicationContext(), msg, duration).show();
		}
	}

	public static void cancel() {
		// Cancels through ToastUtil's cancelToast, whatever toast it currently holds.
		cancelToast();
	}
}
