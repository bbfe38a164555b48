/*
 * Confirmation dialog for buying one guard item. It shows the item's name, icon, duration and
 * price, and on a buy tap it posts a RoomMessages.Size message carrying the item's goodId and a
 * count of 1. Views are found in onCreate and filled in show(), after super.show() has run
 * onCreate. An item set through setGuardItem therefore appears at the next show. Without a network
 * connection the buy tap only shows a toast and leaves the dialog open.
 */
package com.eldanex.live.sdk.ui.gift;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldanex.live.lib.dispatch.MessageDispatcher;
import com.eldanex.live.lib.util.DisplayUtil;
import com.eldanex.live.lib.widget.toast.ToastUtil;
import com.eldanex.live.sdk.AppResources;
import com.eldanex.live.sdk.LiveSDK;
import com.eldanex.live.sdk.bean.GiftGoodBean;
import com.eldanex.live.sdk.room.event.RoomMessages;

public class GuardBuyDialog extends Dialog implements View.OnClickListener {

    private GiftGoodBean guardItem;

    private ImageView icon;

    private TextView nameText;

    private TextView durationText;

    private TextView priceText;

    private TextView buyButton;

    public GuardBuyDialog(Context context, GiftGoodBean guardItem) {
        super(context, AppResources.Style.li_common_dialog);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.guardItem = guardItem;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(AppResources.Layout2.li_layout_guard_buy);
        icon = (ImageView) findViewById(AppResources.Id.iv_guard_image);
        nameText = (TextView) findViewById(AppResources.Id.tv_guard_name);
        durationText = (TextView) findViewById(AppResources.Id.tv_guard_duration);
        priceText = (TextView) findViewById(AppResources.Id.tv_guard_price);
        buyButton = (TextView) findViewById(AppResources.Id.tv_buy);

        // When live mode is off, a 15dp square icon is drawn at the right end of the price text.
        // setBounds is needed because setCompoundDrawables uses the drawable's bounds as they are.
        if (!LiveSDK.getInstance().isLiveEnabled()) {
            final Drawable drawable = getContext().getResources().getDrawable(AppResources.DrawableRes.li_qiqi_dou);
            drawable.setBounds(0, 0, DisplayUtil.dip2px(getContext(), 15), DisplayUtil.dip2px(getContext(), 15));

            priceText.setCompoundDrawables(null, null, drawable, null);
        }

        buyButton.setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
        updateViews();
    }

    /**
     * Does nothing while guardItem is null. The icon is chosen by three name checks in turn, and
     * each later match replaces the earlier one, so the diamond check decides when more than one
     * holds.
     */
    private void updateViews() {
        if (guardItem != null) {
            nameText.setText(guardItem.name + "");
            if (guardItem.name.contains("")) {
                icon.setImageResource(AppResources.DrawableRes.li_icon_guard_silver);
            }
            if (guardItem.name.contains("")) {
                icon.setImageResource(AppResources.DrawableRes.li_icon_guard_gold);
            }
            if (guardItem.name.contains("")) {
                icon.setImageResource(AppResources.DrawableRes.li_icon_guard_diamond);
            }
            durationText.setText(guardItem.duration);
            priceText.setText(String.valueOf(guardItem.price));
        }
    }

    @Override
    public void onClick(View v) {
        // Only the buy button has this listener. A failed network check returns early, so the
        // dialog stays open; otherwise the purchase message is posted and the dialog closes.
        if (v.getId() == AppResources.Id.tv_buy) {

            if (!DisplayUtil.isNetworkAvailable(getContext())) {
                ToastUtil.showToast(getContext(), AppResources.StringRes.li_sdk_network_unreachable, true);
                return;
            }

            MessageDispatcher.getInstance().post(new RoomMessages.Size(guardItem.goodId, 1));
        }

        dismiss();
    }

    /**
     * Only stores the item; the views change on the next show().
     */
    public void setGuardItem(GiftGoodBean guardItemData) {
        this.guardItem = guardItemData;
    }
}
