/*
 * Fills a list view with one row per room: the room's name, its online count followed by 人, and a
 * face image loaded through UiUtils.loadImageUri. Rows come from the list inherited from
 * GenericListAdapter. The row holder is stored in the view's tag so recycled rows skip inflation
 * and view lookup.
 */
package com.eldanex.qiqi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.modules.widget.GenericListAdapter;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.model.RoomInfo2;
import com.eldanex.qiqi.utils.UiUtils;

public class AttentionRoomAdapter extends GenericListAdapter<RoomInfo2> {

    LayoutInflater inflater;


    Context context;

    /**
     * The context is passed to the superclass and also kept here, and the inflater is created once
     * for all rows.
     */
    public AttentionRoomAdapter(Context context) {
        super(context);
        this.context = context;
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
        // The position doubles as the id, so an id names a slot and not a room, and it changes
        // when the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RoomViewHolder holder;
        // A new row and holder are built only when the ListView has no recycled view; otherwise
        // the holder saved by setTag is reused.
        if (convertView == null) {
            holder = new RoomViewHolder();
            convertView = inflater.inflate(R.layout.qiqi_adapter_attention_room_item, parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.qiqi_adapter_attention_room_name);
            holder.roomNameView = (TextView) convertView.findViewById(R.id.qiqi_adapter_attention_room_room_name);
            holder.photoView = (SimpleDraweeView) convertView.findViewById(R.id.qiqi_adapter_attention_room_photo);
            holder.headerLine = convertView.findViewById(R.id.lv_header_line);
            holder.footerLine = convertView.findViewById(R.id.lv_footer_line);
            convertView.setTag(holder);
        } else {
            holder = (RoomViewHolder) convertView.getTag();
        }

        RoomInfo2 roomInfo2 = list.get(position);

        // roomNameView shows the online count rather than the room name, e.g. online 35 gives
        // "35人"; the name itself goes to nameView.
        holder.roomNameView.setText(roomInfo2.online + "人");
        holder.nameView.setText(roomInfo2.roomName);
        UiUtils.loadImageUri(holder.photoView, roomInfo2.faceUrl);
        // Both lines are set on every bind, so a recycled row never keeps line visibility from an
        // earlier position.
        holder.headerLine.setVisibility(View.INVISIBLE);
        holder.footerLine.setVisibility(View.VISIBLE);

        return convertView;
    }

    private class RoomViewHolder {
        TextView nameView, roomNameView;
        SimpleDraweeView photoView;
        View headerLine;
        View footerLine;

    }
}
