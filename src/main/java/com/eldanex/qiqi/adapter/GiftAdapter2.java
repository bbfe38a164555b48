/*
 * Shows a grid of ItemKey slots in which each slot's position field decides how it is drawn, by
 * default a bear icon with an x-count taken from status. getView resets every child view to that
 * default before applying the slot's case, so a reused cell keeps no marks from an earlier item.
 * markAsReceived changes the state of stored items and then asks the grid to redraw.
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
import com.eldanex.qiqi.model.ItemKey;

import java.util.ArrayList;

public class GiftAdapter2 extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * The 20-capacity list is replaced by the constructor's list, so the adapter draws and edits
     * the caller's list object directly.
     */
    private ArrayList<ItemKey> gifts = new ArrayList<>(20);

    public GiftAdapter2(Context context, ArrayList<ItemKey> gifts) {
        inflater = LayoutInflater.from(context);

        this.gifts = gifts;
    }

    @Override
    public int getCount() {
        return gifts.size();
    }

    @Override
    public Object getItem(int position) {
        return gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GiftViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.qiqi_goldbear_gift_item, null);
            holder = new GiftViewHolder();
            holder.icon = (ImageView) convertView
                    .findViewById(R.id.goldbear);
            holder.blackAmount = (TextView) convertView
                    .findViewById(R.id.qiqi_goldbear_amount_black);
            holder.whiteAmount = (TextView) convertView
                    .findViewById(R.id.qiqi_goldbear_amount_white);
            holder.selectIcon = (ImageView) convertView
                    .findViewById(R.id.qiqi_goldbear_item_select);
            holder.receivedIcon = (ImageView) convertView
                    .findViewById(R.id.qiqi_goldbear_item_get);
            convertView.setTag(holder);
        } else {
            holder = (GiftViewHolder) convertView.getTag();
        }

        ItemKey item = gifts.get(position);
        // Every mark and count is reset first, and only the switch below turns any of them back on
        // for this item.
        holder.selectIcon.setVisibility(View.GONE);
        holder.receivedIcon.setVisibility(View.GONE);
        holder.blackAmount.setVisibility(View.VISIBLE);
        holder.whiteAmount.setVisibility(View.VISIBLE);
        holder.blackAmount.setText("x" + item.status);
        holder.whiteAmount.setText("x" + item.status);
        holder.icon.setVisibility(View.VISIBLE);
        holder.icon.setImageResource(R.drawable.qiqi_goldbear_des_bear);
        // position 1 leaves an empty slot, 3 adds the received mark and 4 the select mark. 5 swaps
        // in the medal without counts and shows the received and select marks according to
        // selected and checked. Any other value keeps the default bear with its counts.
        switch (item.position) {
            case 1:
                holder.icon.setVisibility(View.INVISIBLE);
                holder.blackAmount.setVisibility(View.INVISIBLE);
                holder.whiteAmount.setVisibility(View.INVISIBLE);
                break;
            case 3:
                holder.receivedIcon.setVisibility(View.VISIBLE);
                break;
            case 4:
                holder.selectIcon.setVisibility(View.VISIBLE);
                break;
            case 5:
                holder.blackAmount.setVisibility(View.INVISIBLE);
                holder.whiteAmount.setVisibility(View.INVISIBLE);
                holder.icon
                        .setImageResource(R.drawable.qiqi_goldbear_des_medal);
                if (item.selected)
                    holder.receivedIcon.setVisibility(View.VISIBLE);
                if (item.checked)
                    holder.selectIcon.setVisibility(View.VISIBLE);
                break;
        }

        return convertView;
    }

    static class GiftViewHolder {
        TextView blackAmount;
        TextView whiteAmount;
        ImageView icon;
        ImageView selectIcon;
        ImageView receivedIcon;
    }

    /**
     * position is 1-based, so markAsReceived(3) sets index 2 to state 3. For 20 it also updates
     * index 20, the item after that one, so that call needs at least 21 items.
     * notifyDataSetChanged then redraws the grid with the new states.
     */
    public void markAsReceived(int position) {
        gifts.get(position - 1).position = 3;
        if (position == 20) {
            gifts.get(position).checked = false;
            gifts.get(position).selected = true;
        }
        notifyDataSetChanged();
    }

}
