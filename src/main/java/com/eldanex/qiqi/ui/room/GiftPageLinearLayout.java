/*
 * setData makes a new GiftAdapter3 for the group's members and lays out up to eight of its views
 * by hand in weighted rows instead of using an AdapterView. A second call removes the old views
 * and builds the page again with a fresh adapter. getGiftAdapter exposes the current adapter.
 */
package com.eldanex.qiqi.ui.room;

import android.content.Context;
import android.widget.LinearLayout;

import com.eldanex.qiqi.adapter.GiftAdapter3;
import com.eldanex.qiqi.model.ChatUser;
import com.eldanex.qiqi.model.RoomGroup;

/**
 * One page of the room's gift panel: the group's gifts in two rows of four. A tap tells the
 * dialog's selector first, then marks the tapped gift as selected.
 */
public class GiftPageLinearLayout extends LinearLayout {

    private static final int COLUMNS = 4;

    private GiftAdapter3 giftAdapter;

    public GiftPageLinearLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setData(RoomGroup group, final GiftDialog.GiftSelectListener listener) {
        giftAdapter = new GiftAdapter3(getContext(), false);
        giftAdapter.setList(group.members);
        giftAdapter.setOnGiftClickCallBack(new GiftAdapter3.GiftClickListener() {
            @Override
            public void onGiftClick(ChatUser gift, android.view.View v) {
                if (listener != null) {
                    listener.onGiftSelected(gift);
                }
                giftAdapter.setSelectedItem(v);
            }
        });
        removeAllViews();
        LinearLayout row = null;
        // Stops at 2 × COLUMNS = 8 views; with 11 members only the first 8 show on this page.
        for (int i = 0; i < giftAdapter.getCount() && i < 2 * COLUMNS; i++) {
            // A row starts at i = 0 and i = 4, so row is never null below. With 5 gifts the second
            // row holds one cell, whose weight stretches it across the whole row.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                // Height 0 with weight 1 splits the page's height equally between the rows.
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
            }
            // A null convertView makes the adapter build a fresh view for each cell.
            row.addView(giftAdapter.getView(i, null, row),
                    new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public GiftAdapter3 getGiftAdapter() {
        return giftAdapter;
    }
}
