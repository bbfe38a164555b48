/*
 * Runs a ticket, nobility or star-crowdfunding purchase for the logged-in user. onCreate validates
 * the intent extras, then initPay binds PayResultCallback and either submits the order or, when
 * the cached QQ access token is empty, asks the user to log in again. A pay-finish callback stores
 * orderId and payToken and hands them on through reportPayResult; results delivered to a() then
 * drive handleQueryResult, which can poll the order every two seconds through queryTask until an
 * order-state callback ends the flow. Ending paths call finish, and order-state callbacks for
 * success or failure other than onOrderStateFail also refresh balance, user info and the gift
 * list.
 */
package com.eldanex.qiqi.ui.personal;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IInterface;
import android.text.TextUtils;
import android.view.View;

import com.c.a.c_2;
import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.PrefsUtil;
import com.eldanex.modules.util.ToastUtils;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.feature.gift.GiftManager;
import com.eldanex.qiqi.model.QqAuthInfo;
import com.eldanex.qiqi.callback.ResultCallback;
import com.eldanex.qiqi.request.PersonalRequest;
import com.eldanex.qiqi.ui.QiQiBaseActivity;
import com.eldanex.qiqi.utils.UiUtils;
import com.eldanex.qiqi.widget.ConfirmDialog;

/**
 * 米大师支付Activity
 */
public class MidasPayActivity extends QiQiBaseActivity implements View.OnClickListener, c_2
{
    private PersonalRequest payService;
    private PayResultCallback payCallback;
    private String roomId = "";// 直播间主播或虚拟房间的ID
    private String coinCount = "0";// 购买金额
    private String goodId = "";// 奇币商品id
    // 充值类型 1.门票 2.贵族 3.明星众筹
    private int purchaseType = 0;
    private String orderId = "";// 订单号
    private String payToken = "";// 透传参数

    private Handler handler = new Handler();
    private final int queryDelayMs = 2000;// 米大师轮询间隔时间单位毫秒
    /**
     * Set when the user confirms the relogin dialog, so the dialog's cancel callback does not
     * finish the activity early.
     */
    private boolean reloginRequested;
    /**
     * Polls order state with the stored orderId, using the ticket order query for type 3; onStop
     * removes it so polling stops with the activity.
     */
    private Runnable queryTask = new Runnable()
    {
        @Override
        public void run()
        {
            if (purchaseType == 3)
            {
                payService.queryTicketOrder(LoginState.getOpenId(), LoginState.getAccessToken(), orderId);
            }
            else
            {
                payService.queryOrder(LoginState.getOpenId(), LoginState.getAccessToken(), orderId);
            }
        }
    };

    // 明星众筹
    private String roundId;
    /**
     * Read from the intent only when purchaseType is 3 and passed on to buyTicket.
     */
    private String anchorId;
    private String actionId;
    private String payType;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // 禁用该Activity的过渡动画
        overridePendingTransition(0, 0);

        setContentView(R.layout.qiqi_activity_midas_pay);
        setTitle(getString(R.string.qiqi_rechare_title));

