/*
 * Shows the user's liked anchors from GenericListAdapter's list, with each row's views cached in a
 * LikeAnchorHolder tag. A row counts as live when roomId is set and not "0"; it then shows the
 * home and live icons and the room name in orange, and otherwise the offline text in grey. The
 * unlike area of each row carries its position as a tag and calls the caller's listener, which can
 * then call removeItem to drop the anchor and refresh.
 */
package com.eldanex.qiqi.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.modules.widget.GenericListAdapter;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.model.AnchorLoveBean;
import com.nostra13.universalimageloader.core.ImageLoader;

public class LikeAnchorAdapter extends GenericListAdapter<AnchorLoveBean> {
	private LayoutInflater inflater;
	private View.OnClickListener clickListener;

	public LikeAnchorAdapter(Context context, View.OnClickListener clickListener) {
		super(context);
		inflater = LayoutInflater.from(context);
		this.clickListener = clickListener;
	}
	@Override
	public int getCount() {
		// Reads the list from the base class, which is assumed to be non-null.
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

	/**
	 * Removes the first entry equal to anchor and refreshes the list; if it is absent, nothing
	 * changes and no refresh happens.
	 */
	public void removeItem(AnchorLoveBean anchor) {
		if (list.contains(anchor)) {
			int index = list.indexOf(anchor);
			list.remove(index);
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LikeAnchorHolder holder;
		if (convertView == null) {
			holder = new LikeAnchorHolder();
			// Inflated with no parent, so the layout's root parameters are not taken from the
			// list.
			convertView = inflater.inflate(R.layout.qiqi_adapter_like_item,
					null);
			holder.anchorNameView = (TextView) convertView
					.findViewById(R.id.qiqi_adapter_attention_anchor_name);
			holder.levelView = (TextView) convertView
					.findViewById(R.id.qiqi_adapter_attention_anchor_level);
			holder.roomNameView = (TextView) convertView
					.findViewById(R.id.qiqi_adapter_attention_anchor_room_name);
			holder.homeIcon = (ImageView) convertView
					.findViewById(R.id.qiqi_adapter_attention_anchor_home);
			holder.photoView = (ImageView) convertView
					.findViewById(R.id.qiqi_adapter_attention_anchor_photo);
			holder.headerLine = convertView
					.findViewById(R.id.lv_header_line);
			holder.footerLine = convertView
					.findViewById(R.id.lv_footer_line);
			holder.liveIcon = (ImageView) convertView
					.findViewById(R.id.qiqi_adapter_attention_anchor_home_live);
			holder.unlikeLayout = (RelativeLayout) convertView
					.findViewById(R.id.qiqi_anchor_list_unlike_layout);
			holder.leftHeart = (ImageView) convertView
					.findViewById(R.id.qiqi_find_anchor_heart_left);
			holder.rightHeart = (ImageView) convertView
					.findViewById(R.id.qiqi_find_anchor_heart_right);
			holder.xIcon = (ImageView) convertView
					.findViewById(R.id.qiqi_find_anchor_x);
			convertView.setTag(holder);
		} else {
			holder = (LikeAnchorHolder) convertView.getTag();
		}
		AnchorLoveBean bean = list.get(position);
		// A null roomId or the string "0" makes the row offline.
		if (bean.roomId != null && !bean.roomId.equals("0")) {
			holder.homeIcon.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(bean.roomName)) {
			    holder.roomNameView.setText(bean.roomName);
            } else {
                holder.roomNameView.setText("");
            }
			holder.roomNameView.setTextColor(0xffefa661);
			holder.liveIcon.setVisibility(View.VISIBLE);
		} else {
			holder.homeIcon.setVisibility(View.GONE);
			// The offline text is set only when the base context is non-null; otherwise a recycled
			// row keeps its earlier text.
			if (context != null) {
				holder.roomNameView.setText(context.getString(R.string.qiqi_offline));
			}
			holder.roomNameView.setTextColor(0xff999999);
			holder.liveIcon.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(bean.anchorName)) {
		    holder.anchorNameView.setText(bean.anchorName);
        } else {
            holder.anchorNameView.setText("");
        }
		
		// Loads the first picture, or shows the fail drawable when there are no pictures.
		if (bean.anchorPics != null && bean.anchorPics.length > 0) {
			ImageLoader.getInstance().displayImage(bean.anchorPics[0], holder.photoView);
		}else{
			holder.photoView.setImageResource(R.drawable.qiqi_load_fail_middle);
		}
		// These states are fixed for every row: header line hidden, footer line shown, both hearts
		// hidden, the x icon shown.
		holder.headerLine.setVisibility(View.INVISIBLE);
		holder.footerLine.setVisibility(View.VISIBLE);
		// The position tag tells the shared click listener which row's unlike area was tapped.
		holder.unlikeLayout.setTag(position);
		holder.unlikeLayout.setOnClickListener(clickListener);
		holder.leftHeart.setVisibility(View.INVISIBLE);
        holder.rightHeart.setVisibility(View.INVISIBLE);
        holder.xIcon.setVisibility(View.VISIBLE);
		return convertView;
	}

	class LikeAnchorHolder {
		View headerLine;

		View footerLine;

		TextView anchorNameView;

		TextView levelView;

		ImageView homeIcon;

		TextView roomNameView;

		ImageView photoView;

		ImageView liveIcon;

		ImageView leftHeart;
		ImageView rightHeart;
		ImageView xIcon;
		RelativeLayout unlikeLayout;
	}
}
