/*
 * Panel that lists three guard tiers for the current anchor, lets the user pick one, shows that
 * tier's privileges, and starts a purchase when the stored coin balance covers the price. Each
 * time the panel becomes visible it requests guard info tagged "GuardPanel". onEventGuardInfo
 * accepts only events with that title, picks one of two goods lists by live mode, and fills the
 * tier views by index. Tier views start disabled; once that data arrives they are enabled, diamond
 * is preselected and the buy button is shown. Attaching and detaching the panel call
 * MessageDispatcher.discard and commit as a pair.
 */
package com.eldanex.live.sdk.ui.gift;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.live.lib.dispatch.MessageDispatcher;
import com.eldanex.live.lib.util.DisplayUtil;
import com.eldanex.live.lib.widget.toast.ToastUtil;
import com.eldanex.live.sdk.AppResources;
import com.eldanex.live.sdk.LiveSDK;
import com.eldanex.live.sdk.LiveSDKManager;
import com.eldanex.live.sdk.RoomParams;
import com.eldanex.live.sdk.bean.GiftGoodBean;
import com.eldanex.live.sdk.bean.GiftPackageBean;
import com.eldanex.live.sdk.proxy.SDKRoomProxyRoomComponent;
import com.eldanex.live.sdk.room.event.RoomEvents;
import com.eldanex.live.sdk.stats.EventTracker;
import com.eldanex.live.sdk.stats.RoomRequest;
import com.eldanex.live.sdk.support.DialogHelper;
import com.eldanex.live.sdk.ui.FlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GuardPanel extends RelativeLayout implements View.OnClickListener {

    private RoomParams roomParams;

    private SimpleDraweeView headerImage;

    private TextView anchorNameText;

    private TextView anchorDescText;

    private GuardItemView silverItem;

    private GuardItemView goldItem;

    private GuardItemView diamondItem;

    /**
     * The selected tier; null until the first refreshGuardItems call or tier click.
     */
    private GuardItemView checkedItem;

    private FlowLayout privilegesLayout;

    private TextView moneyText;

    private TextView rechargeButton;

    /**
     * Tier views in the fixed order silver, gold, diamond, matched by index to guardItems.
     */
    private List<GuardItemView> itemViews;

    private List<GiftGoodBean> guardItems;

    private TextView buyButton;

    private RoomRequest statistics;

    private TextView deadlineText;

    public GuardPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public GuardPanel(Context context) {
        super(context);
        initViews();
    }

    /**
     * The header image is replaced only when anchorHead is non-null; the name text is set either
     * way.
     */
    public void setRoomParams(RoomParams roomParams) {
        this.roomParams = roomParams;
        if (this.roomParams != null) {
            if (this.roomParams.anchorHead != null) {
                headerImage.setImageURI(Uri.parse(this.roomParams.anchorHead));
            }
            anchorNameText.setText(this.roomParams.anchorName);
        }
    }

    private void initViews() {
        statistics = new SDKRoomProxyRoomComponent();

        inflate(getContext(), AppResources.Layout2.li_layout_guard_panel, this);

        headerImage = (SimpleDraweeView) findViewById(AppResources.Id.iv_guard_header);
        anchorNameText = (TextView) findViewById(AppResources.Id.tv_guard_anchor_name);
        anchorDescText = (TextView) findViewById(AppResources.Id.tv_guard_anchor_desc);
        silverItem = (GuardItemView) findViewById(AppResources.Id.guard_item_silver);
        goldItem = (GuardItemView) findViewById(AppResources.Id.guard_item_gold);
        diamondItem = (GuardItemView) findViewById(AppResources.Id.guard_item_diamond);
        privilegesLayout = (FlowLayout) findViewById(AppResources.Id.fl_privileges);
        deadlineText = (TextView) findViewById(AppResources.Id.tv_guard_deadline);
        buyButton = (TextView) findViewById(AppResources.Id.tv_guard_buy);
        moneyText = (TextView) findViewById(AppResources.Id.tv_guard_money);
        rechargeButton = (TextView) findViewById(AppResources.Id.tv_guard_recharge);

        diamondItem.setOnClickListener(this);
        goldItem.setOnClickListener(this);
        silverItem.setOnClickListener(this);
        rechargeButton.setOnClickListener(this);
        buyButton.setOnClickListener(this);

        // Tiers stay disabled until data arrives, so none can be picked while it holds no
        // GiftGoodBean.
        silverItem.setEnabled(false);
        goldItem.setEnabled(false);
        diamondItem.setEnabled(false);

        if (itemViews == null) {
            itemViews = new ArrayList<>();
        } else {
            itemViews.clear();
        }

        itemViews.add(silverItem);
        itemViews.add(goldItem);
        itemViews.add(diamondItem);
    }

    public void setMoney(String coinBalance) {
        if (moneyText != null) {
            moneyText.setText(coinBalance);
        }
    }

    @Override
    public void onClick(View v) {

        int vid = v.getId();

        // The recharge button only posts RoomEvents.Heartbeat on the dispatcher; the panel opens
        // nothing itself.
        if (vid == AppResources.Id.tv_guard_recharge) {
            MessageDispatcher.getInstance().post(new RoomEvents.Heartbeat());
        }

        if (vid == AppResources.Id.guard_item_diamond || vid == AppResources.Id.guard_item_gold || vid == AppResources.Id.guard_item_silver) {
            setGuardItemChecked((GuardItemView) v);
        }

        if (vid == AppResources.Id.tv_guard_buy) {
            EventTracker.getInstance();
            EventTracker.trackPurchaseGuardian(new EventTracker.AnchorInfo(roomParams.roomId, roomParams.weight, roomParams.anchorName), checkedItem.getGuardItem().name);

            if (checkedItem != null) {
                // The price is compared only when a balance string is stored; an empty or null
                // balance goes straight to the recharge dialog. For example, a stored "500" with a
                // price of 300 posts RoomEvents.ItemInfo, while a price of 600 opens the recharge
                // dialog.
                final GiftGoodBean guardItem = checkedItem.getGuardItem();
                // 判断价格一定要在有余额的情况下,如果没有余额首先要去充值,不然没法判断
                if (!TextUtils.isEmpty(LiveSDKManager.getInstance().getCoin()) && (guardItem.price <= Long.parseLong(LiveSDKManager.getInstance().getCoin()))) {
                    MessageDispatcher.getInstance().post(new RoomEvents.ItemInfo(guardItem));
                } else {
                    DialogHelper.showRechargeDialog(getContext());
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventGuardInfo(GiftPackageBean event) {
        // Guard info events share this type, so only those tagged "GuardPanel", as requested in
        // onVisibilityChanged, are handled here.
        if (!"GuardPanel".equals(event.title)) {
            return;
        }

        if (!event.isSuccess()) {
            // A failed request shows a toast and leaves the tiers as they were.
            ToastUtil.showText(getContext(), "");
        } else {
            if (LiveSDK.getInstance().isLiveEnabled()) {
                guardItems = event.jufanGoods;
            } else {
                guardItems = event.qxiuGoods;
            }
            refreshGuardItems();
        }
    }

    /**
     * Returns early when either list is null or empty. Goods are assigned by index, so the first
     * goes to silver, the second to gold and the third to diamond; diamond is then preselected.
     */
    private void refreshGuardItems() {

        // 判断集合对象是否为空
        if (itemViews == null || itemViews.size() == 0 || guardItems == null || guardItems.size() == 0) {
            return;
        }

        for (int i = 0; i < guardItems.size(); i++) {
            itemViews.get(i).setGuardItem(guardItems.get(i));
        }

        setGuardItemChecked(diamondItem);

        // 启用购买部分
        silverItem.setEnabled(true);
        goldItem.setEnabled(true);
        diamondItem.setEnabled(true);
        buyButton.setVisibility(View.VISIBLE);
    }

    /**
     * Unchecks the previous tier, checks the new one, and rebuilds the privilege chips from its
     * descList. Each entry becomes one 20dp-high, 11sp TextView with 5dp right and top margins,
     * and null entries are shown as empty text.
     */
    private void setGuardItemChecked(GuardItemView v_item) {
        if (checkedItem != null) {
            checkedItem.setChecked(false);
        }

        checkedItem = v_item;
        checkedItem.setChecked(true);

        privilegesLayout.removeAllViews();

        final List<String> descList = checkedItem.getGuardItem().descList;
        final int height = DisplayUtil.dip2px(getContext(), 20);
        for (final String p : descList) {
            final TextView text = new TextView(getContext());
            final MarginLayoutParams lp = new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
            lp.rightMargin = DisplayUtil.dip2px(getContext(), 5);
            lp.topMargin = DisplayUtil.dip2px(getContext(), 5);
            text.setLayoutParams(lp);
            text.setGravity(Gravity.CENTER);
            text.setText(p == null ? "" : p);
            text.setTextColor(getContext().getResources().getColor(AppResources.Color2.P40_WHITE));
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            text.setBackgroundResource(AppResources.DrawableRes.li_bg_guard_privilege);
            privilegesLayout.addView(text);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        MessageDispatcher.getInstance().discard(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MessageDispatcher.getInstance().commit(this);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // Runs each time the panel or an ancestor becomes visible, including GiftDialog's switch
        // to the guard tab, so guard info is fetched again on every such showing.
        if (visibility == View.VISIBLE) {
            statistics.getGuardInfo("GuardPanel");
        }
    }
}
