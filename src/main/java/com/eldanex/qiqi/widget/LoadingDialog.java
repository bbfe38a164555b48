package com.eldanex.qiqi.widget;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.modules.util.ToastUtils;
import com.eldanex.qiqi.R;

/**
 * A small dialog that shows work is going on. With the network check on it is not shown while
 * the network is down (a toast says so); it can keep the screen on while it shows.
 */
public class LoadingDialog extends android.app.Dialog {

	private final ProgressBar spinner;
	private boolean preCheck;

	public LoadingDialog(Context context) {
		super(context, R.style.CustomDialog);
		spinner = new ProgressBar(context);
		setContentView(spinner);
		setCanceledOnTouchOutside(false);
	}

	public LoadingDialog withPreCheck(boolean preCheck) {
		this.preCheck = preCheck;
		return this;
	}

	public LoadingDialog withKeepScreenOn(boolean keepScreenOn) {
		if (keepScreenOn) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		return this;
	}

	public LoadingDialog withSpinner(boolean showSpinner) {
		spinner.setVisibility(showSpinner ? View.VISIBLE : View.INVISIBLE);
		return this;
	}

	@Override
	public void show() {
		if (preCheck && !NetworkUtils.isNetworkAvailable(getContext())) {
			ToastUtils.show(getContext(), R.string.network_unreachable);
			return;
		}
		super.show();
	}
}
