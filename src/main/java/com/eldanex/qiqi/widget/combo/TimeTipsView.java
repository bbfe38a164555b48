/*
 * Counts down with a number label and a FanView wedge, driven by a self-rescheduling Handler. Each
 * TickHandler message with what 1 carries a count in arg1. tick shows it and queues the next
 * message 100 ms later with count minus one. The chain ends by hiding the view and notifying the
 * listener.
 */
package com.eldanex.qiqi.widget.combo;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.qiqi.R;

public class TimeTipsView extends RelativeLayout {

	private TextView numberText;
	private FanView fanView;
	private OnFinishListener listener;
	private TickHandler handler;
	ImageView backgroundImage;

	public TimeTipsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public void initViews() {
		fanView = new FanView(getContext());
		LayoutInflater.from(getContext()).inflate(R.layout.qiqi_time_tips_view, this, true);
		numberText = (TextView) findViewById(R.id.qiqi_time_tips_view_num);
		fanView = (FanView) findViewById(R.id.qiqi_time_tips_view_bg2);
		backgroundImage = (ImageView) findViewById(R.id.qiqi_time_tips_view_bg3);
		handler = new TickHandler();
	}

	public void setListener(OnFinishListener listener) {
		this.listener = listener;
	}

	public void setInsideBackgroundImage(int image) {
		this.backgroundImage.setBackgroundResource(image);
	}

	public interface OnFinishListener {
		public void onFinish();
	}

	/**
	 * Built with Handler's no-argument constructor, so it uses the Looper of the thread that
	 * constructs the view.
	 */
	private class TickHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				tick(msg.arg1);
				break;
			}
		}
	}

	/**
	 * The test is count < 0, so zero is shown: arg1 3 displays 3, 2, 1 and 0 about 100 ms apart,
	 * and the message carrying -1 hides the view and calls onFinish.
	 */
	private void tick(int count) {
		if (count < 0) {
			setVisibility(View.GONE);
			if (listener != null) {
				listener.onFinish();
			}
		} else {
			fanView.setProgress(count);
			fanView.postInvalidate();
			setNumberText(count);
			Message message = Message.obtain(handler, 1);
			message.arg1 = count - 1;
			handler.sendMessageDelayed(message, 100);
		}
	}

	protected void setNumberText(int count) {
		numberText.setText(count + "");

	}

}
