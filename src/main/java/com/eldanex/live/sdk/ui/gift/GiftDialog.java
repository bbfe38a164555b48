/*
 * Bottom-anchored dialog that hosts a gift panel and a guard panel behind two radio tabs, showing
 * one at a time. Each show() switches to the gift tab and asks the presenter for the account
 * balance. The balance is then handled in onEventUserBalance, which stores it in LiveSDKManager
 * and hands it to both panels. show() calls MessageDispatcher.discard(this) and dismiss() calls
 * commit(this), so the two calls bracket every showing. Room parameters may be set before or after
 * the views exist, because setRoomParams forwards them only once initViews has found the panels.
 */
package com.eldanex.live.sdk.ui.gift;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;

import com.eldanex.live.lib.dispatch.MessageDispatcher;
import com.eldanex.live.lib.util.Logger2;
import com.eldanex.live.sdk.AppResources;
import com.eldanex.live.sdk.LiveSDKManager;
import com.eldanex.live.sdk.RoomParams;
import com.eldanex.live.sdk.bean.BalanceBean;
import com.eldanex.live.sdk.proxy.SDKRoomProxyRoomComponent;
import com.eldanex.live.sdk.room.event.RoomEvents;
import com.eldanex.live.sdk.stats.EventTracker;
import com.eldanex.live.sdk.stats.RoomRequest;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description: dialog with a gift tab and a guard tab, showing the gift panel or the guard panel.
 */
public class GiftDialog extends Dialog implements View.OnClickListener {

    private View contentView;
    private RadioButton giftTab;
    private RadioButton guardTab;
    private GiftPanel giftPanel;
    private GuardPanel guardPanel;
    private RoomParams roomParams;
    /**
     * Asks for the balance in show(); its return value is not used, and balances are applied in
     * onEventUserBalance instead.
     */
    private RoomRequest presenter = new SDKRoomProxyRoomComponent();

    public GiftDialog(Activity context, RoomParams roomParams) {
        super(context, AppResources.Style.li_giftDialog);
        // Must run before any content view is set, so it sits in the constructor rather than in
        // onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.roomParams = roomParams;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d("GiftDialog", "CLASS GiftDialog,FUNC onCreate(),RUN...");
        super.onCreate(savedInstanceState);
        // Inflated with no parent, so the root's own layout params are dropped; the window is
        // sized explicitly further down instead.
        contentView = LayoutInflater.from(getContext()).inflate(AppResources.Layout2.li_dialog_gift, null);
        try {
            setContentView(contentView);
        } catch (Exception e) {
        }
        initViews(contentView);
        // Full width and the height of the content, pinned to the bottom, fully opaque, and with
        // no dimming of the activity behind it.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.alpha = 1.f;
        attributes.dimAmount = 0.f;
        getWindow().setAttributes(attributes);
    }

    private void initViews(View contentView) {
        Log.d("GiftDialog", "CLASS GiftDialog,FUNC init(),RUN...");

        giftTab = (RadioButton) contentView.findViewById(AppResources.Id.rb_tab_gift);
        guardTab = (RadioButton) contentView.findViewById(AppResources.Id.rb_tab_guard);
        // Taps on the view_blank area dismiss the dialog through onClick.
        contentView.findViewById(AppResources.Id.view_blank).setOnClickListener(this);

        giftTab.setOnClickListener(this);
        guardTab.setOnClickListener(this);

        giftPanel = (GiftPanel) contentView.findViewById(AppResources.Id.gift_panel);
        guardPanel = (GuardPanel) contentView.findViewById(AppResources.Id.guard_panel);
        giftPanel.setRoomParams(roomParams);
        guardPanel.setRoomParams(roomParams);
    }

    /**
     * Before onCreate the panels are still null, so the params are only stored and initViews
     * passes them on; after that, both panels are updated immediately.
     */
    public void setRoomParams(RoomParams roomParams) {
        this.roomParams = roomParams;
        if (giftPanel != null) {
            giftPanel.setRoomParams(this.roomParams);
        }
        if (guardPanel != null) {
            guardPanel.setRoomParams(this.roomParams);
        }
    }

    @Override
    public void show() {
        getWindow().setWindowAnimations(AppResources.Style.dialogAnim);
        // super.show() runs onCreate on the first showing, so the tab and panel views that
        // switchTab touches already exist when it is called below.
        super.show();

        MessageDispatcher.getInstance().discard(this);

        // Every showing starts on the gift tab, whichever tab was open when the dialog was last
        // dismissed.
        switchTab(1111);
        presenter.getAccountBalance();
    }

    @Override
    public void dismiss() {
        getWindow().setWindowAnimations(AppResources.Style.dialogAnim);
        MessageDispatcher.getInstance().commit(this);
        // Clears the gift panel on every dismiss; the guard panel keeps its state.
        giftPanel.reset();
        super.dismiss();
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        if (id == AppResources.Id.view_blank) {
            dismiss();
        }

        if (id == AppResources.Id.rb_tab_gift) {
            switchTab(1111);
        }

        if (id == AppResources.Id.rb_tab_guard) {

            EventTracker.getInstance();
            // Opening the guard tab is tracked before the switch, which requires roomParams to be
            // non-null at this point.
            EventTracker.trackGiftPanelOpen(new EventTracker.AnchorInfo(roomParams.anchorId, roomParams.weight, roomParams.anchorName));

            switchTab(2222);
        }
    }

    /**
     * Any value other than 1111 or 2222 leaves both tabs and both panels unchanged.
     */
    public void switchTab(int tab) {
        // 1111表示选中gift_tab不选中guard_tab

        if (tab == 1111) {
            giftTab.setChecked(true);
            guardTab.setChecked(false);
            giftPanel.setVisibility(View.VISIBLE);
            guardPanel.setVisibility(View.GONE);

        }
        // 2222表示选中guard_tab不选中gift_tab

        if (tab == 2222) {
            giftTab.setChecked(false);
            guardTab.setChecked(true);
            giftPanel.setVisibility(View.GONE);
            guardPanel.setVisibility(View.VISIBLE);

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserBalance(BalanceBean event) {
        Logger2.log("GiftDialog", "onEventUserBalance()");
        // On success the balance string is stored in LiveSDKManager, where GuardPanel reads it for
        // its price check, and is also shown in both panels.
        if (event.isSuccess()) {
            String coinBalance = event.coinBalance;

            LiveSDKManager.getInstance().setCoin(coinBalance);
            giftPanel.setMoney(event.coinBalance);
            guardPanel.setMoney(event.coinBalance);
        } else {
            // Among failures only code 200300 has an effect, posting RoomEvents.Close; any other
            // failure code is ignored.
            if (event.getCode() == 200300) {
                MessageDispatcher.getInstance().post(new RoomEvents.Close());
            }
        }
    }
}
