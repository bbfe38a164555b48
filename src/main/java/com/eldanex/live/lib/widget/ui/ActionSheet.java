package com.eldanex.live.lib.widget.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldanex.live.lib.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of choices at the bottom of the screen, made with its Builder. Choosing an item closes
 * the sheet and then calls the item's listener; the back key or a touch outside closes it too.
 */
public class ActionSheet extends BaseDialog {

	public interface OnItemClickListener {
		void onItemClick(Item item);
	}

	/** One choice: its text, the caller's type and data, and its listener. */
	public static class Item {
		public final CharSequence text;
		public final int type;
		public final Object data;
		final OnItemClickListener listener;

		public Item(CharSequence text, int type, Object data, OnItemClickListener listener) {
			this.text = text;
			this.type = type;
			this.data = data;
			this.listener = listener;
		}
	}

	private final List<Item> items = new ArrayList<Item>();

	protected ActionSheet(Context context) {
		super(context);
	}

	protected void addItem(Item item) {
		items.add(item);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout list = new LinearLayout(getContext());
		list.setOrientation(LinearLayout.VERTICAL);
		list.setBackgroundColor(Color.WHITE);
		int padding = DisplayUtil.dip2px(getContext(), 14);
		for (final Item item : items) {
			TextView row = new TextView(getContext());
			row.setText(item.text);
			row.setTextColor(Color.BLACK);
			row.setGravity(Gravity.CENTER);
			row.setPadding(padding, padding, padding, padding);
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					if (item.listener != null) {
						item.listener.onItemClick(item);
					}
				}
			});
			list.addView(row);
		}
		setContentView(list);
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public static class Builder {
		private final ActionSheet sheet;

		public Builder(Context context) {
			sheet = new ActionSheet(context);
		}

		public Builder addItem(CharSequence text, int type, Object data, OnItemClickListener listener) {
			sheet.addItem(new Item(text, type, data, listener));
			return this;
		}

		public ActionSheet show() {
			sheet.show();
			return sheet;
		}
	}
}
