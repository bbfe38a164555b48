/*
 * Shows a list of recommended rooms as avatar cells, with a check mark on one selected row.
 * setAnchors replaces the backing list and setSelectedIndex moves the mark; both call
 * notifyDataSetChanged so getView redraws, and getView reuses recycled rows through an
 * AnchorViewHolder kept in the view tag.
 */
package com.eldanex.qiqi.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.model.RoomInfo;

import java.util.ArrayList;

public class AnchorRecommendAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    /**
     * Owned by the adapter: setAnchors copies entries in rather than keeping the caller's list.
     */
    private ArrayList<RoomInfo> items = new ArrayList<>();

    public AnchorRecommendAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * A null or empty argument leaves the adapter empty, and the refresh is still sent so stale
     * rows disappear.
     */
    public void setAnchors(ArrayList<RoomInfo> anchors) {
        if (!items.isEmpty()) {
            items.clear();
        }
        if (anchors != null && anchors.size() > 0) {
            items.addAll(anchors);
        }
        notifyDataSetChanged();
    }

    /**
     * Starts at 0, so the first row shows the check mark until another index is set; an index
     * outside 0 to count minus 1 marks no row.
     */
    private int selectedIndex;

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return selectedIndex;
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
    public long getItemId(int positon) {
        return positon;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AnchorViewHolder holder;
        if (convertView == null) {
            holder = new AnchorViewHolder();
            convertView = inflater.inflate(R.layout.qiqi_anchor_recommend_item, null);
            holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.anchor_head);
            holder.checkedIcon = (ImageView) convertView.findViewById(R.id.anchor_checked);
            convertView.setTag(holder);
        } else {
            holder = (AnchorViewHolder) convertView.getTag();
        }

        RoomInfo userInfo = items.get(position);

        // The avatar comes from the second entry of anchorPics. When that entry is blank the image
        // is not touched, so a recycled row can keep the previous room's avatar.
        if (userInfo.anchorPics != null && !TextUtils.isEmpty(userInfo.anchorPics[1])) {
            Uri uri = Uri.parse(userInfo.anchorPics[1]);
            holder.avatar.setImageURI(uri);
        }

        // Both branches are needed because the holder may come from a recycled row that was marked
        // before.
        if (position == selectedIndex) {
            holder.checkedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.checkedIcon.setVisibility(View.GONE);
        }

        return convertView;
    }

    public void setListener(OnAnchorSelectListener listener) {
        this.listener = listener;
    }

    private OnAnchorSelectListener listener;

    public interface OnAnchorSelectListener {
    }

    class AnchorViewHolder {
        SimpleDraweeView avatar;
        ImageView checkedIcon;
    }
}
