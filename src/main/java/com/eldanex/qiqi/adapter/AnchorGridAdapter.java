/*
 * Lays out recommended anchors two per row: the row at position p shows the anchor at index 2p on
 * the left and 2p+1 on the right. Each half shows an avatar loaded through Universal Image Loader,
 * a name cut to eight characters and an online count. Avatar size comes from the screen width less
 * an 8dp margin. Tapping either half enters that anchor's room through UiUtils.enterRoom.
 */
package com.eldanex.qiqi.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.model.RoomAnchor;
import com.eldanex.qiqi.utils.UiUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class AnchorGridAdapter extends BaseAdapter {
	/** 上下文 */
	private Context context;
	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;

	/** 推荐列表 */
	private List<RoomAnchor> anchorList;
	private int screenWidth = UiUtils.getScreenWidth();
	private int itemMargin = 0;

	public AnchorGridAdapter(Context context, List<RoomAnchor> anchorList) {
		this.context = context;
		this.anchorList = anchorList;

		imageLoader = ImageLoader.getInstance();
		// Avatars are cached in memory and on disk, decoded as RGB_565 and faded in over 300 ms.
		// An empty URI or a failed load shows the large load-fail drawable, and the default head
		// shows while loading.
		imageOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.cacheOnDisk(true)
				.showImageForEmptyUri(R.drawable.qiqi_load_fail_big)
				.showImageOnFail(R.drawable.qiqi_load_fail_big)
				.showImageOnLoading(R.drawable.qiqi_icon_default_head)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300, true, true, false))
				.build();
		// The margin is converted from 8dp to pixels once; getView subtracts it from the screen
		// width for every row.
		itemMargin = NetworkUtils.dpToPx(AnchorGridAdapter.this.context, 8.0F);
	}

	@Override
	public int getCount() {

		// A null or empty list gives zero rows, so getView is never asked for a row.
		if (anchorList == null || anchorList.size() == 0) {
			return 0;
		}
		int count = 0;
		if (anchorList.size() % 2 == 0) {
			count = anchorList.size() / 2;
		} else {
			count = anchorList.size() / 2 + 1;
		}

		// each row holds two anchors; only complete pairs are shown
		return (anchorList != null) ? anchorList.size() / 2 : 0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = View.inflate(context, R.layout.qiqi_item_recommend_anchor, null);
		}

		View anchor_1 = convertView.findViewById(R.id.anchor_1);
		View anchor_2 = convertView.findViewById(R.id.anchor_2);

		ImageView AnchorFace1 = (ImageView) anchor_1.findViewById(R.id.anchor_face);
		ImageView AnchorFace2 = (ImageView) anchor_2.findViewById(R.id.anchor_face);
		TextView anchor_name1 = (TextView) anchor_1.findViewById(R.id.anchor_name);
		TextView anchor_name2 = (TextView) anchor_2.findViewById(R.id.anchor_name);
		TextView audience_online1 = (TextView) anchor_1
				.findViewById(R.id.audience_online);
		TextView audience_online2 = (TextView) anchor_2
				.findViewById(R.id.audience_online);
		// Row p reads indices 2p and 2p+1; for example, row 3 shows items 6 and 7. Because
		// getCount counts only complete pairs, index 2p+1 always exists.
		final RoomAnchor anchor = anchorList.get(position * 2);

		imageLoader.displayImage(anchor.avatar, AnchorFace1, imageOptions);
		// A name longer than eight characters keeps its first eight characters plus "...", so a
		// ten-character name shows eight characters and then the ellipsis.
		anchor_name1.setText(anchor.anchorName.length() > 8 ? anchor.anchorName.substring(0,
				8) + "..." : anchor.anchorName);
		// A count of zero or below is shown as 0, followed by the 人 suffix.
		int audience_num = (int) anchor.onlineNum > 0 ? anchor.onlineNum
				: 0;
		audience_online1.setText(audience_num + "人");

		final RoomAnchor rightAnchor = anchorList.get(position * 2 + 1);
		imageLoader.displayImage(rightAnchor.avatar, AnchorFace2, imageOptions);
		anchor_name2.setText(rightAnchor.anchorName.length() > 8 ? rightAnchor.anchorName.substring(0,
				8) + "..." : rightAnchor.anchorName);
		int audience_num2 = (int) rightAnchor.onlineNum > 0 ? rightAnchor.onlineNum
				: 0;
		audience_online2.setText(audience_num2 + "人");

		// Each avatar gets half the width left after the margin, at a 37:30 width-to-height ratio.
		// For example, 1080px with a 24px margin gives (1080-24)/2 = 528 wide and 528*30/37 = 428
		// high, using integer division.
		int avatarWidth = (screenWidth - itemMargin) / 2;
		int avatarheight = avatarWidth * 30 / 37;
		// One LayoutParams object is built on every bind and shared by both images.
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(avatarWidth,
				avatarheight);
		AnchorFace1.setLayoutParams(ll);
		AnchorFace2.setLayoutParams(ll);
		// Listeners are set again on each bind, so a recycled row enters the room of the anchor it
		// shows now.
		anchor_1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UiUtils.enterRoom(context, anchor.roomId, "", "", "", "", "", "",
						"关注-推荐列表");
				
			}
		});
		anchor_2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UiUtils.enterRoom(context, rightAnchor.roomId, "", "", "", "", "", "",
						"关注-推荐列表");
				
			}
		});

		return convertView;
	}

}
