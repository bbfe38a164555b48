/*
 * Carries out the commands a WebCmdParser dispatches from web pages, using the Context given at
 * construction to start screens, show toasts and dialogs, and call back into the hosting screen.
 * Many actions check the Context type first: finishing, click logging and setting reload flags
 * happen only for an Activity or a specific screen class, and intents started from a non-Activity
 * Context get FLAG_ACTIVITY_NEW_TASK. The web page and payment actions check network availability
 * first and show a toast instead when offline. hideLoading, showLoading, refresh and ignoreCommand
 * have empty bodies.
 */
package com.eldanex.qiqi.webcmd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;

import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.modules.util.ToastUtils;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.feature.gift.GiftManager;
import com.eldanex.qiqi.net2.LogAgent;
import com.eldanex.qiqi.share.ShareHelper;
import com.eldanex.qiqi.ui.home.HomeGridFragment;
import com.eldanex.qiqi.ui.home.SearchActivity;
import com.eldanex.qiqi.ui.home.WebViewActivity;
import com.eldanex.qiqi.ui.personal.MidasPayActivity;
import com.eldanex.qiqi.ui.personal.PrivilegeActivity;
import com.eldanex.qiqi.ui.personal.StarCrowdFundingPayActivity;
import com.eldanex.qiqi.ui.room.ActivityDetailWebView;
import com.eldanex.qiqi.ui.room.NewbieTaskAddressDialog;
import com.eldanex.qiqi.ui.room.NewbieTaskKeyDialog;
import com.eldanex.qiqi.ui.room.NewbieTaskUnfinishDialog;
import com.eldanex.qiqi.ui.room.RoomActivity;
import com.eldanex.qiqi.utils.ChargeNavigator;
import com.eldanex.qiqi.utils.UiUtils;

/***
 * 默认的用于处理webview的类
 * 
 */
public class DefaultWebCmdHandler implements WebCmdHandler {
	/**
	 * Can be any kind of Context, so each method tests its type before casting it.
	 */
	protected Context context;

	public DefaultWebCmdHandler(Context context) {
		this.context = context;
	}

