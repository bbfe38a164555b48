/*
 * Binds a list of RoomAnchor entries into list rows, each built from one row layout. getView
 * inflates that layout only when no recycled view is passed in, and caches the child views in a
 * holder stored as the view's tag. Every later bind reads the holder back and rewrites each field,
 * so nothing from the previously shown entry survives. Entries come from the list field inherited
 * from GenericListAdapter.
 */
package com.eldanex.qiqi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eldanex.modules.widget.GenericListAdapter;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.model.RoomAnchor;

public class AttentionAnchorAdapter extends GenericListAdapter<RoomAnchor> {
	private LayoutInflater inflater;

	public AttentionAnchorAdapter(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The row position doubles as the id, so a row's id shifts when entries are inserted or
		// removed before it.
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		AttentionViewHolder holder = null;

		// A null view means there is nothing to recycle; the tag set here is what the else branch
		// casts back, so both sides must agree on the holder type.
		if (view == null) {
			holder = new AttentionViewHolder();
			view = inflater.inflate(
					R.layout.qiqi_home_adapter_attention_anchor_item, null);
			holder.nameView = (TextView) view
					.findViewById(R.id.qiqi_adapter_attention_anchor_name);
			holder.roomNameView = (TextView) view
					.findViewById(R.id.qiqi_adapter_attention_anchor_room_name);
			holder.homeIcon = (ImageView) view
					.findViewById(R.id.qiqi_adapter_attention_anchor_home);
			holder.photoView = (ImageView) view
					.findViewById(R.id.qiqi_adapter_attention_anchor_photo);
			holder.headerLine = view.findViewById(R.id.lv_header_line);
			holder.footerLine = view.findViewById(R.id.lv_footer_line);
			holder.liveIcon = (ImageView) view
					.findViewById(R.id.qiqi_adapter_attention_anchor_home_live);
			view.setTag(holder);
		} else {
			holder = (AttentionViewHolder) view.getTag();
		}

		final RoomAnchor roomAnchor = list.get(i);
		// Visibility and text color are reset on every bind because a recycled row may still carry
		// the state of another entry.
		holder.homeIcon.setVisibility(View.VISIBLE);
		holder.roomNameView.setText(roomAnchor.roomName);
		holder.roomNameView.setTextColor(0xffefa661);
		holder.liveIcon.setVisibility(View.VISIBLE);
		holder.nameView.setText(roomAnchor.anchorName);
		ImageLoader.getInstance().displayImage(roomAnchor.avatar, holder.photoView);
		holder.headerLine.setVisibility(View.INVISIBLE);
		holder.footerLine.setVisibility(View.VISIBLE);
		if (i == 0) {
			holder.headerLine.setVisibility(View.INVISIBLE);
		}
		// Only the last row hides its footer divider; with five entries, position 4 is the one
		// that drops it.
		if (i == getCount() - 1) {
			holder.footerLine.setVisibility(View.INVISIBLE);
		}
		return view;
	}

	private static class AttentionViewHolder {
		TextView nameView;
		TextView roomNameView;
		ImageView photoView;
		ImageView liveIcon;
		ImageView homeIcon;
		View headerLine;
		View footerLine;
	}
}
