/*
 * Shows a ranking of AnchorInfo2 entries taken from the list passed to the constructor, not the
 * inherited one. Each row has a rank number, level icon, avatar, name and room. Rows are inflated
 * once and reused through a ViewHolder tag. Each bind styles the rank by position, marks invalid
 * rooms as offline and sets a new click listener. Tapping an anchor with a valid room enters that
 * room; otherwise the anchor's profile opens.
 */
package com.eldanex.qiqi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eldanex.modules.widget.GenericListAdapter;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.model.AnchorInfo2;
import com.eldanex.qiqi.utils.UiUtils;

import java.util.ArrayList;

public class RankingAdapter extends GenericListAdapter<AnchorInfo2> {

	private Context context;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	/**
	 * Kept by reference; getCount, getItem and getView all read this list, so it must be non-null.
	 */
	private ArrayList<AnchorInfo2> items;

	public RankingAdapter(Context context, ArrayList<AnchorInfo2> items) {
		super(context);
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		AnchorInfo2 item = items.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.qiqi_activity_ranking_item, null);
			holder.avatar = (ImageView) convertView.findViewById(R.id.iv_userface);
			holder.nameView = (TextView) convertView.findViewById(R.id.anchor_name);
			holder.roomNameView = (TextView) convertView.findViewById(R.id.qiqi_room_name);
			holder.rankIndex = (TextView) convertView.findViewById(R.id.ranking_index);
			holder.roomIcon = (ImageView) convertView.findViewById(R.id.qiqi_icon_room);
			holder.levelIcon = (ImageView) convertView.findViewById(R.id.qiqi_anchor_level);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 主播等级
		int drawable = UiUtils.getAnchorLevelIconRes(context, item.anchorLevel);
		// A non-positive id hides the level icon with GONE, so a reused row does not show the
		// previous anchor's level.
		if (drawable > 0) {
			holder.levelIcon.setBackgroundResource(drawable);
			holder.levelIcon.setVisibility(View.VISIBLE);
		} else {
			holder.levelIcon.setVisibility(View.GONE);
		}
		// 主播头像
		String[] urls = items.get(position).anchorPic;
		// The avatar is the second URL. With fewer than two URLs the avatar is cleared.
		if (urls != null && urls.length > 1)
			imageLoader.displayImage(urls[1], holder.avatar);
		else
			imageLoader.displayImage(null, holder.avatar);

		holder.nameView.setText(items.get(position).anchorName);
		// 房间无效时禁止跳转房间，显示离线
		if (!items.get(position).isRoomValid()) {
			holder.roomNameView.setText("[离线]");
			holder.roomIcon.setVisibility(View.GONE);
		} else {
			holder.roomIcon.setVisibility(View.VISIBLE);
			holder.roomNameView.setText(items.get(position).roomName);
		}

		// 排名前三的显示不同的颜色和大小
		if (position == 0) {
			// Sizes are in sp, the unit setTextSize(float) uses. First place is 34, and every
			// other rank is 23.
			holder.rankIndex.setTextSize(34f);
			holder.rankIndex.setTextColor(Color.parseColor("#fc4226"));
		} else if (position == 1) {
			holder.rankIndex.setTextSize(23f);
			holder.rankIndex.setTextColor(Color.parseColor("#ff7700"));
		} else if (position == 2) {
			holder.rankIndex.setTextSize(23f);
			holder.rankIndex.setTextColor(Color.parseColor("#f2b600"));
		} else {
			holder.rankIndex.setTextSize(23f);
			holder.rankIndex.setTextColor(Color.parseColor("#808080"));
		}
		// The rank text is 1-based, so position 0 shows "1".
		holder.rankIndex.setText(String.valueOf(position + 1));

		// A new listener capturing this row's item is set on every bind, so a recycled view opens
		// the correct anchor.
		convertView.setOnClickListener(new ItemClickListener(item));

		return convertView;
	}

	class ViewHolder {

		TextView nameView;
		TextView roomNameView;
		ImageView avatar;
		TextView rankIndex;
		ImageView roomIcon;
		ImageView levelIcon;
	}

	private class ItemClickListener implements OnClickListener {

		AnchorInfo2 item;

		public ItemClickListener(AnchorInfo2 item) {
			this.item = item;
		}

		@Override
		public void onClick(View v) {
			// An invalid room opens the anchor profile by id. A valid one enters the room, passing
			// the name, picture and level along with a fixed source label.
			if (!item.isRoomValid()) {
				UiUtils.openAnchorProfile(context, item.anchorId);
			} else {
				// Uses the first anchorPic URL, or an empty string when there is none.
				String pic = (item.anchorPic != null && item.anchorPic.length > 0) ? item.anchorPic[0] : "";
				UiUtils.enterRoom(context, item.roomId, item.roomName, "", item.anchorId, item.anchorName, pic, item.anchorLevel, "排行榜");
			}
		}

	}
}
