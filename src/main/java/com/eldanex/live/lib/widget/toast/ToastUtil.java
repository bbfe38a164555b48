/*
 * Shows toasts through one static Toast that is reused, so a new message replaces the text of the
 * visible one rather than queueing another. Both text overloads drop null contexts and empty text.
 * The toTop overload checks the top activity only when asked and sets gravity. The two-argument
 * one always checks and keeps whatever gravity an earlier call set.
 */
package com.eldanex.live.lib.widget.toast;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.widget.Toast;

import com.eldanex.live.lib.R;
import com.eldanex.live.lib.util.DisplayUtil;
import com.eldanex.modules.app.ActivityStack;

/**
 * 显示Toast 对Toast进行了封装，并且有效的解决重复Toast问题。
 */
public class ToastUtil {
	private static Toast toast;

	public static final void showToast(Context context, int msgId, boolean toTop) {
		if (context == null) {
			return;
		}
		CharSequence text = context.getText(msgId);
		showToast(context, text, toTop);
	}

	public static void showToast(Context context, CharSequence text, boolean toTop) {
		if (context == null || TextUtils.isEmpty(text)) {
			return;
		}
		if (toTop) {
			Activity topActivity = ActivityStack.top();
			// A wrapper context passes only if it or its base context is the top activity; any
			// other context, such as the application context, is shown without the check.
			if (topActivity != context) {
				if (context instanceof ContextThemeWrapper) {
					context = ((ContextThemeWrapper) context).getBaseContext();
					if (context != topActivity) {
						return;
					}
				}
			}
		}

		if (toast == null) {
			// Built from the application context, so the static toast holds no activity reference.
			toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
		} else {
			toast.setText(text);
			toast.setDuration(Toast.LENGTH_SHORT);
		}

		// Centered vertically and shifted 40 dp down, converted to pixels for the current display.
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, DisplayUtil.dip2px(context, 40.0F));
		toast.show();
	}

	public static final void showToast(Context context, int msgId) {
		if (context == null) {
			return;
		}
		CharSequence text = context.getText(msgId);
		showToast(context, text);
	}

	/**
	 * 显示Toast消息
	 */
	public static void showToast(Context context, CharSequence text) {
		if (context == null || TextUtils.isEmpty(text)) {
			return;
		}
		Activity topActivity = ActivityStack.top();
		if (topActivity != context) {
			if (context instanceof ContextThemeWrapper) {
				context = ((ContextThemeWrapper) context).getBaseContext();
				if (context != topActivity) {
					return;
				}
			}
		}
		if (toast == null) {
			toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
		} else {
			toast.setText(text);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		toast.show();
	}

	public static void showText(Context context, CharSequence text) {
		showToast(context, text);
	}

	public static void cancelToast() {
		if (toast != null) {
			toast.cancel();
		}
	}

	public static void showNoNetworkToast(Context context) {
		showToast(context, R.string.li_no_network, true);
	}

}
