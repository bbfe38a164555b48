/*
 * Keeps the room's clickable ad entries in a map keyed by entry id and turns a click on one into
 * navigation. openAction looks the entry up, then either hands a url without an http or https
 * scheme to WebCmdParser, or builds a web url with login fields and starts WebViewActivity. The
 * WebCmdParser callbacks open room screens or a half-screen web page. The host activity is held
 * only weakly, and several steps cast it to RoomActivity, so clicks are expected to come from a
 * room screen.
 */
package com.eldanex.qiqi.feature;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import com.eldanex.modules.util.Logger2;
import com.eldanex.qiqi.manager.SRPManager;
import com.eldanex.qiqi.model.RoomStateHolder;
import com.eldanex.qiqi.ui.home.WebViewActivity;
import com.eldanex.qiqi.ui.personal.SweepstakeActivity;
import com.eldanex.qiqi.ui.room.GoldBearGiftDialog;
import com.eldanex.qiqi.ui.room.RoomActivity;
import com.eldanex.qiqi.utils.WebCookieUtils;
import com.eldanex.qiqi.webcmd.DefaultWebCmdHandler;
import com.eldanex.qiqi.webcmd.WebCmdParser;

import java.lang.ref.WeakReference;

public enum ActionHandler {
	INSTANCE;

	private WeakReference<Activity> activityRef;

	/**
	 * Entries are keyed by RoomActionInfo.id; a put on an existing id replaces the old entry.
	 */
	private SparseArray<RoomActionInfo> adItems = new SparseArray<RoomActionInfo>();

	public static class RoomActionInfo {
		public int id;
		public int switchType;// 开关 1可用，0不可用
		public int actionId;
		public String title;// 标题内容
		public String icon;// 图标的下载地址
		public String url; // 点击后跳转的url
		public int penLeftNum;
		public int penAllNum;
		public int reserved;

		@Override
		public String toString() {
			return "RoomActionInfo{" + "id=" + id + ", switchtype=" + switchType + ", actionId=" + actionId + ", title='" + title + '\'' + ", icon='" + icon + '\'' + ", url='" + url + '\'' + ", penLeftNum=" + penLeftNum + ", penAllNum=" + penAllNum + '}';
		}
	}

	public void addAdItem(RoomActionInfo info) {
		Logger2.info("handleUrlAction", "addAdItem + info.id =" + info.id);
		adItems.put(info.id, info);
	}

	/**
	 * Updates the counters of the entry stored under id 201 in place and puts it back under its
	 * own id; with no such entry nothing happens.
	 */
	public void updateQMengAdItem(int leftNum, int allNum) {
		Logger2.info("handleUrlAction", "updateQMengAdItem");
		RoomActionInfo info = adItems.get(201);
		if (info != null) {
			Logger2.info("handleUrlAction", "updateQMengAdItem info = " + info.toString());
			info.penLeftNum = leftNum;
			info.penAllNum = allNum;
			addAdItem(info);
		}
	}

	public SparseArray<RoomActionInfo> getAdItems() {
		return adItems;
	}

	public void clearAdItems() {
		adItems.clear();
	}

	public boolean isAdEnabled(int id) {
		return getAdItems().get(id) != null && getAdItems().get(id).switchType == 1;
	}

