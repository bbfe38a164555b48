/*
 * Keeps the item index last chosen on wheel 0, starting at 0, and hands it to the listener on
 * confirm; the other wheels are ignored.
 */
package com.eldanex.qiqi.widget;

import android.app.Activity;

/**
 * A one-wheel picker of the service type; on confirm the listener hears the chosen item.
 */
public class ServerTypePicker<T> extends WheelDialog<T> {

	public interface ServerTypeListener {
		void onTypeSelected(int item);
	}

	public ServerTypeListener listener;
	private int selected;

	public ServerTypePicker(Activity context, int wheelCount) {
		super(context, wheelCount);
		itemListener = new OnWheelItemSelectedListener<T>() {
			@Override
			public void onItemSelected(int wheelIndex, int itemIndex) {
				if (wheelIndex == 0) {
					selected = itemIndex;
				}
			}
		};
		confirmListener = new OnConfirmListener() {
			@Override
			public void onConfirm() {
				if (listener != null) {
					listener.onTypeSelected(selected);
				}
			}
		};
	}

	public void setPosition(int wheelIndex, int itemIndex) {
		selectItem(wheelIndex, itemIndex);
		if (wheelIndex == 0) {
			// The wheel gets the index as given, but a negative one is stored as 0.
			selected = Math.max(0, itemIndex);
		}
	}
}
