package com.eldanex.live.lib.widget.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldanex.live.lib.util.DisplayUtil;

/**
 * The live screens' alert: an optional title, a message and up to two buttons (negative left,
 * positive right), made with its Builder, whose create() puts it on screen (its callers show
 * nothing themselves). A button press closes the dialog and then tells the click listener which
 * button it was (DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE).
 */
public class CommonDialog extends BaseDialog {

	/** Hears that the dialog was cancelled (back key or a touch outside). */
	public interface Callback {
		void onCancel(CommonDialog dialog);
	}

	private GButton positiveButton;
	private GButton negativeButton;

	private CommonDialog(Context context) {
		super(context);
	}

	/** A listener set once the dialog is on screen (create() shows it) hears of it at once. */
	@Override
	public void setOnShowListener(OnShowListener listener) {
		super.setOnShowListener(listener);
		if (listener != null && isShowing()) {
			listener.onShow(this);
		}
	}

	/**
	 * The dialog's button: the positive one, or the negative one when it has only that.
	 */
	public View getButton() {
		return positiveButton.getVisibility() == View.VISIBLE ? positiveButton : negativeButton;
	}

	public static class Builder {
		private final Context context;
		private CharSequence title;
		private CharSequence message;
		private CharSequence positiveText;
		private CharSequence negativeText;
		private DialogInterface.OnClickListener listener;
		private Callback callback;
		private boolean cancelable = true;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(CharSequence title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(CharSequence message) {
			this.message = message;
			return this;
		}

		public Builder setContent(CharSequence content) {
			return setMessage(content);
		}

		public Builder setPositiveText(CharSequence text) {
			positiveText = text;
			return this;
		}

		public Builder setPositiveButton(CharSequence text) {
			return setPositiveText(text);
		}

		/** The text of a dialog with one button. */
		public Builder setButtonText(CharSequence text) {
			return setPositiveText(text);
		}

		public Builder setNegativeText(CharSequence text) {
			negativeText = text;
			return this;
		}

		public Builder setNegativeButton(CharSequence text) {
			return setNegativeText(text);
		}

		public Builder setOnClickListener(DialogInterface.OnClickListener listener) {
			this.listener = listener;
			return this;
		}

		public Builder setOnButtonClickListener(DialogInterface.OnClickListener listener) {
			return setOnClickListener(listener);
		}

		public Builder setCallback(Callback callback) {
			this.callback = callback;
			return this;
		}

		public Builder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		public CommonDialog create() {
			final CommonDialog dialog = new CommonDialog(context);
			int padding = DisplayUtil.dip2px(context, 16);
			LinearLayout content = new LinearLayout(context);
			content.setOrientation(LinearLayout.VERTICAL);
			content.setPadding(padding, padding, padding, padding);

			TextView titleView = new TextView(context);
			titleView.setText(title);
			titleView.setTextSize(18);
			titleView.setGravity(Gravity.CENTER);
			titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
			content.addView(titleView);

			TextView messageView = new TextView(context);
			messageView.setText(message);
			messageView.setGravity(Gravity.CENTER);
			messageView.setPadding(0, padding, 0, padding);
			content.addView(messageView);

			LinearLayout buttons = new LinearLayout(context);
			dialog.negativeButton = button(dialog, buttons, negativeText, DialogInterface.BUTTON_NEGATIVE);
			dialog.positiveButton = button(dialog, buttons, positiveText, DialogInterface.BUTTON_POSITIVE);
			content.addView(buttons);

			dialog.setContentView(content);
			dialog.setCancelable(cancelable);
			if (callback != null) {
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface d) {
						callback.onCancel(dialog);
					}
				});
			}
			dialog.show();
			return dialog;
		}

		private GButton button(final CommonDialog dialog, LinearLayout row, CharSequence text, final int which) {
			GButton button = new GButton(context);
			button.setText(text);
			button.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if (listener != null) {
						listener.onClick(dialog, which);
					}
				}
			});
			row.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			return button;
		}

		public CommonDialog show() {
			return create();
		}
	}
}
