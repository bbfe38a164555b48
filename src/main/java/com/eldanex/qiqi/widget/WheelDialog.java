/*
 * Builds a full-screen dialog with wheelCount WheelViews of equal width, placed side by side in a
 * panel at the bottom of the screen. Callers fill each wheel with setItems and may preset its
 * position with selectItem. Clicks, non-scrolling changes and one of the scroll callbacks all
 * report selections through itemListener, by wheel index and item index. Tapping the dimmed area
 * closes the dialog. The confirm button closes it, calls confirmListener and logs the click.
 */
package com.eldanex.qiqi.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.eldanex.qiqi.R;
import com.eldanex.qiqi.net2.LogAgent;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelClickedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class WheelDialog<T> extends Dialog implements View.OnClickListener {
	private Context context;

	private int wheelCount;
	private WheelView[] wheels;
	private ArrayWheelAdapter<T>[] adapters;
	public OnConfirmListener confirmListener;
	public OnWheelItemSelectedListener<T> itemListener;

	public WheelDialog(Activity context, int wheelCount) {

		super(context, R.style.giftDialog);
		this.context = context;
		this.wheelCount = wheelCount;
		// Both arrays must exist before setContentView below, because createView runs inside this
		// constructor and fills wheels; context is set first for the same reason.
		adapters = new ArrayWheelAdapter[wheelCount];
		wheels = new WheelView[wheelCount];

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(createView(LayoutInflater.from(getContext())), new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		params.dimAmount = 0.6f;
		getWindow().setAttributes(params);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@SuppressLint("NewApi")
	public View createView(LayoutInflater inflater) {
		RelativeLayout backgroundLayout = new RelativeLayout(context);
		backgroundLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
		// A translucent black overlay that adds to the window's own 0.6 dim; any click on it that
		// no child handles dismisses the dialog.
		backgroundLayout.setBackgroundColor(0x30000000);
		backgroundLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		View view = inflater.inflate(R.layout.qiqi_wheelview_dialog, null);
		LinearLayout wheelContainer = (LinearLayout) view.findViewById(R.id.qiqi_wheel_container);
		wheelContainer.setBackgroundColor(Color.WHITE);
		wheelContainer.setOrientation(LinearLayout.HORIZONTAL);
		// Zero width with weight 1 gives every wheel an equal share of the row; this one params
		// object is reused for every wheel.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
		for (int i = 0; i < wheelCount; i++) {
			wheels[i] = new WheelView(context);
			wheels[i].a = false;
			wheels[i].setVisibleItems(7);
			final int wheelIndex = i;
			OnWheelClickedListener changedListener = new OnWheelClickedListener() {

				@Override
				public void onItemClicked(WheelView wheel, int itemIndex) {
					// Animates the wheel to the tapped item before reporting it, so the listener
					// receives the wheel's current item.
					wheel.setCurrentItem(itemIndex, true);
					if (itemListener != null)
						itemListener.onItemSelected(wheelIndex, wheel.getCurrentItem());
				}
			};
			wheels[i].addClickingListener(changedListener);
			wheels[i].addChangingListener(new OnWheelChangedListener() {

				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					// Changes that happen while the wheel reports it is scrolling are skipped, so
					// a drag does not notify once for each item it passes; the scroll callback
					// below reports the item where the wheel settles.
					if (!wheels[wheelIndex].getIsScrolling() && itemListener != null)
						itemListener.onItemSelected(wheelIndex, newValue);
				}
			});
			wheels[i].addScrollingListener(new OnWheelScrollListener() {

				@Override
				public void b(WheelView wheel) {
					if (itemListener != null)
						itemListener.onItemSelected(wheelIndex, wheel.getCurrentItem());
				}

				@Override
				public void a(WheelView wheel) {

				}
			});
			wheelContainer.addView(wheels[i], params);
		}
		ImageButton confirmButton = (ImageButton) view.findViewById(R.id.btn_dialog);
		confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is dismissed before onConfirm runs, and the click is logged whether
				// or not a listener is set.
				dismiss();
				if (confirmListener != null)
					confirmListener.onConfirm();
				LogAgent.getInstance().onClick(v, context.toString(), 1, "滚轮确认", 5, 1);
			}
		});

		RelativeLayout.LayoutParams linearLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		linearLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		backgroundLayout.addView(view, linearLayoutParams);
		return backgroundLayout;
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Throws if wheelIndex is outside 0 to wheelCount - 1; calling it again for the same wheel
	 * replaces that wheel's adapter.
	 */
	public void setItems(int wheelIndex, T[] items) {
		adapters[wheelIndex] = new ArrayWheelAdapter<T>(context, items);
		wheels[wheelIndex].setViewAdapter(adapters[wheelIndex]);
	}

	public void selectItem(int wheelIndex, int itemIndex) {
		// Negative indexes are clamped to 0, but there is no upper bound check here; the listener
		// gets the wheel's reported current item rather than the argument.
		if (itemIndex < 0)
			itemIndex = 0;
		wheels[wheelIndex].setCurrentItem(itemIndex);
		if (itemListener != null)
			itemListener.onItemSelected(wheelIndex, wheels[wheelIndex].getCurrentItem());
	}

	public static interface OnConfirmListener {
		public void onConfirm();
	}

	public static interface OnWheelItemSelectedListener<T> {
		public void onItemSelected(int wheelIndex, int itemIndex);
	}
}