	/**
	 * Returns without effect when no entry has this id or its url is empty.
	 */
	public void openAction(Context context, int adId) {
		final RoomActionInfo info = getAdItems().get(adId);
		if (info == null) {
			Logger2.info("handleUrlAction", "info is null ");
			return;
		} else {
			Logger2.info("handleUrlAction", "info = " + info.toString());
		}

		String clickUrl = info.url;
		if (TextUtils.isEmpty(clickUrl)) {
			Logger2.info("handleUrlAction", " Action url is null String!!!");
			return;
		}

		// The context must be an Activity, or this cast throws ClassCastException.
		activityRef = new WeakReference<Activity>((Activity) context);
		WebCmdParser handler = new WebCmdParser();
		handler.setWebCmdHandler(new DefaultWebCmdHandler(activityRef.get()) {
			@Override
			public void hideLoading() {
				if (activityRef.get() != null) {
					Intent intent = new Intent(activityRef.get(), SweepstakeActivity.class);
					intent.putExtra("anchor_id", ((RoomActivity) activityRef.get()).getAnchorId());
					intent.putExtra("room_id", ((RoomActivity) activityRef.get()).getSeatIndex());
					activityRef.get().startActivity(intent);
				}
			}

			@Override
			public void showLoading() {
				if (activityRef.get() != null) {
					((RoomActivity) activityRef.get()).showTimerWidget();
				}
			}

			@Override
			public void refresh() {
				// Opens a GoldBearGiftDialog of type 2 for the current seat and anchor, only when
				// the host is a RoomActivity.
				if (activityRef.get() instanceof RoomActivity) {
					GoldBearGiftDialog dialog = new GoldBearGiftDialog(activityRef.get(), 2);
					dialog.setGiftParams(((RoomActivity) activityRef.get()).getSeatIndex(), ((RoomActivity) activityRef.get()).getAnchorId());
					dialog.show();
				}
			}

			// 处理进入半屏页的命令
			@Override
			public void onDetailCommand(String url) {
				if (activityRef.get() instanceof RoomActivity) {
					StringBuilder urlBuilder = new StringBuilder();
					urlBuilder.append(url);
					// Each branch appends query fields to the url; e.g. a heroMobile url 'a?x=1'
					// already has '?', so it becomes 'a?x=1&userId=…&anchorId=…'.
					if (url.contains("heroMobile") || info.actionId == 103) {
						if (!url.contains("?")) {
							urlBuilder.append("?");
						} else {
							urlBuilder.append("&");
						}
						urlBuilder.append("userId=").append(LoginState.getUserId());
						urlBuilder.append("&anchorId=").append(((RoomActivity) activityRef.get()).getAnchorId());
					} else if (url.contains("sprayer") || info.actionId == 201) {
						urlBuilder.append("?userId=").append(LoginState.getUserId());
						urlBuilder.append("&anchorId=").append(((RoomActivity) activityRef.get()).getAnchorId());
						urlBuilder.append("&roomId=").append(RoomStateHolder.currentType);
						((RoomActivity) activityRef.get()).currentPageUrl = urlBuilder.toString();
					} else {
						// Any other url gets the login fields, the primary id from SRPManager and
						// a fixed oemId of 2.
						if (!url.contains("?")) {
							urlBuilder.append("?");
						} else {
							urlBuilder.append("&");
						}
						urlBuilder.append("openid=").append(LoginState.getOpenId());
						urlBuilder.append("&openkey=").append(LoginState.getAccessToken());
						urlBuilder.append("&userId=").append(LoginState.getUserId());
						urlBuilder.append("&roomid=").append(SRPManager.INSTANCE.primaryId);
						urlBuilder.append("&oemId=2");
					}

					// the built url may carry the open key, so only the base url is logged
					Logger2.info("enterHalfWeb", "url is " + url);
					((RoomActivity) activityRef.get()).enterHalfWeb(urlBuilder.toString());
				}
			}
		});

		// Urls without an http or https scheme are treated as commands for WebCmdParser; the rest
		// open in WebViewActivity.
		if (!clickUrl.startsWith("http://") && !clickUrl.startsWith("https://")) {
			handler.handleUrl(clickUrl);
		} else {
			StringBuilder urlBuilder = new StringBuilder();
			// For action id 107 the click url is wrapped as the ljurl parameter of a fixed
			// redirect page, only uid and mcheck are added, and cookies are kept.
			if (info.actionId == 107) {
				urlBuilder.append("http://www0.live.example/pcvs/s1?ljurl=").append(clickUrl);
				urlBuilder.append("&uid=").append(LoginState.getUserId());
				urlBuilder.append("&mcheck=").append(LoginState.getUserName());
			} else {
				// Every other web action clears WebView cookies first. Entry id 102 is wrapped in
				// the same redirect page, and other entries use the click url as it is.
				WebCookieUtils.clearCookies();
				if (info.id == 102) {
					urlBuilder.append("http://www0.live.example/pcvs/s1?ljurl=").append(clickUrl);
				} else {
					urlBuilder.append(clickUrl);
				}
				// The separator depends only on the '.html' suffix: 'page.html' gets '?', while
				// 'page.php?a=1' or any other ending gets '&'.
				if (clickUrl.endsWith(".html")) {
					urlBuilder.append("?");
				} else {
					urlBuilder.append("&");
				}
				urlBuilder.append("userId=").append(LoginState.getUserId());
				urlBuilder.append("&uid=").append(LoginState.getUserId());
				// The host must be a RoomActivity here, as the anchor id comes from it.
				urlBuilder.append("&anchorId=").append(((RoomActivity) activityRef.get()).getAnchorId());
				urlBuilder.append("&openid=").append(LoginState.getOpenId());
				urlBuilder.append("&openkey=").append(LoginState.getAccessToken());
				urlBuilder.append("&mcheck=").append(LoginState.getUserName());
				urlBuilder.append("&roomid=").append(SRPManager.INSTANCE.primaryId);
				urlBuilder.append("&oemId=2");
			}
			Intent intent = new Intent(activityRef.get(), WebViewActivity.class);
			intent.putExtra("url", urlBuilder.toString());
			// The action id is passed to WebViewActivity as act_id.
			intent.putExtra("act_id", info.actionId);
			activityRef.get().startActivity(intent);
		}
	}
}
