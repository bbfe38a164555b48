/*
 * Shows a centered, cancelable dialog whose only ok button dismisses it.
 */
package com.eldanex.qiqi.ui.room;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.eldanex.qiqi.R;

public class NewbieTaskUnfinishDialog extends Dialog implements OnClickListener {
	private View rootView;
	private Context context;

	private ImageView okButton;
	
	public NewbieTaskUnfinishDialog(Context context) {
		super(context, R.style.NoiceTaskUnlockDialogTheme);
		this.context = context;
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views are built here, which `Dialog.show()` triggers on first display.
		super.onCreate(savedInstanceState);
		rootView = LayoutInflater.from(getContext()).inflate(R.layout.qiqi_newbie_task_unfinish_dialog, null);
		setContentView(rootView);
		okButton = (ImageView) rootView.findViewById(R.id.ok);
		okButton.setOnClickListener(this);
	}

	@Override
	public void show() {
		// Centered after `super.show()` so the window exists.
		super.show();
		centerWindow();
	}

	private void centerWindow() {
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		window.setAttributes(params);
	}

	@Override
	public void onClick(View v) {
		if (v != null) {
			// Clicks on any view other than ok are ignored.
			switch (v.getId()) {
			case R.id.ok:	
				dismiss();
				break;
			}
		}
	}

}
