/*
 * Shows one page of gifts as two rows of up to four cells each, with the cell views taken from a
 * GiftAdapter. setGifts stores the group, builds the adapter and recomputes the shared cell width.
 * The rows are built when the view is attached, so setGifts must run before that. A tap passes the
 * gift to the GiftSelector and marks the tapped view as selected.
 */
package com.eldanex.qiqi.ui.friend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.adapter.GiftAdapter;
import com.eldanex.qiqi.adapter.GiftAdapter.OnGiftClickListener;
import com.eldanex.qiqi.model.GoodsBean;
import com.eldanex.qiqi.model.GoodsGroupBean;
import com.eldanex.qiqi.ui.friend.FriendGiftDialog.GiftSelector;

public class FriendGiftPageLinearLayout extends LinearLayout {
    /**
     * Static, and measured again from the current display width each time a page sets up its adapter.
     */
    private static int columnWidth = 0;// 每个格子的宽度
    private GoodsGroupBean gifts;
    /**
     * setGifts copies this from gifts.goods.size(), and it limits how many cells inflatePages
     * fills.
     */
    private int giftCount;// 礼物数量
    private GiftSelector giftSelectListener;
    private GiftAdapter giftAdapter;

    public FriendGiftPageLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FriendGiftPageLinearLayout(Context context) {
        super(context);
    }

    public void setGifts(GoodsGroupBean gifts, GiftSelector listener) {
        this.gifts = gifts;
        giftCount = gifts.goods.size();
        this.giftSelectListener = listener;
        initAdapter();
    }

    public void initAdapter() {
        giftAdapter = new GiftAdapter(getContext());
        giftAdapter.setList(gifts.goods);
        giftAdapter.setOnGiftClickCallBack(new OnGiftClickListener() {

            @Override
            public void onGiftClick(GoodsBean bean, View v) {
                // The listener is optional; the selection highlight is set whether or not a
                // listener is present.
                if (giftSelectListener != null) {
                    giftSelectListener.onGiftSelected(bean);
                }
                giftAdapter.setSelectedItem(v);
            }
        });

        // A quarter of the display width, minus 5 dp converted by dip2px. For example, 1080 px at
        // density 3 gives 270 − 15 = 255 px.
        columnWidth = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth() / 4
                - NetworkUtils.dip2px(getContext(), 5.0F);

    }

    @Override
    protected void onAttachedToWindow() {
        inflatePages();
        super.onAttachedToWindow();
    }

    private void inflatePages() {
        // Clears the earlier rows so that a re-attach rebuilds the page instead of stacking a
        // second copy on it.
        removeAllViews();
        View parent = LayoutInflater.from(getContext()).inflate(R.layout.qiqi_friend_gift_page,
                null);
        LinearLayout line1 = (LinearLayout) parent.findViewById(R.id.ll_gift_line1);
        LinearLayout line2 = (LinearLayout) parent.findViewById(R.id.ll_gift_line2);
        for (int i = 0; i < 4 && giftCount > i; i++) {
            addToRow(line1, giftAdapter.getView(i, null, null));
        }
        // The second row takes positions 4–7, so with 6 gifts it gets positions 4 and 5, and gifts
        // past position 7 are never shown.
        for (int i = 0; i < 4 && giftCount > i + 4; i++) {
            addToRow(line2, giftAdapter.getView(i + 4, null, null));
        }

        addView(parent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void addToRow(LinearLayout line, View view) {
        line.addView(view, columnWidth, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
