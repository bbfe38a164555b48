/*
 * Runs a one-time purchase: onCreate reads the room id and origin from the intent, shows the
 * loading state and requests the goods list, then switches to the content or error view when the
 * callback arrives. The buy button stores a pending order and sends buyDollar if the cached QQ
 * user has a pay token; with no token it asks for a fresh login and resends the pending order when
 * LoginActivity returns the expected codes. Results come through PayCallback and the overridden h
 * and a methods. handlePayState can re-query the order every 2 s through pollTask. A success
 * stores a flag per openId in preferences, and that flag disables the buy button.
 */
package com.eldanex.qiqi.ui.personal;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.c.a.c_2;
import com.eldanex.modules.event.EventDispatcher;
import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.modules.util.PrefsUtil;
import com.eldanex.modules.util.ToastUtils;
import com.eldanex.qiqi.QiQiApplication;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.adapter.OnePayAdapter;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.feature.gift.GiftManager;
import com.eldanex.qiqi.manager.NoviceTaskHelper;
import com.eldanex.qiqi.model.NewbieTaskBean;
import com.eldanex.qiqi.model.PairBean;
import com.eldanex.qiqi.model.PrizeBean;
import com.eldanex.qiqi.model.QqAuthInfo;
import com.eldanex.qiqi.net2.Analytics;
import com.eldanex.qiqi.callback.ResultCallback;
import com.eldanex.qiqi.request.PersonalRequest;
import com.eldanex.qiqi.ui.QiQiBaseActivity;
import com.eldanex.qiqi.utils.UiUtils;
import com.eldanex.qiqi.widget.HorizontalListView;
import com.eldanex.qiqi.widget.LoadingFramelayout;

import java.util.ArrayList;
import java.util.List;

public class OnePayActivity extends QiQiBaseActivity implements View.OnClickListener, c_2 {

	private HorizontalListView goodsList;
	private OnePayAdapter goodsAdapter;
	private Button buyButton = null;
	/**
	 * Stays empty unless the intent carries extra_room_id; it is sent with every buyDollar
	 * request.
	 */
	private String roomId = "";

	/** 用于查询订单状态的token **/
	private String payToken = "";

	/**
	 * Set together with payToken in onOneMobPayFinish and read by launchShare right after.
	 */
	private String shareUrl = "";
	/**
	 * Schedules the delayed pollTask runs; onStop removes any run still waiting.
	 */
	private Handler handler = new Handler();
	/**
	 * Holds the last order the user started, so a completed relogin in onActivityResult can send
	 * it again.
	 */
	private PairBean pendingOrder = null;

	/**
	 * Delay in milliseconds between order-state queries, used by retryPoll.
	 */
	private final int queryInterval = 2000;
	/**
	 * Either 0 or 10000: only an extra_come_from of exactly 10000 changes it, and it is passed
	 * through to buyDollar.
	 */
	private int comeFrom = 0;

	private PersonalRequest payManager;
	// 接收通知
	private PayCallback payCallback;