        // Room id is optional and stays empty when absent.
        if (getIntent().hasExtra("extra_room_id"))
        {
            roomId = getIntent().getStringExtra("extra_room_id");
        }
        // 解析数据
        if (getIntent().hasExtra("extra_coin") || getIntent().hasExtra("good_id"))
        {
            // If both extras are present only extra_coin is read and goodId stays empty.
            if (getIntent().hasExtra("extra_coin"))
                coinCount = getIntent().getStringExtra("extra_coin");
            else
                goodId = getIntent().getStringExtra("good_id");
        }
        else
        {
            showToast3(getString(R.string.qiqi_lack_or_gift));
            finish();
            // Returning stops onCreate so initPay never runs after finish.
            return;
        }
        if (getIntent().hasExtra("extra_type"))
        {
            purchaseType = getIntent().getIntExtra("extra_type", 0);
        }
        else
        {
            // 没有传入购买类型，退出支付页面
            showToast3(getString(R.string.qiqi_invalid_purchase_type));
            finish();
            return;
        }
        // A type outside 1 to 3 is accepted here but makes submitOrder finish.
        if (purchaseType == 3)
        {
            roundId = getIntent().getStringExtra("extra_round_id");
            anchorId = getIntent().getStringExtra("extra_anchor_id");
            actionId = getIntent().getStringExtra("extra_action_id");
            payType = getIntent().getStringExtra("extra_paytype");
        }
        initPay();
    }

    @Override
    protected boolean isTitleEnabled()
    {
        return false;
    }

    @Override
    protected void onStart()
    {
        com.c.a_2.a(this);
        // 是否是测试环境
        if (PrefsUtil.getInt(this, "qiqi", "debug_pay_mode") == 1)
        {
            com.c.a_2.setEnv("test");
        }
        com.c.a_2.setOfferId("YOUR_OFFER_ID");
        com.c.a_2.a(true);

        com.c.a_2.a(1);

        // 设置道具的单位
        com.c.a_2.setPropUnit(getString(R.string.qiqi_pieces_unit));

        com.c.a.a_2.a(this);
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        // Cancels a pending order poll before the remaining teardown.
        handler.removeCallbacks(queryTask);
        com.c.a_2.b();
        super.onStop();
    }

    @Override
    public void finish()
    {
        super.finish();
        // Applied after super.finish so the exit transition is suppressed as well, matching
        // onCreate.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // 登录认证成功则继续下一步(提交支付)
        if (requestCode == 10010 && resultCode == 10001)
        {
            submitOrder();
        }
        else
        {
            finish();
        }
    }

    private void initPay()
    {
        payService = new PersonalRequest("MidasPayActivity");
        payCallback = new PayResultCallback();
        // Bound before any request is sent, since PayResultCallback is where every request result
        // is handled here.
        binder.bind(new IInterface[] { payCallback });

        // With no cached QQ access token the order is not submitted; the relogin dialog is shown
        // instead.
        if (TextUtils.isEmpty(LoginState.getCachedQQUser().accessToken))
        {
            showReloginDialog();
        }
        else
        {
            submitOrder();
        }
    }

    @Override
    public void onClick(View v)
    {
        v.getId();
    }

    private void showReloginDialog()
    {
        // Reset each time the dialog opens.
        reloginRequested = false;
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                switch (which)
                {
                case DialogInterface.BUTTON_POSITIVE:
                    reloginRequested = true;
                    // The login screen opens after 200 ms with finish_only set, and this activity
                    // finishes.
                    new Handler().postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            Intent intent = new Intent(MidasPayActivity.this, LoginActivity.class);
                            intent.putExtra("finish_only", true);
                            startActivity(intent);
                            finish();
                        }
                    }, 200);
                    break;
                default:
                    break;
                }
            }
        };

        ConfirmDialog dialog = UiUtils.showConfirmDialog(
                this,
                null,
                getString(R.string.qiqi_recharge_need_relogin),
                getString(R.string.qiqi_confirm),
                "",
                "",
                listener, new ConfirmDialog.DialogCallback()
                {
                    @Override
                    public void onCancel()
                    {
                        // Cancel finishes only if confirm was not pressed, leaving the delayed
                        // launch to finish the activity after a confirm.
                        if (!reloginRequested)
                        {
                            finish();
                        }
                    }
                }, true);
        // Only the confirm button is offered.
        dialog.getCancelButton().setVisibility(View.GONE);
    }

    private void submitOrder()
    {
        QqAuthInfo ai = LoginState.getCachedQQUser();
        // Each type sends the same account fields from LoginState and the cached QQ auth; type 3
        // adds the crowdfunding ids, and any other type finishes.
        if (purchaseType == 1)
        {
            payService.anchorGoodRecharge(LoginState.getOpenId(), LoginState.getAccessToken(), ai.accessToken, ai.pf,
                    ai.pfkey, roomId, coinCount, LoginState.getUserId(), goodId);
        }
        else if (purchaseType == 2)
        {
            payService.dragonCanyonPay(LoginState.getOpenId(), LoginState.getAccessToken(), ai.accessToken, ai.pf,
                    ai.pfkey, roomId, coinCount, LoginState.getUserId(), goodId);
        }
        else if (purchaseType == 3)
        {
            payService.buyTicket(LoginState.getOpenId(), LoginState.getAccessToken(), ai.accessToken,
                    ai.pf, ai.pfkey, roomId, coinCount, LoginState.getUserId(), actionId, anchorId, roundId, payType);
        }
        else
        {
            finish();
        }
    }

    private void reportPayResult()
    {
        // Passes the cached QQ token, pf and pfkey with the stored payToken and app icon, so a
        // pay-finish callback must have set payToken first.
        com.c.a.a_2.a(this);
        com.c.a.a_2.a(LoginState.getOpenId(), LoginState.getCachedQQUser().accessToken, "openid",
                "kp_actoken", "1", LoginState.getCachedQQUser().pf, LoginState.getCachedQQUser()
                        .pfkey, payToken, R.drawable.qiqi_icon_qiqi_48);
    }

    private void handleQueryResult(int queryType, int errorType, int errorCode, String errorTips, String responseBody)
    {
        // queryType 2 or -1 finishes; queryType 0 polls again in 2000 ms when errorType is 0 and
        // errorCode is 0 or -1, otherwise ends with the failure toast and data refresh; other
        // queryType values leave the activity open.
        if (queryType == 2)
        {
            finish();
        }
        else if (queryType == -1)
        {
            finish();
        }
        else if (queryType == 0)
        {
            if (errorType == 0 && errorCode == 0)
            {
                scheduleQuery();
            }
            else if (errorType == 0 && errorCode == -1)
            {
                scheduleQuery();
            }
            else
            {
                finishWithFailure();
            }
        }
    }

    private void scheduleQuery()
    {
        // Each call posts one poll; the next poll is scheduled only when a later result passes
        // through handleQueryResult again.
        handler.postDelayed(queryTask, queryDelayMs);
    }

    private void finishPurchase()
    {
        // Success path: refresh data and close, with no toast of its own.
        reportOrderDone();
        finish();
    }

    private void finishWithFailure()
    {
        showToast3(getString(R.string.qiqi_recharge_order_state_fail));
        reportOrderDone();
        finish();
    }

    private void reportOrderDone()
    {
        // Refreshes balance, user info and gift list so they reflect the purchase.
        payService.getBalance(LoginState.getOpenId(), LoginState.getAccessToken());
        payService.getUserInfo(LoginState.getUserId(), LoginState.getAccessToken(), LoginState.getUserName(),
                LoginState.getUserId(), LoginState.getOpenId());
        GiftManager.getInstance().fetchGiftList();
    }

    private void showToast3(String msg)
    {
        ToastUtils.show(this, msg, false);
    }

    @Override
    public void h()
    {
        // Hides the loading view and reopens the relogin dialog.
        Logger2.error("MidasPayActivity", "on pay login state error 登录票据过期");
        hideLoading();
        showReloginDialog();
    }

    @Override
    public void a(com.c.a.b_2 res)
    {
        // Forwards the result's fields as query type, error type, error code, tips and body.
        handleQueryResult(res.a, res.e, res.f, res.g, res.h);
    }

    /**
     * Handles the results of the three order requests and of order-state queries; finish callbacks
     * record orderId and payToken before reportPayResult uses them.
     */
    private class PayResultCallback extends ResultCallback.Stub
    {
        @Override
        public void onTicketMobPayFinish(String payToken, String orderid, String reportUrl)
        {
            // Must be set before reportPayResult and before any poll reads orderId.
            orderId = orderid;
            MidasPayActivity.this.payToken = payToken;
            reportPayResult();
            super.onOneMobPayFinish(payToken, orderid, reportUrl);
        }

        @Override
        public void onTicketMobPayFail(int errorCode, String errorMsg)
        {
            super.onOneMobPayFail(errorCode, errorMsg);
            hideLoading();
            // 215 reopens the relogin dialog; 218 and every other code show the message and
            // finish.
            if (errorCode == 215)
            {
                showReloginDialog();
            }
            else if (errorCode == 218)
            {
                showToast3(errorMsg);
                finish();
            }
            else
            {
                showToast3(errorMsg);
                finish();
            }
        }

        @Override
        public void onNobleMobPayFinish(String payToken, String orderid, String reportUrl)
        {
            orderId = orderid;
            MidasPayActivity.this.payToken = payToken;
            reportPayResult();
            super.onOneMobPayFinish(payToken, orderid, reportUrl);
            // Both the generic and the nobility super handlers run.
            super.onNobleMobPayFinish(payToken, orderid, reportUrl);
        }

        @Override
        public void onNobleMobPayFail(int errorCode, String errorMsg)
        {
            hideLoading();
            if (errorCode == 215)
            {
                showReloginDialog();
            }
            else
            {
                showToast3(errorMsg);
                finish();
            }
            super.onNobleMobPayFail(errorCode, errorMsg);
        }

        @Override
        public void onOrderStateFinish(int result)
        {
            // Result 1 is success; only types 1 and 2 get a success toast, and type 3 finishes
            // without one.
            if (result == 1)
            {
                if (purchaseType == 1)
                {
                    showToast3(getString(R.string.qiqi_purchase_ticket_success));
                }
                else if (purchaseType == 2)
                {
                    showToast3(getString(R.string.qiqi_purchase_nobility_success));
                }
                finishPurchase();
            }
            else
            {
                finishWithFailure();
            }
            super.onOrderStateFinish(result);
        }

        @Override
        public void onOrderStateFail(int errorCode, String errorMessage)
        {
            // Unlike finishWithFailure, this path finishes without refreshing balance, user info
            // or gifts.
            showToast3(getString(R.string.qiqi_recharge_order_state_fail));
            finish();
            super.onOrderStateFail(errorCode, errorMessage);
        }

        /**
         * 明星众筹的回调处理
         */
        @Override
        public void onStarCrowdFundingPayFinish(String payToken, String orderid, String reportUrl)
        {
            orderId = orderid;
            MidasPayActivity.this.payToken = payToken;
            reportPayResult();
            super.onStarCrowdFundingPayFinish(payToken, orderid, reportUrl);
        }

        @Override
        public void onStarCrowdFundingPayFail(int errorCode, String errorMessage)
        {
            hideLoading();
            // 215 asks for relogin; any other code shows the message and finishes.
            if (errorCode == 215)
            {
                showReloginDialog();
            }
            else
            {
                showToast3(errorMessage);
                finish();
            }
        }
    }
}
