package com.eldanex.qiqi.widget;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.eldanex.qiqi.R;

/**
 * A picture picked for the feedback, with its place on the phone and, once uploaded, on the
 * server. Tapping it offers to replace it (the picker opens with request 1025) or to delete it
 * (the listener's onDismiss).
 */
public class ImageItemView extends ImageView {

	/** Request code with which the feedback screen receives the replacing picture. */
	private static final int REQUEST_REPLACE = 1025;

	public interface PopupWindowListener {
		/** The picture is to be deleted. */
		void onDismiss();

		/** The menu of this picture opened. */
		void onShow();
	}

	private String localPath;
	private String remotePath;
	private PopupWindowListener popupWindowListener;

	public ImageItemView(Context context) {
		super(context);
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public String getRemotePath() {
		return remotePath;
	}

	public void setRemotePath(String remotePath) {
		this.remotePath = remotePath;
	}

	public void setPopupWindowListener(PopupWindowListener listener) {
		popupWindowListener = listener;
	}

	/** Opens the replace/delete menu at the bottom of the given view. */
	public void showPopup(View anchor) {
		LinearLayout menu = new LinearLayout(getContext());
		menu.setOrientation(LinearLayout.HORIZONTAL);
		menu.setBackgroundColor(0xFFFFFFFF);
		final PopupWindow popup = new PopupWindow(menu, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setOutsideTouchable(true);
		menu.addView(menuItem(R.string.qiqi_feedback_image_replace, new OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
				Activity activity = (Activity) getContext();
				Boxing.of(new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG).b(1)).a(activity, BoxingActivity.class)
						.start(activity, REQUEST_REPLACE);
			}
		}));
		menu.addView(menuItem(R.string.qiqi_feedback_image_delete, new OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
				if (popupWindowListener != null) {
					popupWindowListener.onDismiss();
				}
			}
		}));
		if (popupWindowListener != null) {
			popupWindowListener.onShow();
		}
		popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}

	private TextView menuItem(int textId, OnClickListener listener) {
		TextView item = new TextView(getContext());
		item.setText(textId);
		item.setGravity(Gravity.CENTER);
		int padding = Math.round(14 * getResources().getDisplayMetrics().density);
		item.setPadding(padding, padding, padding, padding);
		item.setTextColor(0xFF333333);
		item.setOnClickListener(listener);
		item.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		return item;
	}
}
