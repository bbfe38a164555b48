/*
 * Runs a full-screen gift dialog for one gift type and id, driven by results arriving on a binder
 * callback. On creation it shows a loading layout, registers GoldBearCallback through
 * ComponentBinder and sends the init request; a successful init copies the buy, bonus and extra
 * flags into fields and shows state 2 (gift tab) when bought or state 1 (buy tab) otherwise, while
 * failures show a network or server error page with a retry. Buying passes through a
 * GoldBearDialog confirm and then buyGoldenBear, claiming calls drawGoldenBear, and both results
 * update initInfo and the views in place. While the dialog is showing, UserStateManager's active
 * flag is false.
 */
package com.eldanex.qiqi.ui.room;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.IInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.modules.util.ToastUtils;
import com.eldanex.modules.widget.GButton;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.adapter.GiftAdapter2;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.feature.gift.GiftManager;
import com.eldanex.qiqi.model.ItemKey;
import com.eldanex.qiqi.model.GoldBearInit;
import com.eldanex.qiqi.callback.ResultCallback;
import com.eldanex.qiqi.request.PersonalRequest;
import com.eldanex.qiqi.ui.ComponentBinder;
import com.eldanex.qiqi.utils.ChargeNavigator;

import java.util.ArrayList;

public class GoldBearGiftDialog extends AlertDialog {

    private GridView gridView;
    private TextView coinView;
    private GButton optionButton;
    private ImageView closeButton;
    private GButton buyButton;
    private GButton getButton;
    private GButton giftGetButton;
    private Button remainHintButton;
    private GButton giftGetFinishButton;
    private RelativeLayout desLayout;
    private RelativeLayout giftLayout;
    private RelativeLayout desBuyLayout;
    private RelativeLayout desRemindLayout;
    private ProgressBar loadingView;
    private TextView titleView;
    private GiftAdapter2 adapter;

    private int giftType;
    private long giftId;
    /**
     * Last tab or page shown: 1 and 2 are the tabs, 3 and 4 the network and server error pages;
     * the constructor value is only a starting value.
     */
    private int state = -1;
    /**
     * Null until the first init result arrives; showBuyConfirm checks it, but the grid, titles,
     * price check and finished button read it without a check.
     */
    private GoldBearInit initInfo;
    /**
     * These three mirror initInfo.buy, bonus and extra each being 1; they are reset on every init
     * result, and bought is also set by a successful purchase.
     */
    private boolean bought = false;
    private boolean claimed = false;
    private boolean extraFlag = false;

    private GoldBearCallback callback;
    private Context appContext;
    private PersonalRequest requestManager;
    /**
     * Holds the callback registration from onCreate until dismiss.
     */
    private ComponentBinder guardBridge;

    /**
     * The state argument is only stored; the screen actually shown is chosen once the init result
     * arrives.
     */
    public GoldBearGiftDialog(Context context, int state) {
        super(context, R.style.full_screen_dialog);
        this.appContext = context;
        this.state = state;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger2.debug("GoldBearGiftDialog", "onCreate is running");
        // requestManager must exist before loadData calls it, and the callback is bound before the
        // request is sent so the result has a registered receiver.
        requestManager = new PersonalRequest(
                GoldBearGiftDialog.class.getSimpleName());
        guardBridge = new ComponentBinder(appContext.getApplicationContext());
        callback = new GoldBearCallback();
        guardBridge.bind(new IInterface[]{callback});
        loadData();
        setupDialog();
    }

    @Override
    public void show() {
        super.show();
        // show and dismiss keep UserStateManager's active flag false exactly while this dialog is
        // open.
        UserStateManager.getInstance().active = false;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        UserStateManager.getInstance().active = true;
        // Releases the binding made in onCreate.
        guardBridge.unbind(callback);
    }

    /**
     * Call this before the first show, because onCreate's init request and every later buy, claim
     * and reload request read these fields; unset, both are 0.
     */
    public void setGiftParams(int giftType, long giftId) {
        this.giftType = giftType;
        this.giftId = giftId;
    }

