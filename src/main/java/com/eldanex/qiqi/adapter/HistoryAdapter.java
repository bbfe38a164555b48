/*
 * Binds RecentRoom entries into rows that show a room line, a name line with an optional level
 * badge, and a photo. getView inflates the layout and caches its child views in a holder only when
 * no row is recycled. On every bind it then sets or clears each compound drawable, so icons from a
 * previously shown entry do not linger. The level badge comes from UiUtils.getAnchorLevelIconRes
 * and the photo is loaded by UiUtils.loadImageUri from the entry's anchorName value.
 */
package com.eldanex.qiqi.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.modules.widget.GenericListAdapter;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.model.RecentRoom;

public class HistoryAdapter extends GenericListAdapter<RecentRoom> {
	private LayoutInflater inflater;
    private Context context;
    private class HistoryViewHolder {
        TextView nameView;
        TextView roomNameView;
        SimpleDraweeView photoView;
        View headerLine;
        View footerLine;
    }

    public HistoryAdapter(Context context) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override public int getCount() {
        return list.size();
    }

    @Override public Object getItem(int i) {
        return list.get(i);
    }

    @Override public long getItemId(int i) {
        return i;
    }

    @Override public View getView(int i, View view, ViewGroup viewGroup) {
        HistoryViewHolder holder = null;

        if (view == null) {
            holder = new HistoryViewHolder();
            view = inflater.inflate(R.layout.qiqi_adapter_history_item_view, null);
            holder.nameView = (TextView) view.findViewById(R.id.qiqi_adapter_attention_anchor_name);
            holder.roomNameView = (TextView) view.findViewById(R.id.qiqi_adapter_attention_anchor_room_name);
            holder.photoView = (SimpleDraweeView) view.findViewById(R.id.qiqi_adapter_attention_anchor_photo);
            holder.headerLine = view.findViewById(R.id.lv_header_line);
            holder.footerLine = view.findViewById(R.id.lv_footer_line);
            view.setTag(holder);
        } else {
            holder = (HistoryViewHolder) view.getTag();
        }


        RecentRoom recentRoom = list.get(i);
        // A null or empty roomName shows the offline string with no icon; any other value shows
        // the room icon to the left of the text.
        if (recentRoom.roomName != null&& !recentRoom.roomName.equals("")) {
        	holder.roomNameView.setText(recentRoom.roomName);
        	Drawable d_home = context.getResources().getDrawable(R.drawable.qiqi_icon_room);
        	// setCompoundDrawables draws with the drawable's current bounds, and a drawable fresh
        	// from resources has empty bounds, so they are set to its minimum size first.
        	d_home.setBounds(0, 0, d_home.getMinimumWidth(), d_home.getMinimumHeight());
        	holder.roomNameView.setCompoundDrawables(d_home, null, null, null);
        }else{
            holder.roomNameView.setCompoundDrawables(null, null, null, null);
        	if(context!=null)
        		holder.roomNameView.setText(context.getString(R.string.qiqi_offline_2));
        }
        // Room ids starting with the character 9 put roomName in the name line, and all others put
        // roomStatus there; roomId must not be null here.
        if(recentRoom.roomId.startsWith("9")){
        	holder.nameView.setText(recentRoom.roomName);
        }else{
        	holder.nameView.setText(recentRoom.roomStatus);
        }
        int levelRes = com.eldanex.qiqi.utils.UiUtils.getAnchorLevelIconRes(context, recentRoom.anchorId);
        // A positive value is a drawable resource id for the badge; zero or less clears the
        // right-hand drawable so a recycled row loses its old badge.
        if(levelRes>0){
            Drawable d_home1 = context.getResources().getDrawable(levelRes);
            d_home1.setBounds(0, 0, d_home1.getMinimumWidth(), d_home1.getMinimumHeight());
            holder.nameView.setCompoundDrawables(null, null, d_home1, null);
        }else{
            holder.nameView.setCompoundDrawables(null, null, null, null);
        }
        com.eldanex.qiqi.utils.UiUtils.loadImageUri(holder.photoView, recentRoom.anchorName);
       
        // Unlike AttentionAnchorAdapter, every row here keeps its footer visible, the last row
        // included.
        holder.headerLine.setVisibility(View.INVISIBLE);
        holder.footerLine.setVisibility(View.VISIBLE);
        return view;
    }

}
