/*
 * Shows a centered, cancelable dialog for a key string given at construction. Ok closes it. Copy
 * puts the key on the clipboard through the legacy `android.text.ClipboardManager`, shows a toast
 * and closes it.
 */
package com.eldanex.qiqi.ui.room;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.eldanex.modules.util.ToastUtils;
import com.eldanex.qiqi.QiQiApplication;
import com.eldanex.qiqi.R;

public class NewbieTaskKeyDialog extends Dialog implements OnClickListener {
	private View rootView;
	private Context context;

	private ImageView okButton,copyButton;
	/**
	 * Placed on the clipboard as given when copy is tapped.
	 */
	private String keyText;
	
	public NewbieTaskKeyDialog(Context context, String keyText) {
		super(context, R.style.NoiceTaskUnlockDialogTheme);
		this.context = context;
		this.keyText = keyText;
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views are inflated here, so the listeners exist only after the first `show()`.
		super.onCreate(savedInstanceState);
		rootView = LayoutInflater.from(getContext()).inflate(R.layout.qiqi_newbie_task_key_dialog, null);
		setContentView(rootView);
		okButton = (ImageView) rootView.findViewById(R.id.ok);
		okButton.setOnClickListener(this);
		copyButton = (ImageView) rootView.findViewById(R.id.copy);
		copyButton.setOnClickListener(this);
	}

	@Override
	public void show() {
		// Centered after `super.show()` has created the window.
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
			switch (v.getId()) {
			case R.id.ok:
				dismiss();
				break;
			case R.id.copy:	
				// The service returns `android.content.ClipboardManager`, which extends the
				// `android.text` class, so the cast holds.
				ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);  
				cmb.setText(keyText);
				ToastUtils.showToast(QiQiApplication.getInstance(), "复制成功");
				dismiss();
				break;
			}
		}
	}

}
