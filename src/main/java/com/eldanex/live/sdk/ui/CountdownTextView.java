/*
 * Shows a large bold white countdown of the seconds left over four seconds, then removes itself
 * from its parent and tells the listener.
 */
package com.eldanex.live.sdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.ViewGroup;
import android.widget.TextView;

public class CountdownTextView extends TextView {

	public interface CountdownListener {
		public void onCountdownFinish();
	}

	private CountdownListener listener;

	public CountdownTextView(Context context, CountdownListener listener) {
		super(context);
		setTextSize(40);
		getPaint().setFakeBoldText(true);
		setTextColor(Color.WHITE);
		this.listener = listener;
	}

	public void startCountdown() {
		new CountDownTimer(4000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				// Shows the whole seconds left, truncated, so 2500 ms shows as 2.
				CountdownTextView.this.setText(millisUntilFinished / 1000 + "");
			}

			@Override
			public void onFinish() {
				if (CountdownTextView.this.getParent() != null) {
					((ViewGroup) CountdownTextView.this.getParent()).removeView(CountdownTextView.this);
				}
				// listener comes from the constructor and must not be null.
				listener.onCountdownFinish();
			}
		}.start();
	}
}
