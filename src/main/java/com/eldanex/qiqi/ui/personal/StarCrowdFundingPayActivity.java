/*
 * Runs a QQ wallet payment for a purchase, and only purchase type 3 places an order. onCreate
 * reads the coin count or good id and the purchase type from the intent, creates the QQ open-pay
 * API and starts the flow. If the cached QQ user has no pay token, the user is asked to log in
 * again; otherwise buyTicket submits the order through PersonalRequest. PayCallback receives the
 * order's request id, order number and token, and launchPay builds and signs a PayApi and hands it
 * to the QQ client. A successful PayResponse schedules a queryOrder after pollIntervalMs, and the
 * order state reported back ends the screen with success or failure.
 */
package com.eldanex.qiqi.ui.personal;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IInterface;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.eldanex.modules.util.ToastUtils;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.callback.ResultCallback;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.model.QqAuthInfo;
import com.eldanex.qiqi.request.PersonalRequest;
import com.eldanex.qiqi.ui.QiQiBaseActivity;
import com.eldanex.qiqi.utils.UiUtils;
import com.eldanex.qiqi.widget.ConfirmDialog;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.IOpenApiListener;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;
import com.tencent.mobileqq.openpay.data.pay.PayApi;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 明日之星项目赞助
 */
public class StarCrowdFundingPayActivity extends QiQiBaseActivity implements View.OnClickListener, IOpenApiListener {
    /**
     * Sent unchanged to buyTicket; it stays empty because nothing here assigns it.
     */
    private String extraInfo = "";
    /**
     * Delay in milliseconds between a successful pay response and the order query.
     */
    private final int pollIntervalMs = 2000;
    private String coinCount = "0";
    private String goodId = "";
    private int purchaseType = 0;
    /**
     * Set from PayCallback before the pay call, then read by pollRunnable to query the order.
     */
    private String orderNo = "";
    private String requestId = "";
    private PersonalRequest presenter;
    private PayCallback payCallback;
    /**
     * Created with the activity, so posted runnables run on the thread that built it; onStop
     * removes the pending poll from it.
     */
    private Handler handler = new Handler();
    private IOpenApi openApi;
    /**
     * Read from the intent only for purchase type 3 and passed unchanged to buyTicket.
     */
    private String roundId, anchorId, actionId;//明日之星项目充值，挑战赛ID,主播ID,行为ID
    private String payType;//支付类型

    /**
     * The signing key.
     */
    private final String signingKey = "YOUR_SIGNING_KEY";
    /**
     * The callback scheme.
     */
    private String callbackScheme = "YOUR_CALLBACK_SCHEME";
    /**
     * The merchant id.
     */
    private final String merchantId = "YOUR_BARGAINOR_ID";
    /**
     * The counter for serial numbers.
     */
    private static java.util.concurrent.atomic.AtomicLong serialCounter = new AtomicLong(1);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Together with the finish override, this removes the open and close animations.
        overridePendingTransition(0, 0);
        setContentView(R.layout.qiqi_activity_midas_pay);
        setTitle(getString(R.string.qiqi_rechare_title));
        // 生成一个api实例
        openApi = OpenApiFactory.getInstance(this, "YOUR_QQ_APP_ID");
        // When both extras are present, extra_coin wins and goodId stays empty.
        if (getIntent().hasExtra("extra_coin") || getIntent().hasExtra("good_id")) {
            if (getIntent().hasExtra("extra_coin")) {
                coinCount = getIntent().getStringExtra("extra_coin");
            } else {
                goodId = getIntent().getStringExtra("good_id");
            }
        } else {
            showToast4(getString(R.string.qiqi_lack_or_gift));//获取不到参数，导致无法充值，关闭界面
            finish();
        }

        // Without extra_type, purchaseType stays 0, and submitRechargeOrder then finishes without
        // placing an order.
        if (getIntent().hasExtra("extra_type")) {
            purchaseType = getIntent().getIntExtra("extra_type", 0);
        } else {
            showToast4(getString(R.string.qiqi_invalid_purchase_type));
            finish();
        }

