package com.eldanex.live.lib.widget.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

/**
 * The live screens' dialog, without a title; its setters return the dialog so they chain.
 * With progress on, the dialog shows a spinning progress wheel.
 */
public class BaseDialog extends Dialog {

	public BaseDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public BaseDialog withCancelable(boolean cancelable) {
		setCancelable(cancelable);
		return this;
	}

	public BaseDialog setCancelableOnBack(boolean cancelable) {
		return withCancelable(cancelable);
	}

	public BaseDialog withCanceledOnTouchOutside(boolean cancel) {
		setCanceledOnTouchOutside(cancel);
		return this;
	}

	public BaseDialog setCanceledOnOutside(boolean cancel) {
		return withCanceledOnTouchOutside(cancel);
	}

	public BaseDialog withProgress(boolean progress) {
		if (progress) {
			setContentView(new ProgressBar(getContext()));
			setTransparent(true);
		}
		return this;
	}

	public BaseDialog setShowProgress(boolean progress) {
		return withProgress(progress);
	}

	/**
	 * The dialog, with or without the progress wheel.
	 */
	public Dialog create(boolean progress) {
		return withProgress(progress);
	}

	/** A transparent window shows only the dialog's content. */
	public void setTransparent(boolean transparent) {
		if (transparent) {
			getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
	}

	/** Whether the screen behind the dialog is dimmed. */
	public void setDimEnabled(boolean enabled) {
		if (enabled) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}
	}
}
