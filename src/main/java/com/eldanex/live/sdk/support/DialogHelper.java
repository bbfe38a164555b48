/*
 * Builds the room's modal dialogs. createDialog gives a bare dialog that neither the back key nor
 * an outside tap can cancel. createAlertDialog is the shared builder that the recharge and
 * re-login helpers use; it returns null instead of throwing when building fails, so a caller must
 * check for null before showing the dialog. Button clicks reach the listener passed in as
 * DialogInterface button constants, and the listeners below switch on them.
 */
package com.eldanex.live.sdk.support;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.eldanex.live.lib.dispatch.MessageDispatcher;
import com.eldanex.live.lib.util.Logger2;
import com.eldanex.live.lib.widget.ui.BaseDialog;
import com.eldanex.live.lib.widget.ui.CommonDialog;
import com.eldanex.live.sdk.AppResources.StringRes;
import com.eldanex.live.sdk.room.event.RoomEvents;
import com.eldanex.live.sdk.stats.RoomRequest;

public class DialogHelper {

	public static Dialog createDialog(Context context) {
		return new BaseDialog(context).withCancelable(false).withCanceledOnTouchOutside(false).create(true);
	}

	/**
	 * Accepts null and a dialog that is already hidden, so teardown code can call it without its
	 * own checks.
	 */
	public static void dismissDialog(Dialog dialog) {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}
	
	public static CommonDialog createAlertDialog(Context context, CharSequence title, CharSequence content, 
			CharSequence positiveText, CharSequence negativeText, DialogInterface.OnClickListener onClickListener, 
			CommonDialog.Callback callback, boolean cancelable) {
		
		CommonDialog dialog = null;
		try {
			CommonDialog.Builder builder = new CommonDialog.Builder(context);
			// Passing null keeps whatever title the builder has by default; showReLoginDialog
			// relies on this by passing null.
			if (title != null) {
				builder.setTitle(title);
			}
			builder.setMessage(content);
			builder.setPositiveButton(positiveText);
			builder.setNegativeButton(negativeText);
			builder.setOnClickListener(onClickListener);
			builder.setCallback(callback);
			builder.setCancelable(cancelable);
			dialog = builder.create();
		} catch (Exception e) {
			Logger2.printStackTrace(e);
		}
		return dialog;
	}
	
	public static void showRechargeDialog(Context context) {
		createAlertDialog(context, context.getString(StringRes.li_recharge), 
				context.getString(StringRes.li_sdk_room_gift_error_no_money), 
				context.getString(StringRes.li_recharge), context.getString(StringRes.li_btn_cancel), 
				new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The positive (recharge) button posts a Heartbeat room event for
						// subscribers to act on. The negative button only dismisses. Any other
						// button value is ignored.
						switch (which) {
						case DialogInterface.BUTTON_POSITIVE:
							MessageDispatcher.getInstance().post(new RoomEvents.Heartbeat());
							break;
						case DialogInterface.BUTTON_NEGATIVE:
							if (dialog != null) {
								dialog.dismiss();
							}
							break;
						default:
							break;
						}
					}
				}, null, true);
	}
	
	public static void showRechargeDialogWithListener(Context context, DialogInterface.OnClickListener onClickListener) {
		createAlertDialog(context, context.getString(StringRes.li_recharge), 
				context.getString(StringRes.li_sdk_room_gift_error_no_money), 
				context.getString(StringRes.li_recharge), context.getString(StringRes.li_btn_cancel), 
				onClickListener, null, true);
	}

	/**
	 * The servers refused the user's web token (code 401): the user may log in again with the
	 * host's account, which fetches a new token.
	 */
	public static void showReLoginDialog(Context context) {
		CommonDialog dialog = createAlertDialog(context, null, context.getString(StringRes.li_sdk_relogin_tip),
				context.getString(StringRes.li_sdk_relogin), context.getString(StringRes.li_btn_cancel),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only the positive button starts the login request. Every click, cancel
						// included, then dismisses the dialog.
						if (which == DialogInterface.BUTTON_POSITIVE) {
							new RoomRequest().loginQxiu();
						}
						dialog.dismiss();
					}
				}, null, true);
		// createAlertDialog returns null on failure, so the dialog is shown only if it was
		// actually built.
		if (dialog != null) {
			dialog.show();
		}
	}
}
