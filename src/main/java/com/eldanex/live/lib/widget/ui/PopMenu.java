package com.eldanex.live.lib.widget.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eldanex.live.lib.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu that drops from a view: a list of texts, whose list view is tagged "GPopMenu" for the
 * item click listener. The point arrowOffset pixels in from the menu's right edge comes under
 * the middle of the view it is shown at.
 */
public class PopMenu extends PopupWindow {

	/** One entry; its text may change while the menu is kept. */
	public class MenuItem2 {
		public String text;
		public boolean enabled;

		public MenuItem2(String text, boolean enabled) {
			this.text = text;
			this.enabled = enabled;
		}
	}

	private final Context context;
	private final ListView listView;
	private List<MenuItem2> items = new ArrayList<MenuItem2>();
	private int arrowOffset;

	private final BaseAdapter adapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public MenuItem2 getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public boolean isEnabled(int position) {
			return items.get(position).enabled;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
			int padding = DisplayUtil.dip2px(context, 12);
			view.setPadding(padding, padding, padding, padding);
			view.setTextColor(Color.WHITE);
			view.setText(items.get(position).text);
			return view;
		}
	};

	public PopMenu(Context context) {
		super(context);
		this.context = context;
		listView = new ListView(context);
		listView.setTag("GPopMenu");
		listView.setAdapter(adapter);
		setContentView(listView);
		setWidth(DisplayUtil.dip2px(context, 160));
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(Color.DKGRAY));
		setFocusable(true);
		setOutsideTouchable(true);
	}

	public void setArrowOffset(int offset) {
		arrowOffset = offset;
	}

	public void setItems(List<MenuItem2> items) {
		this.items = items;
		adapter.notifyDataSetChanged();
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}

	/**
	 * Shows the menu below the anchor, or above it; the current texts of the items are shown.
	 */
	public void show(View anchor, boolean above) {
		adapter.notifyDataSetChanged();
		int x = anchor.getWidth() / 2 - (getWidth() - arrowOffset);
		if (above) {
			listView.measure(View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.EXACTLY),
					View.MeasureSpec.UNSPECIFIED);
			showAsDropDown(anchor, x, -anchor.getHeight() - listView.getMeasuredHeight());
		} else {
			showAsDropDown(anchor, x, 0);
		}
	}
}
