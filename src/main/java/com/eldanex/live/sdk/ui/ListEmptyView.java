/*
 * Shows a placeholder for an empty list: an image and a description, both inflated from a layout.
 * The text comes either from a caller string through setDescription or from a numbered code
 * through setErrorType. setErrorType maps codes 1 to 13 to string resources or fixed literals.
 */
package com.eldanex.live.sdk.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldanex.live.sdk.AppResources;

public class ListEmptyView extends FrameLayout {

	private TextView descriptionText;
	private ImageView emptyImage;

	/**
	 * Only the attribute constructor exists, so this view is made by layout inflation or with an
	 * AttributeSet passed in code.
	 */
	public ListEmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(getContext()).inflate(
				AppResources.Layout2.li_layout_empty_view, this);
		emptyImage = (ImageView) findViewById(AppResources.Id.iv_empty_img);
		descriptionText = (TextView) findViewById(AppResources.Id.tv_empty_discription);
	}

	public void setDescription(String description) {
		// Null or empty input is ignored, so the text shown before stays in place.
		if (!TextUtils.isEmpty(description)) {
			descriptionText.setText(description);
		}
	}

	public void setErrorType(int errorType) {
		// Codes outside 1 to 13 match no case and leave the current text as it is. Codes 7 and 12
		// both show the same resource.
		switch (errorType) {
		case 1:
			descriptionText
					.setText(AppResources.StringRes.li_tv_not_net);
			break;

		case 2:
			descriptionText.setText(
					AppResources.StringRes.li_tv_server_error);
			break;

		case 3:
			descriptionText.setText(
					AppResources.StringRes.text_tip_no_guanzhu);
			break;

		case 4:
			descriptionText.setText(
					AppResources.StringRes.text_tip_no_fans);
			break;

		case 5:
			descriptionText
					.setText(AppResources.StringRes.li_tv_contribution_empty_list);
			break;

		case 6:
			descriptionText
					.setText(AppResources.StringRes.li_tv_contribution_empty);
			break;

		case 7:
			descriptionText.setText(AppResources.StringRes.li_tv_empty);
			break;

		case 8:
			SpannableString spannable = new SpannableString(
					"当前网络不可用，点击重试");
			StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
			// Bold covers characters 8 to 11, the last four of this 12-character string.
			// Changing the text means moving these offsets too.
			spannable.setSpan(boldSpan, 8, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			descriptionText.setText(spannable);
			break;

		case 9:
			// Cases 9 to 11 wrap plain literals in a SpannableString that has no spans, so they
			// look like ordinary text.
			spannable = new SpannableString("还没有粉丝守护你哦~");
			descriptionText.setText(spannable);
			break;

		case 10:
			spannable = new SpannableString("您还没有守护任何人哦~");
			descriptionText.setText(spannable);
			break;

		case 11:
			spannable = new SpannableString("哎哟喂，他还没有粉丝守护哦!");
			descriptionText.setText(spannable);
			break;

		case 12:
			descriptionText.setText(AppResources.StringRes.li_tv_empty);
			break;

		case 13:
			descriptionText.setText("暂无内容，快快加入帖子讨论吧!");
			break;
		}
	}
}
