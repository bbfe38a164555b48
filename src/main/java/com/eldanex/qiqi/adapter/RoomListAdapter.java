/*
 * Lists rooms that offer red packets inside SrpSelectDialog. Each row shows the room name cut to
 * six characters and the packet amount in units of ten thousand. Tapping a row enters that room
 * through UiUtils.enterRoom and then dismisses the dialog that holds the list.
 */
package com.eldanex.qiqi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldanex.qiqi.R;
import com.eldanex.qiqi.model.RedPacketRoom;
import com.eldanex.qiqi.ui.home.SrpSelectDialog;
import com.eldanex.qiqi.utils.UiUtils;

import java.util.ArrayList;

public class RoomListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Dismissed after a row click, so it must be non-null by the time any row is tapped.
	 */
	private SrpSelectDialog homePopup;
	private ArrayList<RedPacketRoom> rooms;

	public RoomListAdapter(Context context, ArrayList<RedPacketRoom> progarms, SrpSelectDialog popup) {
		this.context = context;
		this.homePopup = popup;
		rooms = progarms;
	}

	@Override
	public int getCount() {
		return this.rooms.size();
	}

	@Override
	public Object getItem(int position) {
		return rooms.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RoomViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.qiqi_adapter_srp_room_list, null);
			TextView roomNameView = (TextView) convertView.findViewById(R.id.srp_room_name);
			ImageView enterIconView = (ImageView) convertView.findViewById(R.id.srp_room_in);
			TextView priceTextView = (TextView) convertView.findViewById(R.id.srp_room_price);
			viewHolder = new RoomViewHolder();
			viewHolder.roomNameView = roomNameView;
			viewHolder.enterIconView = enterIconView;
			viewHolder.priceView = priceTextView;
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (RoomViewHolder) convertView.getTag();
		}

		final RedPacketRoom room = rooms.get(position);
		String roomName = room.roomName;
		// A name longer than six characters keeps its first six characters plus "...", so an
		// eight-character name shows six characters and then the ellipsis.
		String roomNameS = roomName.length() > 6 ? roomName.substring(0, 6) + "..." : roomName;
		viewHolder.roomNameView.setText(roomNameS);
		// The amount is divided by 10000 and shown with the 万 suffix.
		viewHolder.priceView.setText(room.rpAmount / 10000 + "万");
		// The listener is set again on every bind so that a recycled row opens the room it
		// currently shows.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The room is entered first, and the dialog is dismissed afterwards.
				UiUtils.enterRoom(context, room.roomId + "", room.roomName, room.roomPic, "", "", "", "", "", false);
				homePopup.dismiss();
			}
		});

		return convertView;
	}

	public class RoomViewHolder {
		public TextView roomNameView;
		public ImageView enterIconView;
		public TextView priceView;
	}

}
