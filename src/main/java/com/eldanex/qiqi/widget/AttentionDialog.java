/*
 * Presets a ConfirmDialog's message, confirm and cancel texts from string resources, and adapts
 * its click listener so that only a positive click reaches the AttentionDialogListener.
 */
package com.eldanex.qiqi.widget;

import android.app.Activity;
import android.content.DialogInterface;

import com.eldanex.qiqi.R;

/**
 * Asks before an anchor is unfollowed; the listener hears the confirmation.
 */
public class AttentionDialog extends ConfirmDialog {

	public interface AttentionDialogListener {
		void onConfirm();
	}

	public AttentionDialog(final Activity activity) {
		super(activity);
		getMessageView().setText(R.string.qiqi_attention_cancel_confirm);
		getConfirmButton().setText(R.string.btn_confirm);
		getCancelButton().setText(R.string.btn_cancel);
	}

	public void setOnEventListener(final AttentionDialogListener listener) {
		// This replaces any click listener set before. ConfirmDialog dismisses itself before
		// calling it, so onConfirm runs with the dialog already closed.
		setOnClickListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == BUTTON_POSITIVE && listener != null) {
					listener.onConfirm();
				}
			}
		});
	}
}
