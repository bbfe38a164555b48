/*
 * Shows a loading indicator that back presses and outside taps cannot close, on a transparent
 * window without dimming, so code must dismiss it.
 */
package com.eldanex.live.sdk.ui;

import android.content.Context;
import android.os.Bundle;

import com.eldanex.live.lib.widget.ui.BaseDialog;
import com.eldanex.live.sdk.AppResources;

/**
 * 加载中等待对话框
 * 
 */
public class LoadingDialog extends BaseDialog {

	public LoadingDialog(Context context) {
		super(context);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		setTransparent(true);
		setDimEnabled(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.Layout2.loading_dialog_layout);
	}
}