        if (purchaseType == 3) {
            roundId = getIntent().getStringExtra("extra_round_id");
            anchorId = getIntent().getStringExtra("extra_anchor_id");
            actionId = getIntent().getStringExtra("extra_action_id");
            payType = getIntent().getStringExtra("extra_paytype");
        }


        // Passing the intent to the open API lets a pay result carried in it reach onOpenResponse;
        // onNewIntent does the same for later intents.
        openApi.handleIntent(getIntent(), this);
        startPayFlow();
    }

    @Override
    protected boolean isTitleEnabled() {
        return false;
    }

    /**
     * Removes a pending poll so no queryOrder is sent once the screen is stopped.
     */
    @Override
    protected void onStop() {
        handler.removeCallbacks(pollRunnable);
        super.onStop();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Set only by the dialog's confirm button, so onCancel can tell a dismissal apart from a
     * choice to log in.
     */
    private boolean reloginRequested;//是否要求重新登录

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request and result code pair submits the order; any other result closes the
        // screen.
        if (requestCode == 10010 && resultCode == 10001) {
            // 认证通过，则提交订单
            submitRechargeOrder();
        } else { // 认证失败则结束订单提交
            finish();
        }
    }

    /**
     * The presenter and callback are created and bound before any request, so buyTicket's reply is
     * received.
     */
    private void startPayFlow() {
        presenter = new PersonalRequest("StarCrowdFundingPayActivity");
        payCallback = new PayCallback();
        binder.bind(new IInterface[]{payCallback});
        // 判断登录凭证是否存在
        if (TextUtils.isEmpty(LoginState.getCachedQQUser().payToken)) {
            showReloginDialog();
        } else {
            submitRechargeOrder();
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * The flag is reset on each showing. Confirm sets it and, after 200 ms, opens LoginActivity
     * with finish_only and closes this screen; cancelling closes the screen only if confirm was
     * not chosen.
     */
    private void showReloginDialog() {
        reloginRequested = false;
        UiUtils.showConfirmDialog(this, null, getString(R.string.qiqi_recharge_need_relogin), getString(R.string.qiqi_confirm),
                null, "", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                reloginRequested = true;
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent(StarCrowdFundingPayActivity.this, LoginActivity.class);
                                        intent.putExtra("finish_only", true);
                                        startActivity(intent);
                                        finish();
                                    }
                                }, 200);
                                break;
                        }
                    }
                }, new ConfirmDialog.DialogCallback() {
                    @Override
                    public void onCancel() {
                        if (!reloginRequested)
                            finish();
                    }
                }, true);
    }

    /**
     * Uses the cached QQ user's pay token, pf and pfkey together with the login open id and access
     * token; every other purchase type just closes the screen.
     */
    private void submitRechargeOrder() {
        final QqAuthInfo user = LoginState.getCachedQQUser();
        if (purchaseType == 3) {
            presenter.buyTicket(LoginState.getOpenId(), LoginState.getAccessToken(), user.payToken,
                    user.pf, user.pfkey, extraInfo, coinCount, LoginState.getUserId(), actionId,
                    anchorId, roundId, payType);
        } else {
            finish();
        }
    }

    /**
     * Sends one order query with no repeat; the answer arrives in onOrderStateFinish or
     * onOrderStateFail.
     */
    private Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            if (purchaseType == 3) {
                presenter.queryOrder(LoginState.getOpenId(), LoginState.getAccessToken(), orderNo);
            }
        }
    };

    private void schedulePoll() {
        handler.postDelayed(pollRunnable, pollIntervalMs);
    }

    private class PayCallback extends ResultCallback.Stub {

        @Override
        public void onStarCrowdFundingPayFinish(String requestId, String orderNo, String tokenId) {
            // Stores the order number and request id before launchPay, so the later poll queries
            // this order.
            StarCrowdFundingPayActivity.this.orderNo = orderNo;
            StarCrowdFundingPayActivity.this.requestId = requestId;
            launchPay(tokenId);
            super.onStarCrowdFundingPayFinish(requestId, orderNo, tokenId);
        }

        @Override
        public void onStarCrowdFundingPayFail(int resultCode, String errMsg) {
            hideLoading();
            if (resultCode == 215) {// 登录状态失效，重新登录
                showReloginDialog();
            } else {
                showToast4(errMsg);
                finish();
            }
        }

        @Override
        public void onOrderStateFinish(int orderState) {
            // Only state 1 counts as paid, and any other state shows the failure toast; both paths
            // finish the screen.
            if (orderState == 1) {
                ToastUtils.show(StarCrowdFundingPayActivity.this, R.string.qiqi_rechare_success, true);
                onPaymentSuccess();
            } else {
                onPaymentFailed();
            }
            super.onOrderStateFinish(orderState);
        }

        @Override
        public void onOrderStateFail(int resultCode, String errMsg) {
            ToastUtils.show(StarCrowdFundingPayActivity.this, R.string.qiqi_recharge_order_state_fail, true);
            hideLoading();
            super.onOrderStateFail(resultCode, errMsg);
        }

    }

    private void onPaymentSuccess() {
        finish();
    }

    private void onPaymentFailed() {
        showToast4(getString(R.string.qiqi_recharge_order_state_fail));
        finish();
    }

    private void showToast4(String msg) {
        ToastUtils.show(StarCrowdFundingPayActivity.this, msg, false);
    }

    /**
     * Perform a pay.
     */
    public void launchPay(String tokenId) {
        // An empty token returns before a PayApi is built, so no payment is started.
        if (TextUtils.isEmpty(tokenId)) {
            return;
        }

        // prepare the params
        final PayApi api = new PayApi();

        api.appId = "YOUR_QQ_APP_ID";
        // The shared counter starts at 1 and is incremented first, so the first serial number in
        // the process is "2".
        api.serialNumber = "" + serialCounter.incrementAndGet();
        api.callbackScheme = callbackScheme;
        api.tokenId = tokenId;
        api.pubAcc = "";
        api.pubAccHint = "";
        // The nonce uses milliseconds and timeStamp uses seconds from the same clock.
        api.nonce = String.valueOf(System.currentTimeMillis());
        api.timeStamp = System.currentTimeMillis() / 1000L;
        api.bargainorId = merchantId;

        // generate the signature.
        try {
            // If signing throws, the exception is printed and execApi is skipped.
            signPayApi(api);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // check the params.
        if (!api.checkParams()) {
            return;
        }

        openApi.execApi(api);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Delivers the pay result intent sent back to this running activity to onOpenResponse.
        openApi.handleIntent(intent, this);
    }

    /**
     * Sign the pay api.
     */
    public void signPayApi(PayApi api) throws Exception {
        // Signs only appId, bargainorId, nonce, an empty pubAcc and tokenId, in that key order, as
        // a string like appId=A&bargainorId=B&nonce=N&pubAcc=&tokenId=T. serialNumber, timeStamp
        // and callbackScheme are not covered.
        StringBuilder sb = new StringBuilder();
        sb.append("appId=").append(api.appId);
        sb.append("&bargainorId=").append(api.bargainorId);
        sb.append("&nonce=").append(api.nonce);
        sb.append("&pubAcc=").append("");
        sb.append("&tokenId=").append(api.tokenId);

        String signature = null;

        // generate the signature
        byte[] keyBytes = (signingKey + "&").getBytes("UTF-8");
        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "HmacSHA1");
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(keySpec);

        byte[] rawHmac = mac.doFinal(sb.toString().getBytes("UTF-8"));

        // NO_WRAP keeps the Base64 signature on one line, with no newline characters.
        signature = Base64.encodeToString(rawHmac, Base64.NO_WRAP);
        api.sig = signature;
        api.sigType = "HMAC-SHA1";
    }

    /**
     * Only a successful PayResponse leads on to the order poll. A failed PayResponse shows its
     * retMsg, while a null or other response type just hides loading.
     */
    @Override
    public void onOpenResponse(BaseResponse baseResponse) {

        if (baseResponse == null) {
            hideLoading();
            return;
        }

        if (baseResponse instanceof PayResponse) {
            final PayResponse resp = (PayResponse) baseResponse;
            if (resp.isSuccess()) {
                schedulePoll();
            } else {
                hideLoading();
                ToastUtils.show(StarCrowdFundingPayActivity.this, resp.retMsg);
            }
        } else {
            hideLoading();
        }
    }
}
