/*
 * A dialog with a fixed layout whose views are found once in the constructor. The Builder collects
 * texts, listeners and the network flag, and create() copies them into a new dialog. Both buttons
 * route through onClick, which records the button and may stop at the network check. Otherwise it
 * dismisses the dialog, then calls the click listener before the callback. Subclasses such as
 * AttentionDialog use the protected constructor and the getters to set texts directly, so the
 * Builder's empty-text visibility rules are not applied to them.
 */
package com.eldanex.qiqi.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.modules.util.ToastUtils;
import com.eldanex.modules.widget.GButton;
import com.eldanex.qiqi.R;

/**
 * The app's question dialog: a title, a message, an optional extra line and up to two buttons.
 * A button whose text is empty is hidden. Either button closes the dialog after telling the click
 * listener (BUTTON_POSITIVE or BUTTON_NEGATIVE) and the callback; with the network check on, the
 * positive button only toasts while the network is down.
 */
public class ConfirmDialog extends android.app.Dialog implements View.OnClickListener {

	/** Told after a button closed the dialog; cancelling (back key) counts as onCancel. */
	public static abstract class DialogCallback {
		public void onConfirm() {
		}

		public void onCancel() {
		}
	}

	public static class Builder {
		private final Context context;
		private CharSequence title;
		private CharSequence message;
		private CharSequence positiveText;
		private CharSequence negativeText;
		private CharSequence extraText;
		private DialogInterface.OnClickListener onClickListener;
		private DialogCallback callback;
		private boolean preNetCheck;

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

		public Builder setMessage(int messageId) {
			this.message = context.getText(messageId);
			return this;
		}

		public Builder setPositiveText(CharSequence positiveText) {
			this.positiveText = positiveText;
			return this;
		}

		public Builder setPositiveButton(CharSequence positiveText) {
			return setPositiveText(positiveText);
		}

		public Builder setNegativeText(CharSequence negativeText) {
			this.negativeText = negativeText;
			return this;
		}

		public Builder setExtraText(CharSequence extraText) {
			this.extraText = extraText;
			return this;
		}

		public Builder setOnClickListener(DialogInterface.OnClickListener onClickListener) {
			this.onClickListener = onClickListener;
			return this;
		}

		public Builder setCallback(DialogCallback callback) {
			this.callback = callback;
			return this;
		}

		public Builder setPreNetCheck(boolean preNetCheck) {
			this.preNetCheck = preNetCheck;
			return this;
		}

		/** Builds the dialog; show() puts it on screen. */
		public ConfirmDialog create() {
			ConfirmDialog dialog = new ConfirmDialog(context);
			// Only the title keeps the layout's text when unset. The message, extra line and
			// button texts are set even when they are null.
			if (title != null) {
				dialog.titleView.setText(title);
			}
			dialog.messageView.setText(message);
			dialog.extraView.setText(extraText);
			// TextUtils.isEmpty counts both null and zero length as empty. An empty line or button
			// is set to GONE, so it takes no space.
			dialog.extraView.setVisibility(TextUtils.isEmpty(extraText) ? View.GONE : View.VISIBLE);
			dialog.confirmButton.setText(positiveText);
			dialog.confirmButton.setVisibility(TextUtils.isEmpty(positiveText) ? View.GONE : View.VISIBLE);
			dialog.cancelButton.setText(negativeText);
			dialog.cancelButton.setVisibility(TextUtils.isEmpty(negativeText) ? View.GONE : View.VISIBLE);
			// The values are copied into the dialog, so changing the Builder after create() does
			// not change this dialog.
			dialog.onClickListener = onClickListener;
			dialog.callback = callback;
			dialog.preNetCheck = preNetCheck;
			return dialog;
		}
	}

	private final TextView titleView;
	private final TextView messageView;
	private final TextView extraView;
	private final GButton confirmButton;
	private final GButton cancelButton;
	private DialogInterface.OnClickListener onClickListener;
	private DialogCallback callback;
	private boolean preNetCheck;
	private View logSource;

	protected ConfirmDialog(Context context) {
		super(context, R.style.CustomDialog);
		View content = LayoutInflater.from(context).inflate(R.layout.qiqi_dialog_confirm, null);
		setContentView(content);
		titleView = (TextView) content.findViewById(R.id.qiqi_confirm_title);
		messageView = (TextView) content.findViewById(R.id.qiqi_confirm_message);
		extraView = (TextView) content.findViewById(R.id.qiqi_confirm_extra);
		confirmButton = (GButton) content.findViewById(R.id.qiqi_confirm_ok);
		cancelButton = (GButton) content.findViewById(R.id.qiqi_confirm_cancel);
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		// Cancelling, for example with the back key, does not pass through onClick. Only the
		// callback's onCancel runs; the click listener is not called.
		setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (callback != null) {
					callback.onCancel();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The button is recorded before the network check, so a blocked positive click still
		// becomes the log source.
		logSource = v;
		boolean positive = v == confirmButton;
		// Only the positive button can be blocked. A blocked click leaves the dialog open and
		// tells neither the listener nor the callback.
		if (positive && preNetCheck && !NetworkUtils.isNetworkAvailable(getContext())) {
			ToastUtils.show(getContext(), R.string.network_unreachable);
			return;
		}
		// dismiss() does not fire the cancel listener. A negative click therefore reaches onCancel
		// once, from the code below.
		dismiss();
		if (onClickListener != null) {
			onClickListener.onClick(this, positive ? BUTTON_POSITIVE : BUTTON_NEGATIVE);
		}
		if (callback != null) {
			if (positive) {
				callback.onConfirm();
			} else {
				callback.onCancel();
			}
		}
	}

	/**
	 * This replaces any listener given through the Builder, and AttentionDialog relies on it.
	 */
	public void setOnClickListener(DialogInterface.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	/**
	 * This changes visibility only; the button keeps its text.
	 */
	public void setNegativeButtonVisible(boolean visible) {
		cancelButton.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public TextView getTitleView() {
		return titleView;
	}

	public TextView getMessageView() {
		return messageView;
	}

	public GButton getConfirmButton() {
		return confirmButton;
	}

	/**
	 * This returns the same button as getConfirmButton.
	 */
	public GButton getPositiveButton() {
		return confirmButton;
	}

	public GButton getCancelButton() {
		return cancelButton;
	}

	/** The button last clicked, for the click log. */
	public View getLogSource() {
		return logSource;
	}
}
