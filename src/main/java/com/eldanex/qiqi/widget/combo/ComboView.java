/*
 * Counts down on screen by message passing: the layout holds a number label, a FanView wedge and
 * an inner background image. Each TickHandler message with what 1 carries the count in arg1. tick
 * shows that count on the wedge and label, then queues the next message 100 ms later with count
 * minus one. The chain keeps going on the handler's thread until the count reaches zero.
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

public class ComboView extends RelativeLayout {

	private TextView numberText;
	private FanView fanView;
	private OnFinishListener listener;
	private TickHandler handler;
	ImageView backgroundImage;

	public ComboView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public void setListener(OnFinishListener listener) {
		this.listener = listener;
	}

	public void initViews() {
		fanView = new FanView(getContext());
		LayoutInflater.from(getContext()).inflate(R.layout.qiqi_combo_view, this, true);
		numberText = (TextView) findViewById(R.id.qiqi_combo_view_num);
		fanView = (FanView) findViewById(R.id.qiqi_combo_view_bg2);
		backgroundImage = (ImageView) findViewById(R.id.qiqi_combo_view_bg3);
		handler = new TickHandler();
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
	 * With arg1 3 the label shows 3, 2 and 1 about 100 ms apart; the message carrying 0 hides the
	 * view and calls onFinish, so zero is never shown.
	 */
	private void tick(int count) {
		if (count <= 0) {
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

	/**
	 * Reads back the last count that setNumberText wrote; Integer.parseInt throws
	 * NumberFormatException if the label holds no integer.
	 */
	public int getShowTime() {
		return Integer.parseInt(numberText.getText().toString());
	}
}
