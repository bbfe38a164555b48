/*
 * Renders a room's chat feed inside an embedded WebView by turning each chat event (message, gift,
 * flowers, room entry, system text, fan notice, PK result or raw HTML) into a "javascript:" call
 * on the loaded message page, and overlays an animated pet view at the bottom-left. Each event
 * method builds an object-literal argument, often through appendUserInfo, then passes it to callJs
 * and pushScript, which either runs the script at once or appends it to pendingScripts. flushTask
 * drains that queue in order, while touch and scroll listeners decide when draining pauses and
 * resumes. The page calls back through JsBridge, whose methods post events on the event bus.
 */
package com.eldanex.qiqi.ui.room;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.eldanex.modules.app.QiQiBaseApplication;
import com.eldanex.modules.util.Logger2;
import com.eldanex.qiqi.feature.ColorUtils;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.feature.WebResourceManager;
import com.eldanex.qiqi.model.ChatUser;
import com.eldanex.qiqi.model.TextValue;
import com.eldanex.qiqi.model.ValueHolder;
import com.eldanex.qiqi.room.EventBusHelper;
import com.eldanex.qiqi.room.RoomManager;
import com.eldanex.qiqi.room.medal.MedalInfo;
import com.eldanex.qiqi.room.packet.extended.DetailPacket;
import com.eldanex.qiqi.room.packet.extended.LongLongIntPacket;
import com.eldanex.qiqi.utils.PerfMonitor;
import com.eldanex.qiqi.widget.BaseWebView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class ChatDisplayView extends FrameLayout {

	/**
	 * Created in initViews and torn down by destroy(); once destroyed is set, runScript no longer
	 * loads anything into it.
	 */
	public BaseWebView webView;
	private Handler handler;
	/**
	 * True between a finger going down and up on the web view, or as set by setTouched; while
	 * true, pushScript queues scripts instead of running them.
	 */
	private boolean touched = false;
	/**
	 * FIFO queue of complete "javascript:" URLs; while it is non-empty every new script is
	 * appended too, so page calls keep their arrival order.
	 */
	private ArrayList<String> pendingScripts = new ArrayList<String>();
	/**
	 * Set by destroy() so that scripts reached by a flush after teardown are dropped.
	 */
	private boolean destroyed = false;

	// 每次最多执行 3 条缓存脚本，剩余的 200ms 后继续
	private Runnable flushTask = new Runnable() {
		@Override
		public void run() {
			for (int i = 0, n = 3; i < n && pendingScripts.size() > 0; i++) {
				runScript(pendingScripts.remove(0));
			}
			// Example: with 7 scripts queued, this runs 3 now, 3 after 200 ms and the last one
			// after 400 ms, then stops rescheduling; the task does not check touched, pausing
			// relies on the touch listener removing it.
			if (pendingScripts.size() > 0) {
				handler.postDelayed(this, 200l);
			}
		}
	};

	public ChatDisplayView(Context context) {
		super(context);
		initViews();
	}

	public ChatDisplayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private class RoomWebViewClient extends WebViewClient {
		public RoomWebViewClient() {
			super();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			onReady();
			showFunMessage(1);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.startsWith("guagua://")) {
				return true;
			} else {
				return super.shouldOverrideUrlLoading(view, url);
			}
		}

		private void onReady() {
		}

	}

	/**
	 * Registered on the page as the QIQITalk object in initViews; each method turns a page action
	 * into an event-bus post for other code to handle.
	 */
	public class JsBridge {
		@JavascriptInterface
		public void showUserInfo(String userId) {
			Logger2.log("ChatDisplayView", "userId is" + userId);
			// The id is wrapped in ValueHolder, while enterRoom below uses TextValue, so
			// subscribers tell the two requests apart by type.
			EventBusHelper.getInstance().post(new ValueHolder(userId));
		}

		@JavascriptInterface
		public void enterRoom(String roomId) {
			Logger2.log("ChatDisplayView", "roomId is" + roomId);
			EventBusHelper.getInstance().post(new TextValue(roomId));
		}
	}

	/**
	 * Pending flushTask and other callbacks are removed first so nothing runs against a WebView
	 * being destroyed, the pet animation is stopped, and the WebView is detached from its parent
	 * before destroy(); destroyed only becomes true when a web view existed.
	 */
	public void destroy() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		if (petShowing) {
			hidePet();
		}
		if (webView != null) {
			ViewParent parent = webView.getParent();
			if (parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(webView);
			}
			webView.removeAllViews();
			webView.destroy();
			destroyed = true;
		}
	}

	@SuppressLint({ "SetJavaScriptEnabled", "ClickableViewAccessibility" })
	private void initViews() {
		// The Handler binds to the thread creating the view, so flushTask and every queued script
		// run there.
		handler = new Handler();
		webView = new BaseWebView(getContext());
		webView.setHorizontalScrollBarEnabled(false);
		// The web view is added before the pet view, so the pet is drawn on top of the chat in the
		// bottom-left corner.
		addView(webView);
		petView = new PetFaceView(getContext());
		petView.setVisibility(View.GONE);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.LEFT | Gravity.BOTTOM;
		petView.setLayoutParams(params);
		addView(petView);
		WebSettings settings = webView.getSettings();
		try {
			settings.setJavaScriptEnabled(true);
		} catch (Exception e) {
		}
		webView.requestFocusFromTouch();
		webView.setWebViewClient(new RoomWebViewClient());
		webView.loadUrl(WebResourceManager.getMessageUrl());
		webView.addJavascriptInterface(new JsBridge(), "QIQITalk");
		
		// Touch down cancels any pending flush and starts queueing; up or cancel resumes draining
		// 5 seconds later if anything is queued. Returning false leaves the event to the WebView
		// so scrolling still works.
		webView.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					handler.removeCallbacks(flushTask);
					touched = true;
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					touched = false;
					if (pendingScripts != null && pendingScripts.size() > 0) {
						handler.postDelayed(flushTask, 5000);
					}
				}
				return false;
			}
		});
		
		webView.setOnCustomScroolChangeListener(new BaseWebView.OnCustomScrollListener() {
			
			@Override
			public void onScrolled(int l, int t, int oldl, int oldt) {
				if (pendingScripts == null || pendingScripts.size() == 0) {
					return;
				}
						
				// Flushes at once when the viewport bottom is within 20 px of the scaled content
				// end. Example: content height 1000 at scale 1.5 gives 1500; with view height 800
				// and scrollY 690 the gap is 10, so the queue drains now instead of after the
				// touch delay.
				if (webView.getContentHeight() * webView.getScale() - (webView.getHeight() + webView.getScrollY()) <= 20) {
					handler.removeCallbacks(flushTask);
					handler.post(flushTask);
				}
			}
		});
	}
	
	/**
	 * Builds the user fields, optional guajian fields and the trimmed, escaped msg into one object
	 * for the page's showMessage; a null or empty msg is replaced by the default nickname through
	 * escapeText.
	 */
	public void sendMessage(String srcName, long srcUid, long nobleLevel,
			String msg, boolean isSohu, long textColor, long guajianId) {
		if (null != msg) {
			msg = msg.trim();
		}
		srcName = escapeText(srcName);
		msg = escapeText(msg);
		StringBuilder arg = new StringBuilder();
		arg.append("{");
		appendUserInfo(arg, srcUid, srcName, nobleLevel, isSohu, textColor);
		
		// Long.parseLong requires the logged-in id to be a numeric string. For the user's own
		// messages the guajian fields are added only when the cached user's pendant is valid; for
		// other senders any positive guajianId is enough.
		if (srcUid == Long.parseLong(LoginState.getUserId())) {
			if (guajianId > 0 && LoginState.getCachedUserInfo().isPendantValid()) {
				arg.append(",guajianid:'").append(guajianId).append("'");
				arg.append(",guajianver:'").append(3).append("'");
			}
		} else {
			if (guajianId > 0) {
				arg.append(",guajianid:'").append(guajianId).append("'");
				arg.append(",guajianver:'").append(3).append("'");
			}
		}
		
		arg.append(",msg:'").append(msg).append("'}");

		callJs("showMessage", arg);
		PerfMonitor.setMonitorEndTime("ChatMessageSendTime");
		PerfMonitor.setMonitorEndTime("ChatPanelTime");
	}
	
	public void sendMessage(String srcName, long srcUid, long nobleLevel,
			String msg, boolean isSohu, long guajianId) {
		// Passes textColor -1, which appendUserInfo treats as no color, so textcolor is left out.
		sendMessage(srcName, srcUid, nobleLevel, msg, isSohu, -1, guajianId);
	}

	/**
	 * Returns with no output when userInfo is null. The gift name comes from userInfo.signature
	 * and the unit from userInfo.follows, both escaped, while giftid is userInfo.nickname appended
	 * without quotes or escaping.
	 */
	public void sendGift(String srcName, long srcUid, long nobleLevel,
			String targetName, long targetUid, int num, ChatUser userInfo,
			boolean isRace, boolean isSohu, long guajianId) {
		if (userInfo == null) {
			return;
		}
		// The SendGiftTime timer is ended only for gifts sent by the logged-in user.
		if (srcUid == Long.parseLong(LoginState.getUserId())) {
			PerfMonitor.setMonitorEndTime("SendGiftTime");
		}
		srcName = escapeText(srcName);
		targetName = escapeText(targetName);
		StringBuilder arg = new StringBuilder();
		arg.append("{");
		appendUserInfo(arg, srcUid, srcName, nobleLevel, isSohu, -1);
		arg.append(",targetname:'").append(targetName).append("'");
		arg.append(",targetuid:'").append(targetUid).append("'");
		arg.append(",israceroom:").append(isRace);
		arg.append(",issohu:").append(isSohu);
		arg.append(",giftname:'").append(escapeJs(String.valueOf(userInfo.signature))).append("'");
		arg.append(",giftid:").append(userInfo.nickname);
		arg.append(",num:").append(num);
		if (srcUid == Long.parseLong(LoginState.getUserId())) {
			if (guajianId > 0 && LoginState.getCachedUserInfo().isPendantValid()) {
				arg.append(",guajianid:'").append(guajianId).append("'");
				arg.append(",guajianver:'").append(3).append("'");
			}
		} else {
			if (guajianId > 0) {
				arg.append(",guajianid:'").append(guajianId).append("'");
				arg.append(",guajianver:'").append(3).append("'");
			}
		}
		arg.append(",unit:'").append(escapeJs(String.valueOf(userInfo.follows))).append("'}");
		
		callJs("showGift", arg);
		PerfMonitor.setMonitorEndTime("ChatPanelTime");
	}

	/**
	 * Same layout as sendGift without the guajian fields, plus an escaped sendtype, sent to
	 * showQingmengGift.
	 */
	public void sendQingmengGift(String srcName, long srcUid, long nobleLevel,
			String targetName, long targetUid, int num, ChatUser userInfo,
			boolean isRace, boolean isSohu, String sendType) {
		if (userInfo == null) {
			return;
		}
		if (srcUid == Long.parseLong(LoginState.getUserId())) {
			PerfMonitor.setMonitorEndTime("SendGiftTime");
		}
		srcName = escapeText(srcName);
		targetName = escapeText(targetName);
		StringBuilder arg = new StringBuilder();
		arg.append("{");
		appendUserInfo(arg, srcUid, srcName, nobleLevel, isSohu, -1);
		arg.append(",targetname:'").append(targetName).append("'");
		arg.append(",targetuid:'").append(targetUid).append("'");
		arg.append(",israceroom:").append(isRace);
		arg.append(",issohu:").append(isSohu);
		arg.append(",giftname:'").append(escapeJs(String.valueOf(userInfo.signature))).append("'");
		arg.append(",giftid:").append(userInfo.nickname);
		arg.append(",num:").append(num);
		arg.append(",sendtype:'").append(escapeJs(sendType)).append("'");
		arg.append(",unit:'").append(escapeJs(String.valueOf(userInfo.follows))).append("'}");
		
		callJs("showQingmengGift", arg);
		PerfMonitor.setMonitorEndTime("ChatPanelTime");
	}
	
	/**
	 * This payload has no appendUserInfo block: only sender and receiver names and ids, room id
	 * and gift id, each quoted as a string.
	 */
	public void getQingmengGift(String fromnick, long fromuid, String tonick,
			long touid, long roomId, long giftId) {
		if (fromuid == Long.parseLong(LoginState.getUserId())) {
			PerfMonitor.setMonitorEndTime("SendGiftTime");
		}
		fromnick = escapeText(fromnick);
		tonick = escapeText(tonick);
		StringBuilder arg = new StringBuilder();
		arg.append("{");
		arg.append("toname:'").append(tonick).append("'");
		arg.append(",touserid:'").append(touid).append("'");
		arg.append(",fromname:'").append(fromnick).append("'");
		arg.append(",fromuserid:'").append(fromuid).append("'");
		arg.append(",roomid:'").append(roomId).append("'");
		arg.append(",giftid:'").append(giftId).append("'}");
		callJs("getQingmengGift", arg);
		PerfMonitor.setMonitorEndTime("ChatPanelTime");
	}
	
	/**
	 * Up to three senders go into the object with keys suffixed 1 to 3; a slot whose conditions
	 * below fail is simply absent rather than sent empty.
	 */
	public void getQingmengGiftList(String fromnick1, long fromuid1, String fromnick2,
			long fromuid2, String fromnick3, long fromuid3, String tonick,
			long touid, long roomId, long giftId) {
		fromnick1 = escapeText(fromnick1);
		fromnick2 = escapeText(fromnick2);
		fromnick3 = escapeText(fromnick3);
		tonick = escapeText(tonick);
		
		StringBuilder arg = new StringBuilder();
		arg.append("{");
		arg.append("toname:'").append(tonick).append("'");
		arg.append(",touserid:'").append(touid).append("'");

		if (fromnick1 != "" && fromuid1 != 0) {
			arg.append(",fromname1:'").append(fromnick1).append("'");
			arg.append(",fromuserid1:'").append(fromuid1).append("'");
		}
		if (fromnick2 != "" && fromuid2 != 0) {
			arg.append(",fromname2:'").append(fromnick2).append("'");
			arg.append(",fromuserid2:'").append(fromuid2).append("'");
		}
		if (fromnick3 != "" && fromuid3 != 0) {
			arg.append(",fromname3:'").append(fromnick3).append("'");
			arg.append(",fromuserid3:'").append(fromuid3).append("'");
		}
		
		arg.append(",roomid:'").append(roomId).append("'");
		arg.append(",giftid:'").append(giftId).append("'}");
		callJs("getQingmengGiftList", arg);
		
		PerfMonitor.setMonitorEndTime("ChatPanelTime");
	}

	/**
	 * Unlike sendMessage, guajian fields are added here only for the logged-in user's own flowers
	 * with a valid pendant; other senders never get them.
	 */
	public void showFlowers(String srcName, long srcUid, long nobleLevel,
			int count, boolean isSohu, long guajianId) {
		srcName = escapeText(srcName);
		StringBuilder arg = new StringBuilder();
		arg.append("{");
		appendUserInfo(arg, srcUid, srcName, nobleLevel, isSohu, -1);
		if (srcUid == Long.parseLong(LoginState.getUserId()) && guajianId > 0 && LoginState.getCachedUserInfo().isPendantValid()) {
			arg.append(",guajianid:'").append(guajianId).append("'");
			arg.append(",guajianver:'").append(3).append("'");
		}
		arg.append(",num:").append(count).append("}");
		callJs("showFlowers", arg);
		PerfMonitor.setMonitorEndTime("ChatPanelTime");
	}

	public void enterRoom(String srcName, long publisherId, long nobleLevel, boolean isSohu) {
		srcName = escapeText(srcName);
		StringBuilder arg = new StringBuilder();
		arg.append("{");
		appendUserInfo(arg, publisherId, srcName, nobleLevel, isSohu, -1);
		arg.append("}");
		callJs("enterRoom", arg);
	}

	/**
	 * The payload becomes 1 followed by the {msg} object, so sysMessage receives one extra
	 * argument before the object compared with the other page functions.
	 */
	public void showSysMessage(String msg) {
		StringBuilder arg = new StringBuilder();
		arg.append(1);
		arg.append(",{msg:'").append(escapeJs(msg)).append("'}");
		callJs("sysMessage", arg);
		PerfMonitor.setMonitorEndTime("ChatPanelTime");
	}

	public void showFunMessage(int type) {
		StringBuilder arg = new StringBuilder();
		arg.append("funMessage({type:");
		arg.append(type);
		arg.append(", guagua_id:").append(LoginState.getUserId()).append("})");
	}

	/**
	 * 拼接 javascript 调用，并交给 pushScript 执行或排队
	 */
	private void callJs(String name, CharSequence param) {
		StringBuilder args = new StringBuilder();
		// Example: callJs("pkresult", "{...}") yields javascript:pkresult(15,'T',F,{...}) where T
		// is the network type and F the app flag, so every page function gets the same three
		// leading arguments before its payload.
		args.append("javascript:").append(name).append("(");
		args.append(15);
		args.append(",'").append(QiQiBaseApplication.networkType + "'");
		args.append(",").append(QiQiBaseApplication.appFlag);
		args.append(",").append(param).append(")");
		Log.d("RoomActivity", args.toString());
		pushScript(args.toString());
	}

	/**
	 * Runs directly only when not touched and nothing is queued; otherwise it appends, so a new
	 * script never overtakes older queued ones.
	 */
	private void pushScript(String script) {
		if (!touched && pendingScripts.size() <= 0) {
			runScript(script);
		} else {
			pendingScripts.add(script);
		}
	}

	/**
	 * Scripts are silently dropped after destroy() or when no web view exists.
	 */
	private void runScript(String script) {
		if (webView != null && !destroyed) {
			webView.loadUrl(script);
		}
	}

	private String escapeText(String text) {
		// 空文本返回默认昵称，否则转义为 javascript 字符串内容
		if (TextUtils.isEmpty(text)) {
			return "齐齐达人";
		}
		return escapeJs(text);
	}

	private static String escapeJs(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(text.length() + 16);
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '\\': sb.append("\\\\"); break;
			case '\'': sb.append("\\'"); break;
			case '"': sb.append("\\\""); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '%': sb.append("\\x25"); break;
			case '\u2028': sb.append("\\u2028"); break;
			case '\u2029': sb.append("\\u2029"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Appends the shared sender fields without surrounding braces; callers add the opening brace
	 * and the rest. userid is always the logged-in user's id, while srcuid is the sender.
	 */
	private void appendUserInfo(StringBuilder arg, long srcUid, String srcName,
			long nobleLevel, boolean isSohu, long textColor) {
		arg.append("userid:'").append(LoginState.getUserId()).append("'");
		arg.append(",srcname:'").append(srcName).append("'");
		arg.append(",srcuid:'").append(srcUid).append("'");
		arg.append(",noble:").append(nobleLevel);
		// fans_level is the user's level only when the room found through user.first belongs to
		// the currently focused uid, otherwise 0, though fans_name still carries that room's name;
		// with no user or room record the level is 0 and the name empty.
		long focusUid  = RoomManager.getInstance().getFocusUid();
		LongLongIntPacket user = RoomManager.getInstance().getUserInfo(srcUid);
		DetailPacket room = null;
		if (user != null) {
			room = RoomManager.getInstance().getRoomInfo(user.first);
		}
		if (room == null) {
			arg.append(",fans_level:0");
			arg.append(",fans_name:''");
		} else {
			if (focusUid == room.userId) {
				arg.append(",fans_level:").append(user.third);
			} else {
				arg.append(",fans_level:").append(0);
			}
			arg.append(",fans_name:'").append(escapeJs(String.valueOf(room.name))).append("'");
		}
		MedalInfo item = RoomManager.getInstance().getItem(srcUid);
		if (item == null) {
			arg.append(",medal_name:''");
			arg.append(",medal_icon:''");
		} else {
			arg.append(",medal_name:'").append(escapeJs(String.valueOf(item.name))).append("'");
			arg.append(",medal_icon:'").append(escapeJs(String.valueOf(item.thumb))).append("'");
		}
		if (isSohu) {
			arg.append(",issohu:true");
		}
		// A negative textColor means no color; 0 and above are formatted by ColorUtils.
		if (textColor >= 0) {
			arg.append(",textcolor:'").append(ColorUtils.formatColor(textColor)).append("'");
		}
		
	}

	/**
	 * Setting false does not schedule a flush; queued scripts wait for the next touch up, a scroll
	 * near the bottom or an already posted flushTask.
	 */
	public void setTouched(boolean value) {
		this.touched = value;
	}
	
	/**
	 * Overlay created in initViews; petShowing is true only after its image has loaded and the
	 * frames have started, and false again after hidePet.
	 */
	private PetFaceView petView;
	private boolean petShowing = false;
	
	public boolean isPetShowing() {
		return petShowing;
	}
	
	public void showPet(String url, String[] frames, int width, int height, int interval) {
		// Cleared first, so a rejected call or a failed or cancelled load leaves isPetShowing
		// false; for example interval 0 returns here with nothing started.
		petShowing = false;
		if (TextUtils.isEmpty(url) || frames == null || width <= 0 || height <= 0 || interval <= 0) {
			return;
		}
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(null)
		.showImageForEmptyUri(null)
		.showImageOnFail(null)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		// Only onLoadingComplete acts: it sizes the pet, sets the frame interval, makes it visible
		// and starts the frames.
		ImageLoader.getInstance().displayImage(url, petView.getPetFace(), options, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String uri, View view) {
			}
			
			@Override
			public void onLoadingFailed(String uri, View view,
					FailReason fail) {
			}
			
			@Override
			public void onLoadingComplete(String uri, View view, Bitmap complete) {
				petView.setScreenSize(width, height);
				petView.setInterval(interval);
				petView.setVisibility(View.VISIBLE);
				petView.startWords(frames);
				petShowing = true;
			}
			
			@Override
			public void onLoadingCancelled(String uri, View view) {
			}
		});
		
	}
	
	public void hidePet() {
		petView.setVisibility(View.GONE);
		petView.stopWords();
		petShowing = false;
	}
	
	public void resumePet() {
		petView.enable();
	}
	
	public void pausePet() {
		petView.disable();
	}
	
	public void updatePet(String t, int vip, String msg) {
		petView.showGift(t, vip, msg);
	}
	
	/**
	 * 调用页面的 showFansMessage，参数为 srcuid、srcname、fans_name、fans_level 和 msg
	 */
	public void showFansMessage(String srcName, long userId, String name, int level) {
		// Empty names fall back to the default nickname; fans_level is sent quoted and msg is
		// always empty.
		srcName = escapeText(srcName);
		name = escapeText(name);
		StringBuilder arg = new StringBuilder();
		arg.append("{");
		arg.append("srcuid:'").append(userId).append("'");
		arg.append(",srcname:'").append(srcName).append("'");
		arg.append(",fans_name:'").append(name).append("'");
		arg.append(",fans_level:'").append(level).append("'");
		arg.append(",msg:'").append("").append("'}");
		callJs("showFansMessage", arg);
	}
	
	public void showPkResult(String nickname, int pkValue, int pkFrom) {
		nickname = escapeText(nickname);
		StringBuilder arg = new StringBuilder();
		arg.append("{");
		arg.append("anchorname:'").append(nickname).append("'");
		arg.append(",pkvalue:'").append(pkValue).append("'");
		arg.append(",pkfrom:'").append(pkFrom).append("'}");
		callJs("pkresult", arg);
	}
	
	/**
	 * html is appended unescaped as the payload, so it must already be a valid JavaScript
	 * expression, such as a quoted and escaped string.
	 */
	public void showHtmlMessage(String html) {
		callJs("showHtmlMessage", new StringBuilder().append(html));
	}

}