	@Override
	public void openRoomAfterDelay(final String roomId) {
		// When the page is already inside a room screen, that screen is finished first, and the
		// new room is entered 200 ms later on the main looper.
		if (context instanceof RoomActivity) {
			((Activity) context).finish();
		}

		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

			@Override
			public void run() {
				// Only the room id is passed; every other text argument is empty and the flag is
				// false.
				UiUtils.enterRoomForResult(context, roomId, "", "", "", "", "", "", "", false);
			}
		}, 200);
	}

	@Override
	public void openWebPage(String url) {

		if (!NetworkUtils.isNetworkAvailable(context)) {
			ToastUtils.showToast(context, R.string.net_cut_error, true);
		} else {
			final Intent intent = new Intent(context, WebViewActivity.class);
			// Starting an activity from a non-Activity Context requires FLAG_ACTIVITY_NEW_TASK;
			// the other launch methods follow the same rule.
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			intent.putExtra("url", url);
			context.startActivity(intent);
		}
	}

	@Override
	public void recharge(int money) {
		// Sets the hosting web screen's reload and scroll-restore flags before the recharge flow
		// opens.
		if (context instanceof WebViewActivity) {
			((WebViewActivity) context).needReload = true;
			((WebViewActivity) context).needScrollRestore = true;
		}
		if (context instanceof Activity) {
			View decorView = ((Activity) context).getWindow().getDecorView();
			// Click logging needs the window's decor view, so it runs only when the Context is an
			// Activity.
			LogAgent.getInstance().onClick(decorView,PrivilegeActivity.class.toString(), 1, "\u5145\u503c", 1, 1);
		}

		// money comes from the parser, which passes 9999 when parameter 5 is missing or not a
		// number.
		ChargeNavigator.openRecharge(context, 0, money);
	}

	@Override
	public void openMidasPay(String roomId, String type, String goodid) {
		if (!NetworkUtils.isNetworkAvailable(context)) {
			ToastUtils.showToast(context, R.string.network_unreachable, false);
		} else {
			Intent intent = new Intent(context, MidasPayActivity.class);
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			intent.putExtra("extra_room_id", roomId);
			intent.putExtra("good_id", goodid);
			// extra_type is fixed at 1 here, while openCrowdFundingPay sends 3.
			intent.putExtra("extra_type", 1);
			if (context instanceof WebViewActivity) {
				((WebViewActivity) context).needReload = true;
			}
			context.startActivity(intent);
		}
	}

	@Override
	public void playVideo(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		// Asks another installed app to play the URL as mp4 video.
		intent.setDataAndType(Uri.parse(url), "video/mp4");
		intent.putExtra("android.intent.extra.screenOrientation", 0);
		// resolveActivity returns null when no installed app can handle the intent, so a toast is
		// shown instead of calling startActivity, which would throw.
		if (intent.resolveActivity(context.getPackageManager()) != null) {
			context.startActivity(intent);
		} else {
			ToastUtils.showToast(context, R.string.qiqi_play_video_error_note, false);
		}
	}

	@Override
	public void openPrivilege() {
		if (context instanceof Activity) {
			View decorView = ((Activity) context).getWindow().getDecorView();
			LogAgent.getInstance().onClick(decorView,PrivilegeActivity.class.toString(), 1, "\u5f00\u901a", 1, 1);
		}
		Intent intent = new Intent(context, PrivilegeActivity.class);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		intent.putExtra("tabId", 1);
		context.startActivity(intent);
	}

	@Override
	public void stopService() {
		// This command only asks GiftManager to fetch the gift list.
		GiftManager.getInstance().fetchGiftList();
	}

	@Override
	public void closeActivity() {
		if (context != null && context instanceof Activity) {
			((Activity) context).finish();
		}
	}

	@Override
	public void hideLoading() {

	}

	@Override
	public void showLoading() {

	}

	@Override
	public void onDetailCommand(String param) {
		// Forwards only when the hosting screen implements ActivityDetailWebView.WebCallback;
		// otherwise the command has no effect.
		if (context instanceof ActivityDetailWebView.WebCallback) {
			((ActivityDetailWebView.WebCallback) context).onUrlChanged(param);
		}
	}

	@Override
	public void notifyDetailWebView(int errorCode, String errorMsg) {
		if (context instanceof ActivityDetailWebView.WebCallback) {
			((ActivityDetailWebView.WebCallback) context).onError(errorCode, errorMsg);
		}
	}

	@Override
	public void openHome() {
		if (context instanceof Activity) {
			View decorView = ((Activity) context).getWindow().getDecorView();
			// Logs a banner click under the home grid's name before calling
			// UiUtils.openFindAnchor.
			LogAgent.getInstance().onClick(decorView,HomeGridFragment.class.getSimpleName(), 1, "banner", 1, 1);
		}
		UiUtils.openFindAnchor(context);
	}

    /***
     * 使用分享功能分享
     */
	@Override
	public void launchWithParams(SparseArray<String> params) {
		// Parameters 10 through 18 are passed to ShareHelper.share in that order; any key absent
		// from the URL arrives as null, and an exception thrown by sharing is printed rather than
		// passed on.
		if (params != null) {
			try {
				ShareHelper.share(context, params.get(10), params.get(11), params.get(12), params.get(13),
						params.get(14), params.get(15), params.get(16), params.get(17), params.get(18));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	public void openCrowdFundingPay(String starId, String coin, String actionId, String roundId, String type) {
		if (!NetworkUtils.isNetworkAvailable(context)) {
			ToastUtils.showToast(context, R.string.network_unreachable, false);
		} else {
			Intent intent = new Intent(context, StarCrowdFundingPayActivity.class);
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			intent.putExtra("extra_anchor_id", starId);
			intent.putExtra("extra_coin", coin);
			intent.putExtra("extra_action_id", actionId);
			intent.putExtra("extra_round_id", roundId);
			intent.putExtra("extra_paytype", type);
			intent.putExtra("extra_type", 3);
			if (context instanceof WebViewActivity) {
				((WebViewActivity) context).needReload = true;
			}
			context.startActivity(intent);
		}
	}

	@Override
	public void openSearch(String key) {
		final Intent intent = new Intent(context, SearchActivity.class);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	public void refresh() {

	}

	@Override
	public void openNativeLink(String key) {
		UiUtils.openMoneyCarUrl(context, key);
	}

	@Override
	public void onRoomEvent(String giftId, String giftCount) {
		// A gift is sent only when the page is hosted inside a room screen.
		if (context instanceof RoomActivity) {
			((RoomActivity) context).sendGift(giftId, giftCount);
		}
	}

	@Override
	public void ignoreCommand(String param) {

	}

	@Override
	public void showNewbieTaskDialog(String type, String key) {
		Logger2.info("DefaultWebCmdHandler", "newbieTaskDialog type1 :" + type + ",key :" + key);
		// A non-numeric type throws NumberFormatException; when this is reached through
		// WebCmdParser.handleUrl, that method catches it, logs it and returns false, so the
		// WebView then handles the URL itself.
		int typeCode = Integer.parseInt(type);
		// Types 3, 2 and 1 each open a different newbie-task dialog, and only type 1 receives the
		// key; any other number shows nothing.
		if (typeCode == 3) {
			new NewbieTaskAddressDialog(context).show();

		} else if (typeCode == 2) {
			new NewbieTaskUnfinishDialog(context).show();

		} else if (typeCode == 1) {
			new NewbieTaskKeyDialog(context, key).show();
		}
	}
}