	private LoadingFramelayout loadingLayout;
	// 页面错误时显示的view
	private FrameLayout errorView;
	// 正经的view
	private LinearLayout contentLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(0, 0);
		setContentView(R.layout.qiqi_activity_one_pay);
		setTitle(getString(R.string.qiqi_rechare_title));
		if (getIntent().hasExtra("extra_room_id")) {
			roomId = getIntent().getStringExtra("extra_room_id");
		}
		if (getIntent().hasExtra("extra_come_from") &&
				10000 == getIntent().getIntExtra("extra_come_from", 0)) {
			comeFrom = 10000;
		}
		initViews();
	}

	@Override
	protected boolean isTitleEnabled() {
		return false;
	}

	@Override
	protected void onStart() {
		com.c.a_2.a(this);
		// The "test" environment is chosen only when the debug_pay_mode preference in "qiqi"
		// equals 1; any other value keeps the default.
		if (PrefsUtil.getInt(OnePayActivity.this, "qiqi", "debug_pay_mode") == 1) {
			com.c.a_2.setEnv("test");
		}
		com.c.a_2.setOfferId("YOUR_OFFER_ID");
		com.c.a_2.a(true);
		com.c.a_2.a(1);
		com.c.a_2.setPropUnit(getString(R.string.qiqi_pieces_unit));
		com.c.a.a_2.a(this);
		super.onStart();
	}

	@Override
	protected void onStop() {
		// Cancels any scheduled order query so none is sent after the activity stops.
		handler.removeCallbacks(pollTask);
		com.c.a_2.b();
		super.onStop();
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the pair 10010/10001 counts as a finished relogin, and 10010 is the request code
		// showReloginDialog uses; pendingOrder is set in startPurchase before any path that can
		// open that dialog.
		if (requestCode == 10010
				&& resultCode == 10001) {
			if (pendingOrder != null) {
				createOrder(pendingOrder, comeFrom);
			}
		}
	}

	private void initViews() {
		payManager =  new PersonalRequest("OnePayActivity");
		payCallback = new PayCallback();
		// PayCallback is bound here, before loadGoods sends its request, so its handlers are
		// registered when results come back.
		binder.bind(new IInterface[]{payCallback});
		goodsAdapter = new OnePayAdapter(this);
		buyButton = (Button) findViewById(R.id.btn_one_pay_buy);
		buyButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startPurchase(comeFrom);
			}
		});
		// The button reflects the stored per-openId flag from the first frame.
		refreshBuyButton();
		goodsList = (HorizontalListView) findViewById(R.id.list_goods);
		goodsList.setAdapter(goodsAdapter);
		loadingLayout = (LoadingFramelayout) findViewById(R.id.loading_framelayout);
		errorView = (FrameLayout)findViewById(R.id.load_error_textview);
		errorView.setOnClickListener(this);
		contentLayout = (LinearLayout)findViewById(R.id.real_content_linearlayout);
		loadGoods();
	}
	
	private void loadGoods() {
		showLoadingView();
		payManager.getOneBuyGift();
	}
	
	/**
	 * After any of these three helpers runs, exactly one of errorView, contentLayout and
	 * loadingLayout is visible.
	 */
	private void showErrorView() {
		errorView.setVisibility(View.VISIBLE);
		contentLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
	}
	
	private void showContentView() {
		errorView.setVisibility(View.GONE);
		contentLayout.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
	}
	
	private void showLoadingView() {
		errorView.setVisibility(View.GONE);
		contentLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
	}

	private class PayCallback extends ResultCallback.Stub {

		@Override
		public void onOneMobPayFinish(final String shareUrl, final String payToken,
			final String extraInfo) {
			// The token is saved before sharing starts because pollTask later queries the order
			// with it.
			OnePayActivity.this.payToken = payToken;
			OnePayActivity.this.shareUrl = shareUrl;
			launchShare();
			super.onOneMobPayFinish(shareUrl, payToken, extraInfo);
		}

		@Override
		public void onOneMobPayFail(int code, String msg) {
			super.onOneMobPayFail(code, msg);
			hideLoading();
			// Code 215 asks for a new login. Code 218 also records the purchase as finished for
			// this openId before showing the server message, although the button is not refreshed
			// here. Any other code only shows the message.
			if (code == 215) {
				showReloginDialog();
			} else if (code == 218) {
				markPayFinished();
				ToastUtils.showText(OnePayActivity.this, msg, true);
			} else {
				ToastUtils.showText(OnePayActivity.this, msg, true);
			}
		}

		@Override
		public void onOrderStateFinish(int payState) {
			// Here payState 1 means success and any other value fails; handlePayState uses 0 for
			// success instead.
			if (payState == 1) {
				showToast(getString(R.string.qiqi_reward_success));
				onPaySuccess();
			} else {
				onPayFailed();
			}
			super.onOrderStateFinish(payState);
		}

		@Override
		public void onOrderStateFail(int code, String msg) {
			ToastUtils.showRes(OnePayActivity.this, R.string.qiqi_recharge_order_state_fail, true);
			hideLoading();
			super.onOrderStateFail(code, msg);
		}

		@Override
		public void onPayListFinish(ArrayList<PairBean> pairList) {
			Analytics.onEventWithLabel(OnePayActivity.this, "rechargeShow", "成功");
			super.onPayListFinish(pairList);
		}

		@Override
		public void onPayListFail(int code, String msg) {
			Analytics.onEventWithLabel(OnePayActivity.this, "rechargeShow", "失败");
			super.onPayListFail(code, msg);
		}

		@Override
		@EventDispatcher.Subscribe2(code = 6029)
		public void onOnePayGoodsListFail(int code, String msg, final int maxPieces) {
			Logger2.info("PersonalCallBack", msg);
			showErrorView();
		}

		@Override
		@EventDispatcher.Subscribe2(code = 6028)
		public void onOnePayGoodsListFinish(List<PrizeBean> prizeBeans) {
			Logger2.info("PersonalCallBack", "finish ...");
			// An empty list is treated like a load failure, and tapping the error view calls
			// loadGoods again.
			if (prizeBeans.size() == 0) {
				showErrorView();
			} else {
				goodsAdapter.setOnePayBeans(prizeBeans);
				goodsAdapter.notifyDataSetChanged();
				showContentView();
			}
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_novice_close:
			finish();
			break;
		case R.id.load_error_textview:
			loadGoods();
			break;
		default:
			break;
		}
	}

	/**
	 * Each run sends one order-state query with the current openId, access token and payToken;
	 * handlePayState reschedules it while the state is still pending.
	 */
	private Runnable pollTask = new Runnable() {

		@Override
		public void run() {
			payManager.queryOrder(LoginState.getOpenId(),
					LoginState.getAccessToken(), payToken);
		}
	};

	private void showReloginDialog() {
		DialogInterface.OnClickListener dialogClick = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					// Login starts 200 ms after the positive button is tapped, with request code
					// 10010, which onActivityResult checks.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							Intent intent = new Intent(OnePayActivity.this, LoginActivity.class);
							intent.putExtra("finish_only", true);
							OnePayActivity.this.startActivityForResult(intent, 10010);
						}
					}, 200);
					break;
				}
			}
		};
		UiUtils.showConfirmDialog(OnePayActivity.this, null,
				getString(R.string.qiqi_recharge_need_relogin), getString(R.string.qiqi_confirm), "",
				"", dialogClick, null, true);
	}

	private void startPurchase(int comeFrom) {
		// Both fields are "0", but only title reaches buyDollar, as the goods argument.
		PairBean pairBean = new PairBean();
		pairBean.content = "0";
		pairBean.title = "0";
		pendingOrder = pairBean;
		createOrder(pairBean, comeFrom);
	}

	private void createOrder(PairBean adapter, int comeFrom) {
		QqAuthInfo info = LoginState.getCachedQQUser();
		// A null or empty pay token in the cached QQ user leads to the relogin dialog instead of
		// an order request.
		if (TextUtils.isEmpty(info.payToken)) {
			showReloginDialog();
		} else {
			showDefaultLoading();
			payManager.buyDollar(LoginState.getOpenId(), LoginState.getAccessToken(),
					info.payToken, info.pf, info.pfkey, roomId, adapter.title,
					LoginState.getUserId(), comeFrom);
		}
	}

	private void launchShare() {
		com.c.a.a_2.a(OnePayActivity.this);
		com.c.a.a_2.a(LoginState.getOpenId(),
				LoginState.getCachedQQUser().payToken, "openid", "kp_actoken", "1", LoginState
						.getCachedQQUser().pf, LoginState.getCachedQQUser().pfkey, shareUrl,
				R.drawable.qiqi_icon_qiqi_48);
	}

	/**
	 * service 2 or -1 only hides loading. For service 0, oneMobState 0 with payState 0 is a
	 * success, oneMobState 0 with payState -1 polls again after queryInterval, and anything else
	 * fails. For example, (0, 0, -1) schedules pollTask for 2000 ms later. Any other service value
	 * changes nothing, so the loading view stays up.
	 */
	private void handlePayState(int service, int oneMobState, int payState, String oneMobMsg,
			String payMsg) {
		if (service == 2) {
			hideLoading();
		} else if (service == -1) {
			hideLoading();
		} else if (service == 0) {
			if (oneMobState == 0 && payState == 0) {
				showToast(getString(R.string.qiqi_reward_success));
				onPaySuccess();
			} else if (oneMobState == 0 && payState == -1) {
				retryPoll();
			} else {
				onPayFailed();
			}
		}
	}

	private void retryPoll() {
		handler.postDelayed(pollTask, queryInterval);
	}

	/**
	 * markPayFinished must run before refreshBuyButton so the button reads the new flag and turns
	 * into the disabled purchased state.
	 */
	private void onPaySuccess() {
		hideLoading();
		recordPayFinish();
		markPayFinished();
		refreshBuyButton();
	}

	private void onPayFailed() {
		showToast(getString(R.string.qiqi_recharge_order_state_fail));
		hideLoading();
		recordPayFinish();
	}

	/**
	 * Runs after both success and failure: it refreshes the balance, the gift list and the user
	 * info, and reports the OnePay novice task with a count of 1.
	 */
	private void recordPayFinish() {
		payManager.getBalance(LoginState.getOpenId(), LoginState.getAccessToken());
		GiftManager.getInstance().fetchGiftList();
		payManager.getUserInfo(LoginState.getUserId(), LoginState.getAccessToken(),
				LoginState.getUserName(), LoginState.getUserId(), LoginState.getOpenId());
		NoviceTaskHelper.INSTANCE.completeTask(NewbieTaskBean.TaskType.OnePay, 1, this);
	}

	@Override
	public void h() {
		Logger2.debug("OnePayActivity", "on pay login state error 登录票据过期");
		hideLoading();
		showReloginDialog();
	}

	@Override
    public void a(com.c.a.b_2 payFinishState) {
		handlePayState(payFinishState.a, payFinishState.e, payFinishState.f, payFinishState.g, payFinishState.h);
    }

	public void refreshBuyButton() {
		if (isPayFinished()) {
			buyButton.setText(getString(R.string.qiqi_has_purchased));
			buyButton.setEnabled(false);
		} else {
			buyButton.setText(getString(R.string.qiqi_purchase_immediately));
			buyButton.setEnabled(true);
		}
	}

	public static void start(Context context, boolean isComeFromRecharge) {
		// Without a network connection only a toast is shown and no activity starts;
		// isComeFromRecharge becomes extra_come_from 10000, which onCreate turns into comeFrom.
		if (NetworkUtils.isNetworkAvailable(context)) {
			Intent intent = new Intent(context, OnePayActivity.class);
			if (isComeFromRecharge) {
				intent.putExtra("extra_come_from", 10000);
			}
			context.startActivity(intent);
		} else {
			ToastUtils.showRes(context, R.string.network_unreachable, true);
		}
	}

	public static void markPayFinished() {
		Logger2.debug("OnePayActivity", "setOnePayFinish:" + LoginState.getOpenId());
		// The key is "one_pay_finish" plus the openId, so each account has its own flag; using the
		// application instance lets this run without an activity.
		PrefsUtil.putInt(QiQiApplication.getInstance2(), "qiqi",
				"one_pay_finish" + LoginState.getOpenId(), 1);
	}

	public static boolean isPayFinished() {
		// True only when the stored value is exactly 1.
		return PrefsUtil.getInt(QiQiApplication.getInstance2(), "qiqi",
				"one_pay_finish" + LoginState.getOpenId()) == 1;
	}
}
