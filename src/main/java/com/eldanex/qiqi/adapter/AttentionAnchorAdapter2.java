/*
 * Binds each RoomAnchor in the inherited list to a reused row that shows either a live-room layout
 * or an offline layout, chosen by whether roomId is non-null and not "0". getView inflates a row
 * once, keeps its child views in a ViewHolder stored as the view's tag, and then sets the text,
 * the level icon, the images and a click listener on every call. The same roomId test picks the
 * click target: an anchor with a room opens that room, and any other anchor opens an info page.
 */
package com.eldanex.qiqi.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.modules.widget.GenericListAdapter;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.model.FindAnchorBean;
import com.eldanex.qiqi.model.RoomAnchor;
import com.eldanex.qiqi.utils.UiUtils;

public class AttentionAnchorAdapter2 extends GenericListAdapter<RoomAnchor> {
	private LayoutInflater inflater;
	private Context context;

	public AttentionAnchorAdapter2(Context context) {
		super(context);
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.qiqi_item_attention_anchor, null);
			holder.name = (TextView) convertView.findViewById(R.id.qiqi_adapter_attention_anchor_name);
			holder.roomName = (TextView) convertView.findViewById(R.id.qiqi_adapter_attention_anchor_room_name);
			holder.photo = (SimpleDraweeView) convertView.findViewById(R.id.qiqi_adapter_attention_anchor_photo);
			holder.headerLine = convertView.findViewById(R.id.lv_header_line);
			holder.footerLine = convertView.findViewById(R.id.lv_footer_line);
			holder.homeLive = (ImageView) convertView.findViewById(R.id.qiqi_adapter_attention_anchor_home_live);

			holder.coverLayout = (FrameLayout) convertView.findViewById(R.id.anchor_cover_layout);
			holder.cover = (SimpleDraweeView) convertView.findViewById(R.id.anchor_cover);
			holder.onlineNumber = (TextView) convertView.findViewById(R.id.online_number);
			holder.offline = (TextView)convertView.findViewById(R.id.offline);
			holder.footerLine2 = convertView.findViewById(R.id.lv_footer_line2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final RoomAnchor anchor = list.get(position);
		// Each branch sets the visibility of every view it controls, because a recycled row may
		// still show the other state's views.
		if (anchor.roomId != null && !anchor.roomId.equals("0")) {
			holder.roomName.setVisibility(View.VISIBLE);
			holder.roomName.setText(anchor.roomName);
			holder.roomName.setTextColor(0xff999999);
			holder.homeLive.setVisibility(View.VISIBLE);
			holder.coverLayout.setVisibility(View.VISIBLE);
			holder.onlineNumber.setVisibility(View.VISIBLE);
			// A count of zero or below shows as "0". For example, an onlineNum of -1 displays 0.
			String num = "0";
			if(anchor.onlineNum >0){
				num = anchor.onlineNum + "";
			}
			holder.onlineNumber.setText(num);
			holder.offline.setVisibility(View.GONE);
			holder.footerLine2.setVisibility(View.GONE);
			// footerLine2 is shown only when the next row also has a room, so a divider separates
			// two consecutive live rows; on the last row it stays GONE from the line above.
			// Example: for rows [live, live, offline], only row 0 shows the divider.
			if(list.size()>1 && position<list.size()-1){
				if ( !TextUtils.isEmpty(list.get(position + 1).roomId)
						&& !list.get(position + 1).roomId.equals("0")){
					holder.footerLine2.setVisibility(View.VISIBLE);
				}else{
					holder.footerLine2.setVisibility(View.GONE);
				}
			}
		} else {
			holder.footerLine2.setVisibility(View.GONE);
			holder.offline.setVisibility(View.VISIBLE);
			holder.onlineNumber.setVisibility(View.GONE);
			holder.roomName.setVisibility(View.GONE);
			holder.homeLive.setVisibility(View.GONE);
			holder.coverLayout.setVisibility(View.GONE);
		}

		// Names longer than 8 characters are cut to their first 8 characters plus "...". A
		// 10-character name shows 8 characters and then "...". anchorName must be non-null here.
		String name;
		if (anchor.anchorName.length() > 8)
			name = anchor.anchorName.substring(0, 8) + "...";
		else
			name = anchor.anchorName;

		holder.name.setText(name);
		// A positive resource id means a level icon exists. Any other value clears the left
		// drawable, so a recycled row does not keep the previous anchor's icon.
		int icon = UiUtils.getAnchorLevelIconRes(context, anchor.anchorLevel);
		if (icon > 0) {
			Drawable drawable = context.getResources().getDrawable(icon);
			// 这一步必须要做,否则不会显示.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			holder.name.setCompoundDrawables(drawable, null, null, null);
		} else {
			holder.name.setCompoundDrawables(null, null, null, null);
		}

		// The small photo and the cover both load the same avatar URI.
		UiUtils.loadImageUri(holder.photo, anchor.avatar);
		UiUtils.loadImageUri(holder.cover, anchor.avatar);
		// A new listener capturing this position's anchor is set on every bind, so a recycled row
		// never opens the previous anchor.
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (anchor.roomId != null && !anchor.roomId.equals("0")) {
					// Type 2 parses roomId with Integer.valueOf and passes anchorId through
					// Long.valueOf, so roomId must be numeric. Other types pass roomId as a string
					// with a fixed source label.
					if (anchor.type == 2) {
						UiUtils.enterLiveRoom(context, Integer.valueOf(anchor.roomId), Long.valueOf(anchor.anchorId), anchor.anchorName, anchor.avatar);
					} else {
						UiUtils.enterRoom(context, anchor.roomId, "", "", "", "", "", "", "关注-已关注列表");
					}
				} else {
					// Without a room, the info page is opened from a FindAnchorBean built from the
					// anchor's name, id and avatar.
					FindAnchorBean findAnchor = new FindAnchorBean();
					findAnchor.anchorName = anchor.anchorName;
					findAnchor.anchorId = anchor.anchorId;
					findAnchor.anchorPic = anchor.avatar;
					UiUtils.openAnchorInfo(context, findAnchor, findAnchor.roomId);
				}
			}
		});
		return convertView;
	}

	/**
	 * Caches the row's child views, so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {
		TextView name;
		TextView roomName;
		SimpleDraweeView photo;
		View headerLine;
		View footerLine;
		View footerLine2;
		ImageView homeLive;
		FrameLayout coverLayout;
		SimpleDraweeView cover;
		TextView onlineNumber;
		TextView offline;
	}
}
