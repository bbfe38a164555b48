/*
 * Takes a drawable id and a string id when built and applies them in onCreate after the layout is
 * set. The close button, through onClick, or a touch outside dismisses the dialog.
 */
package com.eldanex.qiqi.ui.home;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldanex.qiqi.R;

/**
 * Shows a user's nobility badge and the name of the rank (tapped in the room's audience list).
 */
public class NobilityDialog extends Dialog implements View.OnClickListener {

	private final int iconResId;
	private final int nameResId;

	public NobilityDialog(Context context, int iconResId, int nameResId) {
		super(context, R.style.gAlertDialogTheme);
		this.iconResId = iconResId;
		this.nameResId = nameResId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCanceledOnTouchOutside(true);
		setContentView(R.layout.qiqi_dialog_nobility);
		((ImageView) findViewById(R.id.nobility_dialog_icon)).setImageResource(iconResId);
		TextView nameView = (TextView) findViewById(R.id.nobility_dialog_name);
		// 0 is never a valid resource id, so 0 or less leaves the layout's own text in place.
		if (nameResId > 0) {
			nameView.setText(nameResId);
		}
		findViewById(R.id.dialog_close).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
