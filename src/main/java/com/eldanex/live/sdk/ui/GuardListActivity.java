/*
 * Shows an anchor's guard page: the top guard avatars, the three guard tiers with their perks, the
 * viewer's coin balance, and the controls to open a guard or see the full list. onCreate reads the
 * intent extras and wires the views. Once the window is attached, loadData fires the anchor-info,
 * guard-package, balance and roster requests. Their replies come back as @Subscribe events on the
 * main thread and fill the views. The selected tier view (selectedView) is the state shared by the
 * click handlers, the price check and the purchase dialog. The balance reply stores the coin count
 * in LiveSDKManager, and the open-guard check later reads it from there.
 */
package com.eldanex.live.sdk.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.live.lib.dispatch.MessageDispatcher;
import com.eldanex.live.lib.widget.app.BaseFragmentActivity;
import com.eldanex.live.lib.widget.toast.ToastUtil;
import com.eldanex.live.sdk.AppResources;
import com.eldanex.live.sdk.LiveSDK;
import com.eldanex.live.sdk.LiveSDKManager;
import com.eldanex.live.sdk.RoomParams;
import com.eldanex.live.sdk.bean.BalanceBean;
import com.eldanex.live.sdk.bean.GiftGoodBean;
import com.eldanex.live.sdk.bean.GiftPackageBean;
import com.eldanex.live.sdk.bean.RoomUserBean;
import com.eldanex.live.sdk.bean.RoomUserInfo;
import com.eldanex.live.sdk.room.event.RoomMessages;
import com.eldanex.live.sdk.room.event.RoomEvents;
import com.eldanex.live.sdk.room.event.UserEvents;
import com.eldanex.live.sdk.stats.RoomRequest;
import com.eldanex.live.sdk.support.DialogHelper;
import com.eldanex.live.sdk.support.GuardAnimPrefs;
import com.eldanex.live.sdk.ui.gift.GuardBuyDialog;
import com.eldanex.live.sdk.view.GuardHeadLayoutItemView;
import com.eldanex.live.sdk.view.GuardItemChangeView;
import com.eldanex.live.sdk.view.GuardItemViewSubView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GuardListActivity extends BaseFragmentActivity implements View.OnClickListener {

    private static Handler handler = new Handler();
    private GuardHeadLayoutItemView headFirst;
    private GuardHeadLayoutItemView headSecond;
    private GuardHeadLayoutItemView headThird;
    private GuardHeadLayoutItemView headFourth;
    private GuardHeadLayoutItemView headFifth;
    private GuardHeadLayoutItemView headSixth;
    private GuardHeadLayoutItemView headSeventh;
    private GuardHeadLayoutItemView headEighth;
    private GuardHeadLayoutItemView headNinth;
    private RelativeLayout guardEmptyLayout;
    private RelativeLayout guardListLayout;
    private TextView allGuardText;
    private GuardBuyDialog guardBuyDialog;
    private LinkedHashMap<Integer, GuardHeadLayoutItemView> headViews = new LinkedHashMap<Integer, GuardHeadLayoutItemView>();
    private boolean roomClosed;
    private GuardItemViewSubView selectedView;
    private GuardItemViewSubView silverView;
    private GuardItemViewSubView goldView;
    private GuardItemViewSubView diamondView;
    private LinearLayout itemLayout;
    private GuardItemChangeView changeView;
    private boolean isAnchor;

    private ImageView indicatorDiamond;
    private ImageView indicatorGold;
    private ImageView indicatorSilver;
    private ImageView currentIndicator;

    private String userName;
    private RoomUserInfo roomUserInfo;
    private long anchorId;
    private RoomRequest request;
    private Dialog loadingDialog;
    private List<RoomUserBean> guardUsers = new ArrayList<RoomUserBean>();
    private List<GiftGoodBean> guardItems;
    private ArrayList<GuardItemViewSubView> guardItemViews;
    private TextView guardMoneyText;
    private TextView openText;
    private TextView rechargeText;

    private String anchorHead;
    private SimpleDraweeView anchorHeadImage;

    private SimpleDraweeView emptyGuardHeadImage;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before the layout is set and paired with commit(this) in onDetachedFromWindow, so
        // both calls bracket the span in which the event handlers below are active.
        MessageDispatcher.getInstance().discard(this);
        setContentView(AppResources.Layout2.guard_list_activity_layout);

        // initData must run after setContentView, because initViews looks up every view from the
        // inflated layout.
        initData();

    }

    @Override protected void onDestroy() {
        super.onDestroy();
    }

    @Override public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The request object is created here rather than in onCreate, so every network request in
        // loadData starts only after the window is attached and the views already exist.
        request = new RoomRequest();
        loadData();
    }

    private void loadData() {
        // The loading dialog is dismissed only by the roster reply in onEventRoomGuardList; the
        // other three replies leave it showing.
        loadingDialog = DialogHelper.createDialog(this);
        loadingDialog.show();
        request.getOtherUserInfo(anchorId);
        // This tag string is echoed back as GiftPackageBean.title, and onEventGuardInfo ignores
        // any package reply whose title differs.
        request.getGuardInfo("GuardListActivity");

        requestBalance();

        requestGuardList();
    }

    private void requestBalance() {
        request.getAccountBalance();
    }

    private void requestGuardList() {
        // Requests the first 15 roster entries; the reply arrives as RoomMessages.Roster, and only
        // its first nine are drawn.
        MessageDispatcher.getInstance().post(new RoomMessages.Range(0, 15));
    }

    @Override public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MessageDispatcher.getInstance().commit(this);
    }

    private void initData() {
        // A viewer who is not the anchor gets the guard-buy flag saved as soon as this page opens;
        // the anchor never does.
        isAnchor = getIntent().getBooleanExtra("isAnchor", false);
        if (!isAnchor) {
            GuardAnimPrefs.saveGuardBuyFlag(this);
        }
        userName = getIntent().getStringExtra("user_name");
        anchorId = getIntent().getLongExtra("anchor_id", -1);
        anchorHead = getIntent().getStringExtra("anchor_head");
        // The title uses the shortened user name from shortName, so a name of 8 or more characters
        // is cut to 6 plus an ellipsis.
        setTitle(shortName(userName) + "的守护");

        initViews();
    }

    private void sendHeartbeat() {
        MessageDispatcher.getInstance().post(new RoomEvents.Heartbeat());
    }

    private void initViews() {
        silverView = (GuardItemViewSubView) findViewById(AppResources.Id.guard_item_silver);
        goldView = (GuardItemViewSubView) findViewById(AppResources.Id.guard_item_gold);
        diamondView = (GuardItemViewSubView) findViewById(AppResources.Id.guard_item_diamond);
        changeView = (GuardItemChangeView) findViewById(AppResources.Id.itemChangeView);

        indicatorDiamond = (ImageView) findViewById(AppResources.Id.ivIndicatorDiamond);
        indicatorGold = (ImageView) findViewById(AppResources.Id.ivIndicatorGold);
        indicatorSilver = (ImageView) findViewById(AppResources.Id.ivIndicatorSilver);

        ImageView ivDiamond = (ImageView) findViewById(AppResources.Id.ivDiamond);
        if(!LiveSDK.getInstance().isLiveEnabled()){
            ivDiamond.setBackgroundResource(AppResources.DrawableRes.li_qiqi_dou);
        }
        guardMoneyText = (TextView) findViewById(AppResources.Id.tv_guard_money);
        openText = (TextView) findViewById(AppResources.Id.tvOpen);
        rechargeText = (TextView) findViewById(AppResources.Id.tv_recharge);
        allGuardText = (TextView) findViewById(AppResources.Id.tvAllGuard);
        anchorHeadImage = (SimpleDraweeView) findViewById(AppResources.Id.ivAnchorHeadImage);
        emptyGuardHeadImage = (SimpleDraweeView) findViewById(AppResources.Id.ivEmptyGuardHeadView);
        guardEmptyLayout = (RelativeLayout) findViewById(AppResources.Id.guard_empty_layout);
        guardListLayout = (RelativeLayout) findViewById(AppResources.Id.guard_list_layout);
        headFirst = (GuardHeadLayoutItemView) findViewById(AppResources.Id.ivHeadFirst);
        headSecond = (GuardHeadLayoutItemView) findViewById(AppResources.Id.ivHeadSecond);
        headThird = (GuardHeadLayoutItemView) findViewById(AppResources.Id.ivHeadThird);
        headFourth = (GuardHeadLayoutItemView) findViewById(AppResources.Id.ivHeadFourth);
        headFifth = (GuardHeadLayoutItemView) findViewById(AppResources.Id.ivHeadFifth);
        headSixth = (GuardHeadLayoutItemView) findViewById(AppResources.Id.ivHeadSixth);
        headSeventh = (GuardHeadLayoutItemView) findViewById(AppResources.Id.ivHeadSeventh);
        headEighth = (GuardHeadLayoutItemView) findViewById(AppResources.Id.ivHeadEigth);
        headNinth = (GuardHeadLayoutItemView) findViewById(AppResources.Id.ivHeadNineth);

        // The keys 0 to 8 are roster positions; updateGuardHeads looks up a view by the index of
        // the user in guardUsers.
        headViews.put(0, headFirst);
        headViews.put(1, headSecond);
        headViews.put(2, headThird);
        headViews.put(3, headFourth);
        headViews.put(4, headFifth);
        headViews.put(5, headSixth);
        headViews.put(6, headSeventh);
        headViews.put(7, headEighth);
        headViews.put(8, headNinth);

        rechargeText.setOnClickListener(this);
        openText.setOnClickListener(this);

        // The open button is hidden for the anchor, so only viewers reach the purchase branch of
        // onClick.
        if (isAnchor) {
            openText.setVisibility(View.GONE);
        } else {
            openText.setVisibility(View.VISIBLE);
        }

        allGuardText.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent(GuardListActivity.this, GuardRoomActivity.class);
                if (!TextUtils.isEmpty(userName)) {
                    // The receiving activity reads this exact key, "user_naem", and falls back to
                    // a default label when no user name was passed.
                    intent.putExtra("user_naem", userName);
                } else {
                    intent.putExtra("user_naem", "主播");
                }
                // The anchor flag for the full list is worked out again from the logged-in user id
                // rather than copied from this page's isAnchor extra.
                intent.putExtra("isAnchor", anchorId == LiveSDKManager.getInstance().getUserId());
                intent.putExtra("anchor_head", anchorHead != null ? anchorHead : "");
                // Request code 1 is matched in onActivityResult, where a RESULT_OK reply reloads
                // the roster.
                startActivityForResult(intent, 1);
            }
        });

        if (guardItemViews == null) {
            guardItemViews = new ArrayList<GuardItemViewSubView>();
        } else {
            guardItemViews.clear();
        }
        // The order silver, gold, diamond is positional: updateGuardItems gives the i-th server
        // item to the i-th view here.
        guardItemViews.add(silverView);
        guardItemViews.add(goldView);
        guardItemViews.add(diamondView);

        itemLayout = (LinearLayout) findViewById(AppResources.Id.itemLayout);

        silverView.setOnClickListener(this);
        goldView.setOnClickListener(this);
        diamondView.setOnClickListener(this);

        // At this point no tier view holds an item yet, so this call only checks the diamond view;
        // updateGuardItems calls it again once the items arrive, and then the details are drawn.
        selectItem(diamondView);

        silverView.setEnabled(true);
        goldView.setEnabled(true);
        diamondView.setEnabled(true);

        RoomParams params = new RoomParams();
        params.anchorHead = anchorHead;
        changeView.bindAnchor(params);

        if (!TextUtils.isEmpty(anchorHead)) {
            anchorHeadImage.setImageURI(Uri.parse(anchorHead));
            emptyGuardHeadImage.setImageURI(Uri.parse(anchorHead));
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void onEventRoomUserInfo(RoomUserInfo userinfo) {
        // The reply is kept only when it is a success for this page's anchor, so replies about
        // other users are dropped.
        if (userinfo.isSuccess() && userinfo.uid == anchorId) {
            roomUserInfo = userinfo;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void onEventGuardInfo(GiftPackageBean guardInfo) {
        if ("GuardListActivity".equals(guardInfo.title)) {
            if (guardInfo.isSuccess()) {
                // The goods list is taken from jufanGoods or qxiuGoods depending on whether live
                // is enabled; the same switch picks the currency icon in initViews.
                if (LiveSDK.getInstance().isLiveEnabled()) {
                    guardItems = guardInfo.jufanGoods;
                } else {
                    guardItems = guardInfo.qxiuGoods;
                }
                updateGuardItems();
            } else {
                ToastUtil.showToast(this, "守护数据加载失败了~");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void onEventUserBalance(BalanceBean balance) {
        if (balance.isSuccess()) {
            if (balance != null) {
                // Stores the balance in LiveSDKManager as well as showing it, because the
                // open-guard check in onClick reads the coin count from there.
                setGuardMoney(balance.coinBalance);
                LiveSDKManager.getInstance().setCoin(balance.coinBalance);
            }
        } else if (balance.getErrorCode() == 200300) {
            MessageDispatcher.getInstance().post(new RoomEvents.Close());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void onEventRoomGuardBuyCallback(RoomMessages.Score score) {
        // A score of 401 opens the recharge dialog, 0 closes the page, and any other value shows a
        // failure toast.
        if (score.score == 401) {
            DialogHelper.showRechargeDialog(this);
        } else if (score.score == 0) {
            finish();
        } else {
            ToastUtil.showToast(this, "开通守护失败，请稍候重试！");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void onEventRoomGuardList(RoomMessages.Roster msg) {
        DialogHelper.dismissDialog(loadingDialog);
        // A null item list changes nothing beyond hiding the loading dialog.
        if (msg.items != null) {
            if (msg.items.size() > 0) {
                guardUsers.clear();
                guardUsers.addAll(msg.items);
                guardListLayout.setVisibility(View.VISIBLE);
                guardEmptyLayout.setVisibility(View.GONE);
                allGuardText.setVisibility(View.VISIBLE);
                updateGuardHeads();
            } else {
                guardListLayout.setVisibility(View.GONE);
                guardEmptyLayout.setVisibility(View.VISIBLE);
                allGuardText.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void onEventHandleClosePlayRoom(UserEvents.Logout msg) {
        // Only this flag is set here; the page reacts when the user next taps the open button,
        // where it shows a toast and finishes.
        roomClosed = true;
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (1 == requestCode) {
            if (RESULT_OK == resultCode) {
                requestGuardList();
            }
        }
    }

    @Override protected void onResume() {
        super.onResume();
    }

    private void updateGuardHeads() {
        if (guardUsers != null && guardUsers.size() > 0) {
            // The number of users shown is capped at nine because headViews has keys 0 to 8; for
            // example, a roster of 12 binds users 0 to 8 and skips the last three.
            int size = guardUsers.size() > 9 ? 9 : guardUsers.size();
            for (int i = 0; i < size; i++) {
                RoomUserBean user = guardUsers.get(i);
                GuardHeadLayoutItemView listItem = headViews.get(i);
                listItem.bindGuard(user);
            }
        }
    }

    private void updateGuardItems() {
        if (guardItemViews == null || guardItemViews.size() == 0) return;

        if (guardItems == null || guardItems.size() == 0) return;

        // The server items are assigned by index onto the silver, gold and diamond views, then the
        // diamond tier is shown again so its perks use the new data.
        for (int i = 0; i < guardItems.size(); i++) {
            guardItemViews.get(i).setGuardItem(guardItems.get(i));
        }

        selectItem(diamondView);
    }

    private void selectItem(GuardItemViewSubView subView) {
        // Choosing the view that is already selected skips the check toggling but still redraws
        // its details.
        if (selectedView != subView) {
            if (selectedView != null) {
                selectedView.setChecked(false);
            }
            selectedView = subView;
            selectedView.setChecked(true);
        }
        GiftGoodBean item = selectedView.getGuardItem();
        // A view that has no item yet, before the package reply arrives, leaves the detail panel
        // as it was.
        if (item != null) {
            updateGuardView(item);
        }
    }

    protected void updateGuardView(GiftGoodBean item) {
        // The previously visible tier indicator is hidden before the branches below choose a new
        // one.
        if (currentIndicator != null) {
            currentIndicator.setVisibility(View.INVISIBLE);
        }

        // The three name checks are separate ifs, so a name that matches more than one of them
        // ends with the settings of the last match; silver hides the extra perk rows, while gold
        // and diamond show them and format 1.1 or 1.2 into the fourth-perk texts.
        if (item.name.contains("白银")) {
            changeView.icon1View.setImageResource(AppResources.DrawableRes.guard_icon_silver);
            changeView.logoView.setImageResource(AppResources.DrawableRes.li_icon_guard_silver);
            changeView.setVisible(View.GONE);
            currentIndicator = indicatorSilver;
        }
        if (item.name.contains("黄金")) {
            changeView.setVisible(View.VISIBLE);
            changeView.icon1View.setImageResource(AppResources.DrawableRes.guard_icon_gold);
            changeView.logoView.setImageResource(AppResources.DrawableRes.li_icon_guard_gold);
            changeView.title4View.setText(String.format(getResources().getString(AppResources.StringRes.guard_title4), 1.1));
            changeView.desc4View.setText(String.format(getResources().getString(AppResources.StringRes.guard_tv4), 1.1));
            currentIndicator = indicatorGold;
        }
        if (item.name.contains("钻石")) {
            changeView.setVisible(View.VISIBLE);
            changeView.icon1View.setImageResource(AppResources.DrawableRes.guard_icon_diamond);
            changeView.logoView.setImageResource(AppResources.DrawableRes.li_icon_guard_diamond);
            changeView.title4View.setText(String.format(getResources().getString(AppResources.StringRes.guard_title4), 1.2));
            changeView.desc4View.setText(String.format(getResources().getString(AppResources.StringRes.guard_tv4), 1.2));
            currentIndicator = indicatorDiamond;
        }
        // The fifth-perk texts always show the item's price, whichever tier matched.
        changeView.title5View.setText(String.format(getResources().getString(AppResources.StringRes.guard_title5), item.price));
        changeView.desc5View.setText(String.format(getResources().getString(AppResources.StringRes.guard_tv5), item.price));
        currentIndicator.setVisibility(View.VISIBLE);
    }

    @Override public void onClick(View v) {
        int id = v.getId();

        if (id == AppResources.Id.guard_item_diamond || id == AppResources.Id.guard_item_gold || id == AppResources.Id.guard_item_silver) {
            selectItem((GuardItemViewSubView) v);

        } else if (id == AppResources.Id.tv_recharge) {
            sendHeartbeat();
        } else if (id == AppResources.Id.tvOpen) {
            GiftGoodBean item = selectedView.getGuardItem();
            if (!roomClosed) {
                // Not enough coins for the selected guard: offer a recharge instead
                if (item != null && (TextUtils.isEmpty(LiveSDKManager.getInstance().getCoin()) || item.price > Long.parseLong(LiveSDKManager.getInstance().getCoin()))) {
                    DialogHelper.showRechargeDialog(this);
                    return;
                }
                if (item != null) {
                    showBuyDialog(item);
                }
            } else {
                ToastUtil.showToast(this, "主播已下麦,暂时无法开通守护");
                finish();
            }

        }
    }

    private void showBuyDialog(GiftGoodBean item) {
        // One dialog instance is created the first time and reused afterwards; later calls only
        // swap its item before it is shown.
        if (guardBuyDialog == null) {
            guardBuyDialog = new GuardBuyDialog(GuardListActivity.this, item);
        } else {
            guardBuyDialog.setGuardItem(item);
        }
        guardBuyDialog.show();

    }

    public String shortName(String name){
        // For example, "abcdefghij" (10 characters) becomes "abcdef...", while a name of 7
        // characters comes back unchanged.
        if (name.length() >= 8) {
            return name.substring(0, 6) + "...";
        }
        return name;
    }
    public void setGuardMoney(String money) {
        if (!TextUtils.isEmpty(money) && guardMoneyText != null) {
            // The balance is parsed as a double and then truncated, so "12.9" shows as 12 and
            // anything below 1, such as "0.5", shows as 0.
            double price = Double.parseDouble(money);
            if (price < 1.0) {
                price = 0.0d;
            }
            guardMoneyText.setText(String.valueOf((long) price));
        }
    }
}
