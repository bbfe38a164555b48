/*
 * Bottom sheet where the user types how many of a gift to send, from 1 up to maxCount. The
 * constructor builds the view at once, so countInput exists before show or setMaxCount is called.
 * An input filter stops insertions once four characters are present and drops a leading '0', a
 * text watcher clamps larger values to maxCount, and the send button parses the text and hands it
 * to the listener. Each dismiss, whether from sending or a tap on the empty backdrop, calls the
 * listener's onReset when one is set.
 */
package com.eldanex.qiqi.ui.room;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.modules.util.ToastUtils;
import com.eldanex.qiqi.R;

/**
 * 礼物数量选择dialog
 */
public class GiftNumberChooseDialog extends Dialog implements OnClickListener {


	private RoomActivity activity;
	private EditText countInput;
	private Button sendButton;

	private ChooseCountListener chooseCountListener;

	private Handler handler;

	// 最大值
	public int maxCount = 9999;

	/**
	 * onConfirm receives a count of at least 1, and onReset follows on every dismiss, including
	 * right after onConfirm.
	 */
	public interface ChooseCountListener {
		public void onReset();

		public void onConfirm(int count);
	}

	public GiftNumberChooseDialog(RoomActivity activity, int maxNum) {
		super(activity, R.style.chooseGiftNumberDialog);
		this.activity = activity;
		maxCount = maxNum;
		handler = new Handler();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(createContentView(LayoutInflater.from(this
				.getContext())), new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		this.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
	}
	
	public void setMaxCount(int maxCount){
		this.maxCount = maxCount;

		String text = countInput.getText().toString();
		if(text != null){
			int count = 0;
			try {
				count = Integer.parseInt(text.trim());
			} catch (Exception e) {
			}
			// Empty or unparsable text leaves count at 0, so it is cleared too; e.g. after a new
			// max of 50, a typed 80 is cleared and the hint becomes 1~50, while a typed 30 stays.
			if(count > this.maxCount || count == 0){
				countInput.setText("");
				StringBuilder sb = new StringBuilder("数量范围1~").append(this.maxCount);
				countInput.setHint(sb);
			}
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public View createContentView(LayoutInflater inflater) {
		RelativeLayout container = new RelativeLayout(activity);
		container.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		// The full-screen container acts as a backdrop: a tap outside the inflated panel, which
		// sits at the bottom, dismisses the dialog.
		container.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GiftNumberChooseDialog.this.dismiss();
			}
		});
		View contentView = inflater.inflate(
				R.layout.qiqi_dialog_gift_number_choose, null);
		countInput = (EditText) contentView
				.findViewById(R.id.qiqi_choose_count_input);
		StringBuilder sb = new StringBuilder("数量范围1~").append(maxCount);
		countInput.setHint(sb);
		sendButton = (Button) contentView
				.findViewById(R.id.qiqi_choose_count_send);

		// Once the field holds four characters, any further insertion is replaced by an empty
		// string, and a '0' inserted into an empty field is dropped as well, which fits the
		// default maximum of 9999.
		InputFilter numberFilter = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				CharSequence filterSource = "";
				if (dest.length() >= 4)// 大于4位不能输入
					return filterSource;
				if (dest.length() == 0 && source.toString().equals("0")) {// 第一个数字不能输入0
					return filterSource;
				} else {
					return source;
				}
			}
		};
		countInput.setFilters(new InputFilter[] { numberFilter });
		countInput.addTextChangedListener(new TextWatcher() {
			private CharSequence text;
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				text = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs after every edit, including the setText below, whose second pass sees
				// exactly maxCount and stops; for maxCount 300, typing 450 shows a toast and
				// replaces the text with 300, with the cursor at the end.
				if (text == null || text.toString().trim().length() <= 0) {

				} else {
					try {
						int c = Integer.parseInt(text.toString());
						if (c > maxCount) {
							// 弹出提示框
							ToastUtils.showToast(getContext()
									.getApplicationContext(), "不能超出最大值" + maxCount);
							String maxText = String.valueOf(maxCount);
							countInput.setText(maxText);
							countInput
									.setSelection(maxText.length());
						}
					} catch (NumberFormatException e) {
					}
				}
			}
		});

		sendButton.setOnClickListener(this);
		LayoutParams contentViewLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		contentViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		container.addView(contentView, contentViewLayoutParams);
		return container;
	}

	@Override
	public void show() {
		getWindow().setWindowAnimations(R.style.dialogAnim);
		super.show();
		// Runs 200 ms after showing: the activity hides its game center and the soft keyboard is
		// toggled.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				activity.hideGameCenter();
				NetworkUtils.toggleSoftInput(activity);
			};
		}, 200);
	}

	@Override
	public void dismiss() {
		getWindow().setWindowAnimations(R.style.dialogAnim);
		super.dismiss();
		// Because dismiss reports onReset, a successful send delivers onConfirm first and then
		// onReset.
		if (chooseCountListener != null) {
			chooseCountListener.onReset();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.qiqi_choose_count_send:
			String numberString = countInput.getText().toString();
			int chooseCount = 0;
			try {
				chooseCount = Integer.parseInt(numberString);
			} catch (NumberFormatException e) {
			}
			// Empty, non-numeric or zero text leaves chooseCount below 1, so only a toast is shown
			// and the dialog stays open.
			if (TextUtils.isEmpty(numberString) || chooseCount < 1) {
				ToastUtils.showToast(activity, "请输入正确的数量", false);
			} else {
				if (chooseCountListener != null) {
					chooseCountListener.onConfirm(chooseCount);
				}
				dismiss();
			}
			break;
		}
	}

	public void setUserChooseCountListener(ChooseCountListener listener) {
		this.chooseCountListener = listener;
	}

	/**
	 * Guarded for a null countInput; clears the text and restores the range hint for the current
	 * maxCount.
	 */
	public void resetInput() {
		if(countInput != null){
			countInput.setText("");
			StringBuilder sb = new StringBuilder("数量范围1~").append(maxCount);
			countInput.setHint(sb);
		}
	}
}
