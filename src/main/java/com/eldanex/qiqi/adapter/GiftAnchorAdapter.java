/*
 * Turns each MicSeatInfo into a single text row, reusing recycled rows through a holder kept in
 * the view's tag.
 */
package com.eldanex.qiqi.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldanex.modules.widget.GenericListAdapter;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.room.message.structure.MicSeatInfo;

/**
 * 送礼时主播选择的adapter
 */
public class GiftAnchorAdapter extends GenericListAdapter<MicSeatInfo> {

    private LayoutInflater inflater;

	public GiftAnchorAdapter(Context context) {
		super(context);
		this.inflater = LayoutInflater.from(context);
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
		GiftAnchorViewHolder holder;
		if (convertView == null) {
			holder = new GiftAnchorViewHolder();
			// Passing parent with attachToRoot false resolves the item's layout params against the
			// list without adding the row to it; the list attaches the row itself.
			convertView = inflater.inflate(R.layout.qiqi_gift_choose_anchor_item, parent, false);
			holder.nameText = (TextView) convertView.findViewById(R.id.qiqi_gift_choose_anchor_name);
			convertView.setTag(holder);
		} else {
			holder = (GiftAnchorViewHolder) convertView.getTag();
		}
		MicSeatInfo anchorInfo = list.get(position);
		// Falls back to the seat's startTime number when the profile value is null or empty.
		// profile itself must be non-null, or this line throws.
		if (TextUtils.isEmpty(anchorInfo.profile.value)) {
			holder.nameText.setText(anchorInfo.startTime + "");
		} else {
			holder.nameText.setText(anchorInfo.profile.value);
		}
		return convertView;
	}

	private class GiftAnchorViewHolder {
		TextView nameText;
	}
}
