/*
 * Builds a fixed-size popup with a title, a confirm button wired to the caller's listener and a
 * cancel button that closes the popup.
 */
package com.eldanex.live.sdk.ui;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eldanex.live.lib.util.DisplayUtil;
import com.eldanex.live.sdk.AppResources;

/**
 * 离开麦序
 * 
 */
public class DisconnectMicPopup extends PopupWindow {

	private final View contentView;

	public DisconnectMicPopup(Activity context, View.OnClickListener click) {
		// The multiply runs before the integer division, so the width is 158/368 of the screen. For
		// example, a 1080 px screen gives 1080 * 158 / 368 = 463 px.
		super(DisplayUtil.getScreenWidth(context) * 158 / 368, DisplayUtil.dpToPx(context, 150));
		contentView = View.inflate(context, AppResources.Layout2.disconnect_mic_pop_view_layout, null);
		int dimen_4 = DisplayUtil.dpToPx(context, 150);
		setContentView(contentView);

		// Splits the 150 dp height, less 1 dp, into three equal rows; the title gets 10 dp more
		// and each button 5 dp less, so the total stays at three rows. For example, if dpToPx
		// returns 450 for 150 and 3 for 1, height is 149, the title 179 and each button 134.
		int height = (dimen_4 - DisplayUtil.dpToPx(context, 1)) / 3;

		TextView tvTitle = (TextView) contentView.findViewById(AppResources.Id.tvTitle);
		LinearLayout.LayoutParams dimen1F5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height - DisplayUtil.dpToPx(context, 5));
		LinearLayout.LayoutParams dimen5F5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height + DisplayUtil.dpToPx(context, 10));
		TextView tvConfirm = (TextView) contentView.findViewById(AppResources.Id.tvConfirm);
		// Confirm only runs the caller's listener; it does not dismiss the popup itself.
		tvConfirm.setOnClickListener(click);
		TextView tvCancel = (TextView) contentView.findViewById(AppResources.Id.tvCancel);

		tvTitle.setLayoutParams(dimen5F5);
		tvConfirm.setLayoutParams(dimen1F5);
		tvCancel.setLayoutParams(dimen1F5);

		tvCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isShowing()) {
					dismiss();
				}
			}
		});
	}
}
