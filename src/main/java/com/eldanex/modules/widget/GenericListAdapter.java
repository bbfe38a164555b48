package com.eldanex.modules.widget;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over one List of items; the subclass draws the rows. The list view it shows in,
 * when it is told, lets it update visible rows in place.
 */
public abstract class GenericListAdapter<T> extends BaseAdapter {
	protected Context context;
	protected List<T> list = new ArrayList<T>();
	private AdapterView<ListAdapter> adapterView;

	public GenericListAdapter(Context context) {
		this.context = context;
	}

	public void setList(List<T> list) {
		this.list = list == null ? new ArrayList<T>() : list;
		notifyDataSetChanged();
	}

	public void setAdapterView(AdapterView<ListAdapter> adapterView) {
		this.adapterView = adapterView;
	}

	/** null while the list is not shown */
	public AdapterView<ListAdapter> getAdapterView() {
		return adapterView;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