    // 初始化请求数据
    private void loadData() {
        Logger2.debug("GoldBearGiftDialog", "initRequestData is running");
        // Replacing the whole content with the loading layout is what lets the error page's retry
        // button call this again to start over.
        View loadingDialogView = getLayoutInflater().inflate(
                R.layout.qiqi_goldbear_gift_loading_layout, null);
        setContentView(loadingDialogView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        requestManager.initGoldenBear(giftType, giftId);
    }

    private void setupDialog() {
        setCanceledOnTouchOutside(true);
    }

    // 切换状态
    private void showState(int state) {
        this.state = state;
        // States 3 and 4 are error pages and need no initInfo; any other value rebuilds the main
        // layout, so views and listeners are looked up afresh each time.
        if (state != 3 && state != 4) {
            setContentView(R.layout.qiqi_goldbear_bg);
            // initViews must run first because showGiftGrid writes into the gridView it finds.
            initViews(state);
            showGiftGrid(state);
        } else {
            showErrorPage(state);
        }
    }

    // 显示错误页面
    private void showErrorPage(final int state) {
        View dialogView = getLayoutInflater().inflate(R.layout.qiqi_goldbear_gift_loading_layout, null);
        setContentView(dialogView);

        LinearLayout errorLayout = (LinearLayout) dialogView.findViewById(R.id.error_layout);

        errorLayout.setVisibility(View.VISIBLE);
        final ProgressBar loading = (ProgressBar) findViewById(R.id.qiqi_view_loading);
        loading.setVisibility(View.GONE);
        ImageView nodataImage = (ImageView) dialogView.findViewById(R.id.iv_search_fail_icon);
        TextView nodataText = (TextView) dialogView.findViewById(R.id.tv_search_fail);
        View retryBtn = dialogView.findViewById(R.id.btn_search_reload);
        retryBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        // Only state 3 gets the network-error image and text; 4 gets the server one.
        if (state == 3) {
            nodataImage.setImageResource(R.drawable.qiqi_search_fail_neterror);
            nodataText.setText(R.string.qiqi_search_fail_net_error);
        } else {
            nodataImage.setImageResource(R.drawable.qiqi_search_fail_server);
            nodataText.setText(R.string.qiqi_search_fail_server);
        }
    }

    private void showGiftGrid(int state) {
        ArrayList<GoldBearInit.ConfigEntity> configs = initInfo.configs;
        ArrayList<ItemKey> keys = new ArrayList<ItemKey>();
        for (int i = 0, len = configs.size(); i < len; i++) {
            GoldBearInit.ConfigEntity e = configs.get(i);
            // Each config entry adds one item per id from start to end inclusive, with its amount
            // stored in status; ids up to initInfo.num get position 3 and later ids position 2, so
            // one entry 1..20 with num 5 gives ids 1-5 at 3 and ids 6-20 at 2.
            for (int index = e.start; index <= e.end; index++) {
                ItemKey key = new ItemKey();
                key.itemId = index;
                key.status = e.amount;
                if (index <= initInfo.num) {
                    key.position = 3;
                } else {
                    key.position = 2;
                }
                // Duplicates are skipped according to ItemKey's own equality.
                if (!keys.contains(key)) {
                    keys.add(key);
                }
            }
        }
        ItemKey extra = new ItemKey();
        // The extra item is numbered one past the config items, e.g. 21 after 20 items.
        extra.itemId = keys.size() + 1;
        extra.position = 5;
        if (bought && !extraFlag) {
            extra.selected = true;
        }
        // After buying and before today's claim, the item at list index num (id num+1 when ranges
        // start at 1) gets position 4, and with num 19 the extra item is also checked; before
        // buying, the first item gets position 4. Both lookups require the list to hold more than
        // num items and not be empty.
        if (bought) {
            if (!claimed && initInfo.num < 20) {
                keys.get(initInfo.num).position = 4;
                if (initInfo.num == 19) {
                    extra.checked = true;
                }
            }
        } else {
            keys.get(0).position = 4;
        }
        keys.add(extra);
        // Three placeholder items with position 1 close the list.
        for (int index = 0; index < 3; index++) {
            ItemKey nullKey = new ItemKey();
            nullKey.position = 1;
            keys.add(nullKey);
        }

        adapter = new GiftAdapter2(appContext, keys);
        gridView.setAdapter(adapter);
    }

    // 购买确认
    private void showBuyConfirm() {
        // Without init data there is no price to show, so the tap is only logged.
        if (initInfo == null) {
            Logger2.debug("GoldBearGiftDialog", "Error in loading data");
        } else {
            GoldBearDialog dialog = new GoldBearDialog(
                    appContext,
                    1,
                    appContext.getString(R.string.qiqi_goldbear_buy_hint,
                            initInfo.payAmount), new GoldBearDialog.ConfirmListener() {

                @Override
                public void onConfirm() {
                    requestBuy();
                }
            });
            dialog.show();
        }
    }

    // 初始化view
    private void initViews(int state) {
        buyButton = (GButton) findViewById(R.id.qiqi_goldbear_buy_button);
        getButton = (GButton) findViewById(R.id.qiqi_goldbear_get_button);
        desLayout = (RelativeLayout) findViewById(R.id.qiqi_goldbear_des_layout);
        giftLayout = (RelativeLayout) findViewById(R.id.qiqi_goldbear_gift_layout);
        loadingView = (ProgressBar) findViewById(R.id.qiqi_view_loading);
        giftGetFinishButton = (GButton) findViewById(R.id.qiqi_goldbear_gift_get_finish_btn);
        giftGetFinishButton.setVisibility(View.GONE);

        buyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switchTab(1);
            }
        });

        getButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switchTab(2);
            }
        });

        desBuyLayout = (RelativeLayout) findViewById(R.id.qiqi_goldbear_des_buy_layout);
        remainHintButton = (Button) findViewById(R.id.qiqi_goldbear_remain_hint);
        desRemindLayout = (RelativeLayout) findViewById(R.id.qiqi_goldbear_des_remind_layout);

        optionButton = (GButton) findViewById(R.id.qiqi_goldbear_option_button);
        optionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The balance is read from cached user info, not fetched; enough coins lead to the
                // type-1 confirm, too few to the recharge prompt.
                String coins = LoginState.getCachedUserInfo().balance;
                if (isPriceEnough(coins)) {
                    showBuyConfirm();
                } else {
                    showNoBuyHint();
                }
            }
        });

        coinView = (TextView) findViewById(R.id.qiqi_goldbear_des_coin);

        closeButton = (ImageView) findViewById(R.id.qiqi_goldbear_close_btn);
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        giftGetButton = (GButton) findViewById(R.id.qiqi_goldbear_gift_get_btn);
        // The claim button gets no click handler when today's bonus is taken or when bought
        // without extra set; in both cases the finished button replaces it.
        if (claimed || (bought && !extraFlag)) {
            showGetFinished();
        } else {
            giftGetButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onGetGift();
                }
            });
        }

        titleView = (TextView) findViewById(R.id.goldbear_title);
        gridView = (GridView) findViewById(R.id.grid_goldbear);
        if (bought) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(appContext.getString(R.string.qiqi_goldbear_grid_title, initInfo.day));
        } else {
            titleView.setVisibility(View.INVISIBLE);
        }
        // The tab opened is the state passed in, so state 2 lands on the gift grid and state 1 on
        // the description.
        switchTab(state);
    }

    private void showGetFinished() {
        giftGetButton.setVisibility(View.GONE);
        giftGetFinishButton.setVisibility(View.VISIBLE);
        // A count of 20 selects the all-finished background; any other count selects the daily
        // one.
        if (initInfo.num == 20) {
            giftGetFinishButton
                    .setBackgroundResource(R.drawable.qiqi_goldbear_get_finish);
        } else {
            giftGetFinishButton
                    .setBackgroundResource(R.drawable.qiqi_goldbear_get_day_finish);
        }
    }

    // 显示已经购买
    private void showBought() {
        desBuyLayout.setVisibility(View.GONE);
        desRemindLayout.setVisibility(View.VISIBLE);
        remainHintButton.setText(appContext.getString(R.string.qiqi_goldbear_des_stop));
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(appContext.getString(R.string.qiqi_goldbear_grid_title, initInfo.day));
    }

    // 显示没有购买
    private void showNoBuyHint() {
        GoldBearDialog dialog = new GoldBearDialog(
                appContext,
                2,
                appContext.getString(R.string.qiqi_goldbear_no_buy_hint),
                new GoldBearDialog.ConfirmListener() {

                    @Override
                    public void onConfirm() {
                        ChargeNavigator.startCharge(appContext, 111);
                    }
                });
        dialog.show();
    }

    // 中间的tab切换
    private void switchTab(int tab) {
        // Values other than 1 and 2 only update state and leave the views unchanged.
        this.state = tab;
        if (tab == 1) {
            getButton.setSelected(false);
            buyButton.setSelected(true);
            desLayout.setVisibility(View.VISIBLE);
            giftLayout.setVisibility(View.GONE);
            if (bought) {
                showBought();
            }
        } else if (tab == 2) {
            buyButton.setSelected(false);
            getButton.setSelected(true);
            desLayout.setVisibility(View.GONE);
            giftLayout.setVisibility(View.VISIBLE);
        }
    }

    private void onGetGift() {
        // Before buying, claiming shows the type-3 prompt, whose confirm switches to the buy tab.
        if (!bought) {
            showUndrawHint();
            return;
        }
        if (NetworkUtils.isNetworkAvailable(appContext)) {
            loadingView.setVisibility(View.VISIBLE);
            requestManager.drawGoldenBear(giftType, giftId);
        } else {
            ToastUtils.show(
                    appContext,
                    appContext.getString(R.string.qiqi_search_fail_net_error),
                    false);
        }
    }

    // 显示抽取提示
    private void showUndrawHint() {
        GoldBearDialog dialog = new GoldBearDialog(
                appContext,
                3,
                appContext.getString(R.string.qiqi_goldbear_undraw_hint),
                new GoldBearDialog.ConfirmListener() {

                    @Override
                    public void onConfirm() {
                        switchTab(1);
                    }
                });
        dialog.show();
    }

    private boolean isPriceEnough(String coin) {
        float coinCount = -1;
        try {
            // A null or non-numeric balance is logged and left at -1, which fails the check for
            // any payAmount of 0 or more.
            coinCount = Float.parseFloat(coin);
        } catch (Exception e) {
            Logger2.error(e);
        }
        return coinCount >= initInfo.payAmount;
    }

    // 请求后台进行购买
    private void requestBuy() {
        if (NetworkUtils.isNetworkAvailable(appContext)) {
            loadingView.setVisibility(View.VISIBLE);
            requestManager.buyGoldenBear(giftType, giftId);
        } else {
            ToastUtils.show(
                    appContext,
                    appContext.getString(R.string.qiqi_search_fail_net_error),
                    false);
        }
    }

    // 更新adapter
    private void updateAdapter(int position) {
        adapter.markAsReceived(position);
    }

    // 当购买成功的时候调用
    private void onBuySuccess(int payTimes) {
        // Local state is updated without reloading init data: day takes the returned count, and
        // the balance request refreshes the coin amount.
        bought = true;
        initInfo.buy = 1;
        initInfo.day = payTimes;
        loadingView.setVisibility(View.GONE);
        showBought();
        requestManager.getBalance(LoginState.getOpenId(), LoginState.getAccessToken());
    }

    // 当领奖成功的时候调用
    private void onGetFinish(int num) {
        if (initInfo != null) {
            // The returned count becomes initInfo.num, and reaching 20 also clears extra; the
            // adapter item at that index is then marked received.
            initInfo.num = num;
            initInfo.bonus = 1;
            if (num == 20) {
                initInfo.extra = 0;
            }
        }
        showGetFinished();
        GiftManager.getInstance().fetchGiftList();
        updateAdapter(num);
    }

    /**
     * Receives every request result for this dialog and turns it into state changes; it is bound
     * in onCreate and unbound in dismiss.
     */
    private class GoldBearCallback extends ResultCallback.Stub {
        @Override
        public void onGetGoldBearInitInfoFinish(GoldBearInit init) {
            Logger2.debug("PersonalCallBack",
                    "onGetGoldBearInitInfoFinish onGetGoldBearInitInfoFinish = "
                            + init);
            // loadingView is null on the first init, because views are looked up only once a state
            // has been shown.
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            initInfo = init;
            if (initInfo == null) {
                showState(4);
            } else {
                bought = (initInfo.buy == 1);
                claimed = (initInfo.bonus == 1);
                extraFlag = (initInfo.extra == 1);
                if (bought) {
                    showState(2);
                } else {
                    showState(1);
                }
            }
        }

        @Override
        public void onGetGoldBearInitInfoFail(int code, String error) {
            super.onGetGoldBearInitInfoFail(code, error);
            // Codes 90002 and 90003 lead to the network error page (3); every other code leads to
            // the server error page (4).
            if (code == 90002
                    || code == 90003) {
                showState(3);
            } else {
                showState(4);
            }
        }

        @Override
        public void onGetGoldBearFinish(int num) {
            loadingView.setVisibility(View.GONE);
            ToastUtils.show(
                    appContext,
                    appContext.getString(R.string.qiqi_goldbear_get_finish_hint),
                    false);
            onGetFinish(num);
        }

        @Override
        public void onGetGoldBearFail(int code, String error) {
            loadingView.setVisibility(View.GONE);
            ToastUtils.show(appContext, error, false);
            // For 206 the spinner comes back and the init state is requested again, which rebuilds
            // the whole screen from the server's answer.
            if (code == 206) {
                loadingView.setVisibility(View.VISIBLE);
                requestManager.initGoldenBear(giftType, giftId);
            }
        }

        @Override
        public void onGoldBearBuyFinish(int times) {
            // The spinner is not hidden here; onBuySuccess does it.
            ToastUtils.show(
                    appContext,
                    appContext.getString(R.string.qiqi_goldbear_buy_finish_hint),
                    false);
            onBuySuccess(times);
        }

        @Override
        public void onGoldBearBuyFail(int code, String error) {
            loadingView.setVisibility(View.GONE);
            // 205 opens the recharge prompt with no toast; any other code shows the server's
            // message, and 206 also reloads the init state.
            if (code == 205) {
                showNoBuyHint();
            } else {
                if (code == 206) {
                    loadingView.setVisibility(View.VISIBLE);
                    requestManager.initGoldenBear(giftType, giftId);
                }
                ToastUtils.show(appContext, error, false);
            }
        }
    }
}
