/*
 * Turns a list of integer delay values into single-text rows, reusing each recycled row through a
 * holder kept in its tag. Row 0 acts as a header: it shows a fixed label and is made clickable.
 * Every later row shows its value followed by a unit character and is not clickable.
 */
package com.eldanex.qiqi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldanex.modules.widget.GenericListAdapter;
import com.eldanex.qiqi.R;

public class DelayTimeAdapter extends GenericListAdapter<Integer> {

	private LayoutInflater inflater;
	
	public DelayTimeAdapter(Context context) {
		super(context);
		
		inflater = LayoutInflater.from(context);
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
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DelayTimeViewHolder holder;
		if (convertView == null) {
			holder = new DelayTimeViewHolder();
			convertView = inflater.inflate(R.layout.qiqi_gift_choose_anchor_item, parent, false);
			holder.nameText = (TextView) convertView.findViewById(R.id.qiqi_gift_choose_anchor_name);
			convertView.setTag(holder);
		} else {
			holder = (DelayTimeViewHolder) convertView.getTag();
		}
		// This is read even for position 0, so the list must hold a placeholder at index 0 whose
		// value is never shown.
		int delayTime = list.get(position);
		if(position == 0) {
			holder.nameText.setText("延迟时间");
			holder.nameText.setClickable(true);
		} else {
			holder.nameText.setClickable(false);
			holder.nameText.setText(delayTime + "秒");
		}
		return convertView;
	}

	private class DelayTimeViewHolder {
		TextView nameText;
		
	}
}
