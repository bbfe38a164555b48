/*
 * Shows a dialog that dims the screen behind it and holds two buttons. The recharge button opens
 * the recharge flow with the amount given to showWithAmount and then closes the dialog. The submit
 * button only closes it. The amount stays 0 when show() is called directly.
 */
package com.eldanex.qiqi.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.eldanex.qiqi.R;
import com.eldanex.qiqi.utils.ChargeNavigator;

public class SweepstakeDialog extends Dialog implements View.OnClickListener {
	protected ImageButton submitButton;
	private long amount=0;
	
	public SweepstakeDialog(Context context) {
		super(context,R.style.CustomDialog);
		setContentView(R.layout.qiqi_dialog_sweepstake_nobean);	
		ImageButton rechargeButton = (ImageButton) findViewById(R.id.btn_sweepstake_dialog_recharge);
		rechargeButton.setOnClickListener(this);
		submitButton = (ImageButton) findViewById(R.id.btn_sweepstake_dialog_submit);
		submitButton.setOnClickListener(this);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		 // This assignment replaces all existing window flags with FLAG_DIM_BEHIND rather than
		 // adding it to them.
		 params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
	     params.dimAmount=0.8f;
		 getWindow().setAttributes(params);
		 setCancelable(true);
		 setCanceledOnTouchOutside(true);
	}

	@Override
	public void show() {
		super.show();
	}
	
	public void showWithAmount(long amount) {
		this.amount = amount;
		show();
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()) {
		case R.id.btn_sweepstake_dialog_recharge:
			// The amount passed is the one from the last showWithAmount call, or 0 if that was
			// never called.
			ChargeNavigator.openRecharge(getContext() ,10000,amount);
			dismiss();
			break;
		case R.id.btn_sweepstake_dialog_submit:
			dismiss();
			break;
		}
	}
}
