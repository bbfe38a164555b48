/*
 * Static helpers for an Android live-streaming app: screen metrics, confirm and loading dialogs,
 * starting room, profile and money-car screens, resource lookups by name, and small value
 * conversions. Screen width and height are read from the default display once and kept in static
 * fields, so later calls reuse them. Many helpers reach resources through the application
 * singleton instead of a passed context. Entering a room runs through enterRoom or
 * enterRoomForResult: they fill a SerializableRecord, check the network, build the intent, start
 * RoomActivity, and then write a history row and send a broadcast. Most other helpers stand alone
 * and can be called in any order.
 */
package com.eldanex.qiqi.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.live.sdk.LiveSDK;
import com.eldanex.live.sdk.LiveSDKManager;
import com.eldanex.live.sdk.RoomParams;
import com.eldanex.live.sdk.bean.LiveRoomBean;
import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.modules.util.ToastUtils;
import com.eldanex.qiqi.QiQiApplication;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.database.BaseDao;
import com.eldanex.qiqi.database.DatabaseManager;
import com.eldanex.qiqi.database.RoomHistoryDao;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.model.FindAnchorBean;
import com.eldanex.qiqi.model.IntStringPair;
import com.eldanex.qiqi.model.RecentRoom;
import com.eldanex.qiqi.model.SerializableRecord;
import com.eldanex.qiqi.net2.Analytics;
import com.eldanex.qiqi.net2.LogAgent;
import com.eldanex.qiqi.room.GrtCmdHandler;
import com.eldanex.qiqi.room.NavigateCmdHandler;
import com.eldanex.qiqi.room.RoomCmdHandler;
import com.eldanex.qiqi.room.bean.DragonPostBean;
import com.eldanex.qiqi.ui.findanchor.AnchorInfoActivity;
import com.eldanex.qiqi.ui.findanchor.FindAnchorActivity;
import com.eldanex.qiqi.ui.home.DebugActivity;
import com.eldanex.qiqi.ui.home.MoneyCarSpecialView;
import com.eldanex.qiqi.ui.personal.AnchorActivity;
import com.eldanex.qiqi.ui.room.RoomActivity;
import com.eldanex.qiqi.widget.ConfirmDialog;
import com.eldanex.qiqi.widget.LoadingDialog;
import com.nineoldandroids.view.ViewHelper;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;

public class UiUtils {

	public static boolean sEnabled = false; 
	public static String sCachedText = null;
	
	/**
	 * Read only through getWealthTitle. Its 29 entries cover levels 0 to 28, and index 0 is an
	 * empty string, so level 0 shows no title.
	 */
	private static final String[] sWealthTitles = new String[] {
			"",  "富民",     "财主",     "富贾", "富商",
			"富翁",     "巨富",     "富豪",     "勋爵",     "男爵",
			"子爵",     "伯爵",     "侯爵",     "公爵",     "王爵",
			"郡王",     "藩王",     "亲王",     "国王",     "皇帝",
			"大帝",     "帝王",     "帝尊",     "圣尊",     "上神",
			"天神",     "神皇",     "神尊",     "天尊" };

	/**
	 * 0 means not yet measured. Whichever getter runs first calls initScreenSize, which fills both
	 * fields together. After that the nonzero values are reused, so a later rotation does not
	 * change them.
	 */
	private static int sScreenWidth = 0; // 存储当前的屏幕宽
	private static int sScreenHeight = 0; // 存储当前屏幕高

	/**
	 * Returns the cached width, measuring on first use. On a non-large screen this is the shorter
	 * side even in landscape, because initScreenSize swaps the two values.
	 */
	public static int getScreenWidth() {
		if (sScreenWidth == 0) {
			initScreenSize();
		}
		return sScreenWidth;
	}

	public static int getScreenHeight() {
		if (sScreenHeight == 0) {
			initScreenSize();
		}
		return sScreenHeight;
	}

	/** Height of the system navigation bar, 0 where the system declares none. */
	public static int getNavigationBarHeight() {
		return getSystemDimension("navigation_bar_height");
	}

	/** Height the room's video may take in portrait: the screen less the status bar. */
	public static int getVideoAreaHeight() {
		// For example, a cached height of 1920 and a status bar of 72 px give 1848. The height is
		// the portrait one, since getScreenHeight is normalized on non-large screens.
		return getScreenHeight() - getSystemDimension("status_bar_height");
	}

	/**
	 * Looks up a framework dimension by name in the "android" package.
	 */
	private static int getSystemDimension(String name) {
		Resources resources = QiQiApplication.getInstance2().getResources();
		int id = resources.getIdentifier(name, "dimen", "android");
		// getIdentifier returns 0 for an unknown name. That case yields 0 here instead of calling
		// getDimensionPixelSize with an invalid id.
		return id > 0 ? resources.getDimensionPixelSize(id) : 0;
	}
	
    /**
     * Queries the display again on every call, unlike width and height, so it costs a
     * WindowManager lookup each time.
     */
    public static int getScreenDensityDpi() {
        DisplayMetrics metrics = new DisplayMetrics(); 
        ((WindowManager)QiQiApplication.getInstance2().getSystemService(Context.WINDOW_SERVICE))  
                .getDefaultDisplay().getMetrics(metrics); 
        return metrics.densityDpi;
    }
    
    public static float getScreenDensity() {
        DisplayMetrics metrics = new DisplayMetrics(); 
        ((WindowManager)QiQiApplication.getInstance2().getSystemService(Context.WINDOW_SERVICE))  
                .getDefaultDisplay().getMetrics(metrics); 
        return metrics.density;
    }
    
    /**
     * Any dpi not in the six listed buckets, for example 420, falls through to "DENSITY_XHIGH".
     */
    public static String getDensityName() {
        String name = null;
        switch (getScreenDensityDpi()) {
        case DisplayMetrics.DENSITY_LOW:
            name = "DENSITY_LOW";
            break;
        case DisplayMetrics.DENSITY_MEDIUM:
            name = "DENSITY_MEDIUM";
            break;
        case DisplayMetrics.DENSITY_HIGH:
            name = "DENSITY_HIGH";
            break;
        case DisplayMetrics.DENSITY_XHIGH:
            name = "DENSITY_XHIGH";
            break;
        case DisplayMetrics.DENSITY_XXHIGH:
            name = "DENSITY_XXHIGH";
            break;
        case DisplayMetrics.DENSITY_XXXHIGH:
            name = "DENSITY_XXXHIGH";
            break;
        default:
            name = "DENSITY_XHIGH";
            break;
        }
        return name;
    }
    
    /**
     * Narrows getDensityName to the range medium through xxhigh. Low becomes medium, xxxhigh
     * becomes xxhigh, and other names pass through unchanged.
     */
    public static String getAdjustedDensityName() {
        String name = getDensityName();
        if (TextUtils.equals("DENSITY_LOW", name)) {
            name = "DENSITY_MEDIUM";
        } else if(TextUtils.equals("DENSITY_XXXHIGH", name)) {
            name = "DENSITY_XXHIGH";
        }
        return name;
    }

	private static void initScreenSize() {
		DisplayMetrics metrics = new DisplayMetrics();
		((WindowManager) QiQiApplication.getInstance2().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getMetrics(metrics);
		sScreenWidth = metrics.widthPixels;
		sScreenHeight = metrics.heightPixels;

		// The size bits of screenLayout are compared, so both large and xlarge layouts count as
		// large.
		Configuration conf = QiQiApplication.getInstance2().getResources().getConfiguration();
		boolean isLargeScreen =
				(conf.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
		Logger2.info("UIUtils", "screen width " + sScreenWidth + " height " + sScreenHeight + " " + isLargeScreen);
		// On a non-large screen in landscape the metrics report width greater than height. The
		// three XOR steps swap the values in place, so width holds the shorter side: 1920x1080
		// becomes width 1080 and height 1920. Large screens keep the orientation they were
		// measured in.
		if (sScreenHeight < sScreenWidth && !isLargeScreen) {
			sScreenWidth = sScreenWidth ^ sScreenHeight;
			sScreenHeight = sScreenWidth ^ sScreenHeight;
			sScreenWidth = sScreenWidth ^ sScreenHeight;
		}
	}

	public static int getDialogWidth() {
		// Integer math on the cached width: 1080 gives 810.
		return 3 * UiUtils.getScreenWidth() / 4;
	}

	public static ConfirmDialog showConfirmDialog(Context context, CharSequence titleText, CharSequence positiveText,
			CharSequence negativeText, DialogInterface.OnClickListener onClickListener,
			ConfirmDialog.DialogCallback cancelListener, boolean preNetCheck) {
		// Delegates to the fuller overload with an empty extra text.
		return showConfirmDialog(context, titleText, positiveText, negativeText, "", onClickListener, cancelListener,
				preNetCheck);
	}

	public static ConfirmDialog showConfirmDialog(Context context, CharSequence titleText, CharSequence positiveText,
			CharSequence negativeText, CharSequence extraText, DialogInterface.OnClickListener onClickListener,
			ConfirmDialog.DialogCallback cancelListener, boolean preNetCheck) {
		// Shows the dialog and returns it; null if the builder throws, so callers must check the result.
		ConfirmDialog confirmDialog = null;
		try {
			ConfirmDialog.Builder builder = new ConfirmDialog.Builder(context);
			builder.setMessage(titleText);
			builder.setPositiveText(positiveText);
			builder.setNegativeText(negativeText);
			builder.setOnClickListener(onClickListener);
			builder.setCallback(cancelListener);
			builder.setExtraText(extraText);
			builder.setPreNetCheck(preNetCheck);
			confirmDialog = builder.create();
			confirmDialog.show();
		} catch (Exception e) {
			Logger2.logException(e);
		}
		return confirmDialog;
	}

	/**
	 * This variant also sets a heading, but only when title is non-null, and it puts positiveLabel
	 * into the builder's extra text slot. Like the other overloads, it logs any exception from
	 * building or showing and then returns null.
	 */
	public static ConfirmDialog showConfirmDialog(Context context, CharSequence title, CharSequence titleText,
			CharSequence positiveText, CharSequence negativeText, CharSequence positiveLabel,
			DialogInterface.OnClickListener onClickListener, ConfirmDialog.DialogCallback cancelListener,
			boolean preNetCheck) {
		ConfirmDialog confirmDialog = null;
		try {
			ConfirmDialog.Builder builder = new ConfirmDialog.Builder(context);
			if (title != null) {
				builder.setTitle(title);
			}
			builder.setMessage(titleText);
			builder.setPositiveText(positiveText);
			builder.setNegativeText(negativeText);
			builder.setOnClickListener(onClickListener);
			builder.setCallback(cancelListener);
			builder.setExtraText(positiveLabel);
			builder.setPreNetCheck(preNetCheck);
			confirmDialog = builder.create();
			confirmDialog.show();
		} catch (Exception e) {
			Logger2.logException(e);
		}
		return confirmDialog;
	}

	/**
	 * Builds a spinner dialog with the pre-check and keep-screen-on options and shows it at once.
	 * The caller keeps the returned Dialog and later passes it to dismissLoadingDialog.
	 */
	public static Dialog showLoadingDialog(Context context, String title, boolean preCheck, boolean keepScreenOn) {
		LoadingDialog loadingDialog = new LoadingDialog(context).withPreCheck(preCheck)
				.withKeepScreenOn(keepScreenOn).withSpinner(true);
		loadingDialog.show();
		Logger2.debug("UIUtils", "loadingDialog show " + "context = " + context + ", dialog = " + loadingDialog);
		return loadingDialog;
	}

	public static void dismissLoadingDialog(Dialog loadingDialog) {
		// The log line is written before the check below, so every call is logged, including calls
		// with null or an already hidden dialog. Those calls then do nothing.
		Logger2.debug("UIUtils", "loadingDialog dismiss " + "dialog = " + loadingDialog);
		if (loadingDialog == null || !loadingDialog.isShowing()) {
			return;
		}
		loadingDialog.dismiss();
	}

	// 网络正常的情况下进入房间
	private static void enterRoomIfOnline(Context context, SerializableRecord detail, String anchorId, String reffer,
			boolean useResult, boolean isFromFindAnchorActivity) {
		// When offline, only a toast is shown and no activity starts. The public callers still
		// record history afterwards.
		if (NetworkUtils.isNetworkAvailable(context)) {
			startRoomActivity(context, detail, anchorId, reffer, useResult, isFromFindAnchorActivity);
		} else {
			ToastUtils.showToast(context, R.string.network_unreachable, true);
		}

	}
	private static void enterRoomIfOnline(Context context, SerializableRecord detail, String anchorId, String reffer,
			boolean useResult, boolean isFromFindAnchorActivity, DragonPostBean dragonPostBean) {
		// Same check, but dragonPostBean is passed on so it ends up as an extra in the room
		// intent.
		if (NetworkUtils.isNetworkAvailable(context)) {
			startRoomActivity(context, detail, anchorId, reffer, useResult, isFromFindAnchorActivity, dragonPostBean);
		} else {
			ToastUtils.showToast(context, R.string.network_unreachable, true);
		}

	}

	/**
	 * Parses roomId into a long for the record that RoomActivity receives, starts the room when
	 * online, then records history. The history write happens even when the network check failed
	 * and no room opened.
	 */
	public static void enterRoom(Context context, String roomId, String pullUrl, String roomIcon, String anchorId,
			String nickName, String signature, String roomName, String reffer, boolean isFromFindAnchorActivity) {
		SerializableRecord srec = new SerializableRecord();
		srec.roomId = NetworkUtils.parseLong(roomId);
		srec.pullUrl = pullUrl;
		srec.roomIcon = roomIcon;
		enterRoomIfOnline(context, srec, anchorId, reffer, false, isFromFindAnchorActivity);
		UiUtils.recordRoomHistory(context, roomId, pullUrl, roomIcon, anchorId, nickName, signature, roomName);
	}
	/**
	 * Same flow as the overload above, with dragonPostBean added to the room intent.
	 */
	public static void enterRoom(Context context, String roomId, String pullUrl, String roomIcon, String anchorId,
			String nickName, String signature, String roomName, String reffer, boolean isFromFindAnchorActivity, DragonPostBean dragonPostBean) {
		SerializableRecord srec = new SerializableRecord();
		srec.roomId = NetworkUtils.parseLong(roomId);
		srec.pullUrl = pullUrl;
		srec.roomIcon = roomIcon;
		enterRoomIfOnline(context, srec, anchorId, reffer, false, isFromFindAnchorActivity, dragonPostBean);
		UiUtils.recordRoomHistory(context, roomId, pullUrl, roomIcon, anchorId, nickName, signature, roomName);
	}

	/**
	 * Like enterRoom, but asks startRoomActivity for a result. That is honored only when context
	 * is an Activity.
	 */
	public static void enterRoomForResult(Context context, String roomId, String pullUrl, String roomIcon,
			String anchorId, String nickName, String signature, String roomName, String reffer,
			boolean isFromFindAnchorActivity) {
		SerializableRecord srec = new SerializableRecord();
		srec.roomId = NetworkUtils.parseLong(roomId);
		srec.pullUrl = pullUrl;
		srec.roomIcon = roomIcon;
		enterRoomIfOnline(context, srec, anchorId, reffer, true, isFromFindAnchorActivity);
		UiUtils.recordRoomHistory(context, roomId, pullUrl, roomIcon, anchorId, nickName, signature, roomName);
	}

	// 在线的情况下进入房间
	public static void enterRoom(Context context, String roomId, String pullUrl, String roomIcon, String anchorId,
			String nickName, String signature, String roomName, String reffer) {
		// Defaults isFromFindAnchorActivity to false.
		enterRoom(context, roomId, pullUrl, roomIcon, anchorId, nickName, signature, roomName, reffer, false);
	}

	public static void enterRoomForResult(Context context, String roomId, String pullUrl, String roomIcon,
			String anchorId, String nickName, String signature, String roomName, String reffer) {
		enterRoomForResult(context, roomId, pullUrl, roomIcon, anchorId, nickName, signature, roomName, reffer, false);
	}

	/**
	 * Enters a room through LiveSDK. It registers the logged-in user, fills RoomParams from that
	 * user and the given anchor, seeds LiveSDKManager's item list, enters the room and logs an
	 * analytics event. Any exception is printed and swallowed; this includes a failure to parse
	 * the user id as a number, and in that case the room is not entered.
	 */
	public static void enterLiveRoom(Context context, int liveAnchorId, long uid, String nickName, String header) {
		try {
			if (NetworkUtils.isNetworkAvailable(context)) {
				LiveSDK.getInstance().initUser(Long.valueOf(LoginState.getUserId()), LoginState.getUserName(),
						LoginState.getNickname(), LoginState.getCachedUserInfo().face, LoginState.getOpenId(),
						LoginState.getAccessToken());
				RoomParams param = new RoomParams();
				param.liveAnchorId = liveAnchorId;
				param.userId = Long.parseLong(LoginState.getUserId());
				param.userName = LoginState.getUserName();

				param.uid = uid;
				param.nickName = nickName;
				param.header = header;

				// The item is added only when the list is empty. An existing list is left
				// untouched even if its entries describe another room.
				if (LiveSDKManager.getInstance().items.size() == 0) {
					LiveRoomBean item = new LiveRoomBean();
					item.uid = uid;
					item.rid = liveAnchorId;
					item.name = nickName;
					item.smallHeadImg = header;
					item.bigHeadImg = header;
					LiveSDKManager.getInstance().items.add(item);
				}
				LiveSDK.getInstance().enterRoom(context, param);
				 
				 
				Analytics.onEvent(context, "enterJufanRoom");
			} else {
				ToastUtils.showToast(context, R.string.network_unreachable, true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void recordRoomHistory(Context context, String roomId, String pullUrl, String roomIcon,
			String anchorId, String nickName, String signature, String roomName) {
		// A row is saved only when both anchorId and nickName are non-null and non-empty.
		// Otherwise the method returns before touching the database or sending the broadcast.
		if (anchorId == null || anchorId.equals(""))
			return;
		if (nickName == null || nickName.equals(""))
			return;
		RecentRoom recentRoom = new RecentRoom();
		recentRoom.setRoomId(roomId);
		recentRoom.setRoomName(pullUrl);
		recentRoom.setRoomIcon(roomIcon);
		recentRoom.roomType = roomName;
		recentRoom.roomStatus = nickName;
		recentRoom.anchorId = anchorId;
		recentRoom.anchorName = signature;
		// Visit time is the current epoch milliseconds, stored as a string.
		recentRoom.setVisitTime(String.valueOf(System.currentTimeMillis()));
		RoomHistoryDao dao = (RoomHistoryDao) DatabaseManager.getInstance().getDao(BaseDao.TableType.ROOM_HISTORY);
		// With no DAO the row is skipped, but the broadcast below is still sent.
		if (dao != null) {
			dao.saveRoomHistory(recentRoom);
		}
		// Sent after the save attempt, whether or not a row was written.
		Intent intent = new Intent("com.eldanex.qiqi.action.ADDHISTORY");
		context.sendBroadcast(intent);
	}

	public static void openAnchorProfile(Context context, String uAnchor) {
		Intent intent = new Intent(context, AnchorActivity.class);
		// Uses the same extra key as the room intents built below.
		intent.putExtra("extra_anchor_id", uAnchor);
		context.startActivity(intent);
	}

	public static void openAnchorInfo(Context context, FindAnchorBean anchorBean,int roomId) {
		Intent intent = new Intent(context, AnchorInfoActivity.class);
		intent.putExtra("anchorBean", anchorBean);
		intent.setAction("ANCHOR_INFO_ACTION");
		intent.putExtra("roomId", roomId);
		intent.setAction("ANCHOR_INFO_ACTION");
		context.startActivity(intent);
	}

	public static void openFindAnchor(Context context, Bundle bundle) {
		Intent intent = new Intent(context, FindAnchorActivity.class);
		// The bundle is nested under one extra, and only when non-null. So the receiver sees no
		// such extra at all when the no-argument overload is used.
		if (bundle != null) {
			intent.putExtra("extra_bundle", bundle);
		}
		context.startActivity(intent);
	}

	public static void openFindAnchor(Context context) {
		openFindAnchor(context, null);
	}

	/**
	 * With useResult and an Activity context, RoomActivity starts with request code 1. Otherwise
	 * FLAG_ACTIVITY_NEW_TASK is added, which Android requires when starting an activity from a
	 * non-Activity context. That flag goes on after buildRoomIntent because that method calls
	 * setFlags, which would overwrite an earlier flag.
	 */
	private static void startRoomActivity(Context context, SerializableRecord record, String anchorId, String reffer,
			boolean useResult, boolean isFromFindAnchorActivity) {
		Intent intent = new Intent(context, RoomActivity.class);
		intent = buildRoomIntent(intent, record, anchorId, reffer, isFromFindAnchorActivity);
		if (useResult && context instanceof Activity) {
			((Activity) context).startActivityForResult(intent, 1);
		} else {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
		// Reported after the start call, with the room id cast to int.
		LogAgent.getInstance().reportError((int) record.roomId, anchorId);

	}
	/**
	 * Same start logic, but the intent also carries the dragon post bean.
	 */
	private static void startRoomActivity(Context context, SerializableRecord record, String anchorId, String reffer,
			boolean useResult, boolean isFromFindAnchorActivity, DragonPostBean dragonPostBean) {
		Intent intent = new Intent(context, RoomActivity.class);
		intent = buildRoomIntent(intent, record, anchorId, reffer, isFromFindAnchorActivity,dragonPostBean);
		if (useResult && context instanceof Activity) {
			((Activity) context).startActivityForResult(intent, 1);
		} else {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
		LogAgent.getInstance().reportError((int) record.roomId, anchorId);

	}


	/**
	 * anchorId is left out when null. setFlags replaces any existing flags with CLEAR_TOP, and
	 * then SINGLE_TOP is added. As a result, a RoomActivity already on the stack is brought to the
	 * top and receives the new intent, instead of a second copy being created.
	 */
	private static Intent buildRoomIntent(Intent intent, SerializableRecord record, String anchorId, String reffer,
			boolean isFromFindAnchorActivity) {
		intent.putExtra("extra_room_detail", record);
		intent.putExtra("extra_reffer_key", reffer);
		if (anchorId != null) {
			intent.putExtra("extra_anchor_id", anchorId);
		}

		intent.putExtra("extra_find_anchor", isFromFindAnchorActivity);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		return intent;
	}

	/**
	 * Same as the overload above, plus the dragon post extra, which is written even when the bean
	 * is null.
	 */
	private static Intent buildRoomIntent(Intent intent, SerializableRecord record, String anchorId, String reffer,
			boolean isFromFindAnchorActivity, DragonPostBean dragonPostBean) {
		intent.putExtra("extra_room_detail", record);
		intent.putExtra("extra_reffer_key", reffer);
		if (anchorId != null) {
			intent.putExtra("extra_anchor_id", anchorId);
		}

		intent.putExtra("extra_find_anchor", isFromFindAnchorActivity);

		intent.putExtra("extra_dragon_post", dragonPostBean);
		
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		return intent;
	}

	/**
	 * Builds a drawable name and resolves it at runtime, so level "3" looks up qiqi_level_fans_3.
	 * getIdentifier returns 0 when no such drawable exists, and a null context also yields 0, so
	 * callers must treat 0 as no icon.
	 */
	public static int getFansLevelIconRes(Context context, String level) {
		if (context == null)
			return 0;
		return context.getResources().getIdentifier("qiqi_level_fans_" + level, "drawable", context.getPackageName());
	}

	public static int getNobleLevelIconRes(Context context, String level) {
		if (context == null)
			return 0;
		return context.getResources().getIdentifier("qiqi_level_noble_" + level, "drawable", context.getPackageName());
	}
	
	public static int getDiamondLevelIconRes(Context context, String level) {
		if (context == null)
			return 0;
		return context.getResources().getIdentifier("qiqi_level_diamond_" + level, "drawable", context.getPackageName());
	}

	public static int getAnchorLevelIconRes(Context context, String level) {
		if (context == null)
			return 0;
		// Unlike the others, this prefix has no underscore before the level, so level "5" resolves
		// qiqi_anchor_level5.
		return context.getResources().getIdentifier("qiqi_anchor_level" + level, "drawable", context.getPackageName());
	}

	public static int getFansBandIconRes(Context context, int level) {
		if (context == null)
			return 0;
		return context.getResources().getIdentifier("qiqi_fans_band_number_" + level, "drawable",
				context.getPackageName());
	}

	/**
	 * Joins both numbers: roomType 1 and roomRole 2 look up qiqi_room_role_1_2.
	 */
	public static int getRoomRoleIconRes(Context context, int roomType, int roomRole) {
		if (context == null)
			return 0;
		return context.getResources().getIdentifier("qiqi_room_role_" + roomType + "_" + roomRole, "drawable",
				context.getPackageName());
	}

	/**
	 * Resolves a string resource id rather than a drawable, and returns 0 when it is missing.
	 */
	public static int getNobilityLevelStringRes(Context context, int level) {
		if (context == null)
			return 0;
		return context.getResources().getIdentifier("qiqi_nobility_level_" + level, "string", context.getPackageName());
	}

	/**
	 * Same lookup as above, keyed by a string level.
	 */
	public static int getNobilityLevelStringResByName(Context context, String level) {
		if (context == null)
			return 0;
		return context.getResources().getIdentifier("qiqi_nobility_level_" + level, "string", context.getPackageName());
	}

	/**
	 * 获取守护等级对应的图标
	 * 
	 * @param type
	 *            1.低级守护，2.中级守护，3.高级守护
	 */
	public static int getGuardLevelIconRes(Context context, String level, int type) {
		if (context == null)
			return 0;
		// Any type other than 1, 2 or 3 falls back to the low-level icon set.
		switch (type) {
		case 1:
			return context.getResources().getIdentifier("qiqi_guard_low_level_" + level, "drawable",
					context.getPackageName());
		case 2:
			return context.getResources().getIdentifier("qiqi_guard_mid_level_" + level, "drawable",
					context.getPackageName());
		case 3:
			return context.getResources().getIdentifier("qiqi_guard_high_level_" + level, "drawable",
					context.getPackageName());
		default:
			return context.getResources().getIdentifier("qiqi_guard_low_level_" + level, "drawable",
					context.getPackageName());
		}
	}

	/**
	 * 得到个人守护页面的等级图标
	 */
	public static int getGuardPersonLevelIconRes(Context context, String level) {
		if (context == null)
			return 0;
		return context.getResources().getIdentifier("qiqi_guard_person_level_" + level, "drawable",
				context.getPackageName());
	}

	/**
	 * 
	 * @param view
	 * @return {x, y}
	 */
	public static int[] getLocationInWindow(View view) {
		// Coordinates are relative to the view's window, not the screen. isTouchInsideView below
		// uses screen coordinates instead.
		int[] location = new int[2];
		view.getLocationInWindow(location);
		return location;
	}

	/**
	 * Gates the money-car page on a bound phone number, meaning a parsed number above 0. In that
	 * case it opens MoneyCarSpecialView with a URL carrying the given url, the user id and the
	 * user name, passes the seat index as auto_enter_room_id, and finishes the room activity.
	 * Otherwise it shows a confirm dialog whose positive button logs the click and opens the
	 * charge screen.
	 */
	public static void openMoneyCarWithFundsCheck(final RoomActivity activity, final String url,final boolean isIntroductFragmentShow ,final boolean isLandScreen) {
		long phoneNum = NetworkUtils.parseLong( LoginState.getCachedUserInfo().phoneNumber);
		if (phoneNum > 0) {// 绑定过手机
			StringBuilder sb = new StringBuilder();
			sb.append("http://www0.liveshow.example/pcvs/s1?ljurl=").append(url);
			sb.append("&uid=").append(LoginState.getUserId());
			sb.append("&mcheck=").append(LoginState.getUserName());
			Intent intent = new Intent(activity, MoneyCarSpecialView.class);
			intent.putExtra("url", sb.toString());
			intent.putExtra("act_id", 107);
			intent.putExtra("show_title", isIntroductFragmentShow);
			intent.putExtra("need_landscape", isLandScreen);
			intent.putExtra("auto_enter_room_id", activity.getSeatIndex());
			intent.putExtra("need_show_progress", true);
			activity.startActivity(intent);
			
			// Set before finish(), so it is already true when the activity's finishing callbacks
			// run.
			activity.mAutoPlay=true;
			activity.finish();// 中止自身
		} else {//没有绑定手机
			UiUtils.showConfirmDialog(activity, 
					activity.getResources().getString(R.string.qiqi_not_sufficient_funds_dont_enter_game_hint),
					activity.getString(R.string.qiqi_rechare_title),
					activity.getString(R.string.qiqi_cancel), 
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int id) {
							// Only the positive button acts here. The negative button and other
							// ids fall to default and do nothing.
							switch (id) {
							case Dialog.BUTTON_POSITIVE:
								LogAgent.getInstance().onClick(((ConfirmDialog) dialog).getLogSource(), RoomActivity.class
										.toString(), 1, "activity.getString(R.string.qiqi_recharge)", 1, 1);
								ChargeNavigator.openCharge(activity, 107, String.valueOf(activity.getSeatIndex()));
								break;

							default:
								break;
							}
						}
					},
					null, false);
		}
	}

	/**
	 * Builds the same URL and extras as the bound-phone branch above. Here there is no phone
	 * check, title, landscape mode or auto-enter seat, and the calling activity stays open.
	 */
	public static void openMoneyCarUrl(Context context, String url){
		StringBuilder sb = new StringBuilder();
		sb.append("http://www0.liveshow.example/pcvs/s1?ljurl=").append(url);
		sb.append("&uid=").append(LoginState.getUserId());
		sb.append("&mcheck=").append(LoginState.getUserName());
		Intent intent = new Intent(context, MoneyCarSpecialView.class);
		intent.putExtra("url", sb.toString());
		intent.putExtra("act_id", 107);
		intent.putExtra("show_title", false);
		intent.putExtra("need_landscape", false);
		intent.putExtra("need_show_progress", true);
		context.startActivity(intent);
	}
	
    /**
     * @return {屏幕宽的1/2, 屏幕宽的3/8}
     */
    public static int[] getScreenFractionSizes() { 
        // Integer math on the cached width: 1080 gives {540, 405}.
        return new int[] {getScreenWidth() / 2, getScreenWidth() * 3 / 8};
    }
    
    private static SparseArray<Integer> sCache = new SparseArray<Integer>();
    
    /**
     * Resolved once in the static block below. It stays null if the class or field cannot be found
     * or made accessible, and then clearTextLineCache does nothing.
     */
    private static final Field sCachedField;

    static {
        Field field = null;
        try {
            Class<?> textLineClass = Class.forName("android.text.TextLine");
            field = textLineClass.getDeclaredField("sCached");
            field.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sCachedField = field;
    }
    
    /**
     * Reads the static array field of android.text.TextLine through reflection and sets every slot
     * to null. java.lang.reflect.Array is used so the element type does not need to be known. If
     * the read throws, cached stays null and nothing is cleared.
     */
    public static void clearTextLineCache() {
        if (sCachedField != null) {
            Object cached = null;
            try {
                cached = sCachedField.get(null);
            } catch (Exception e) {

            }
            if (cached != null) {
                int length = Array.getLength(cached);
                for (int i = 0; i < length; i++) {
                    Array.set(cached, i, null);
                }
            }
        }
    }
    
    /**
     * Crops the centered square whose side is the shorter dimension: 400x300 gives x = 50 and a
     * 300x300 bitmap. A square input is returned as the same object, not a copy, and null returns
     * null.
     */
    public static Bitmap cropToSquare(Bitmap source) {
        if (source == null) {
            return null;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        if (width != height) {
            if (width > height) {
                int x = (width - height) / 2;
                return Bitmap.createBitmap(source, x, 0, height, height);
            } else {
                int y = (height - width) / 2;
                return Bitmap.createBitmap(source, 0, y, width, width);
            }
        } else {
            return source;
        }
    }
    
    /**
     * Clamps to [0, 1]: 1.5 gives 1, -0.2 gives 0, and 0.4 is unchanged. NaN fails both
     * comparisons and is returned as is.
     */
    public static float clampToUnit(float value) {
        if (value > 1) {
            return 1;
        } else if (value < 0) {
            return 0;
        }

        return value;
    }
    
    /**
     * Keeps the first charCount characters and appends three dots, so "abcdef" with 3 becomes
     * "abc...". Text of length charCount or less is returned unchanged. A null content throws
     * NullPointerException, and a negative charCount makes substring throw.
     */
    public static String ellipsize(String content, int charCount) {
        if (content.length() > charCount) {
            return content.substring(0, charCount) + "...";
        } else {
            return content;
        }
    }
    
    /**
     * The nine-slot table is consulted only for values 1 through 8. Zero, negatives and values
     * above 8 return 0 without touching it.
     */
    public static byte mapLevelToByte(int value) {
        byte[] mapping = new byte[] {0, 3, 3, 3, 3, 4, 5, 6, 7};
        if (value > 0 && value <= 8) {
            return mapping[value];
        } else {
            return 0;
        }
    }
    
    public static String getWealthTitle(int level) {
        // Out-of-range levels, including negatives and 29 or more, give the empty string, the same
        // as level 0.
        if (level >= 0 && level < sWealthTitles.length) {
            return sWealthTitles[level];
        } else {
            return "";
        }
    }
    
   
    public static ArrayList<IntStringPair> getPermissionList(int veteranLevel,short permission)
            throws IllegalArgumentException {
        // Builds a new list on every call: five pairs in fixed order, each pairing a number with a
        // string from the app's resources.
        ArrayList<IntStringPair> permissionList = new ArrayList<IntStringPair>();
        permissionList.add(new IntStringPair(9, QiQiApplication.getInstance2().getResources().getString(R.string.qiqi_permission_1)));
        permissionList.add(new IntStringPair(2, QiQiApplication.getInstance2().getResources().getString(R.string.qiqi_permission_2)));
        permissionList.add(new IntStringPair(6, QiQiApplication.getInstance2().getResources().getString(R.string.qiqi_permission_3)));
        permissionList.add(new IntStringPair(3, QiQiApplication.getInstance2().getResources().getString(R.string.qiqi_permission_4)));
        permissionList.add(new IntStringPair(7, QiQiApplication.getInstance2().getResources().getString(R.string.qiqi_permission_5)));
        return permissionList;
    }
    
    public static void loadImageUri(SimpleDraweeView draweeView, String url) {
        // A null or empty url leaves the view's current image untouched.
        if (!TextUtils.isEmpty(url)) {
            draweeView.setImageURI(Uri.parse(url));
        }
    }
    
    /**
     * Reports "wifi" only for an active Wi-Fi network. Every other network type, and having no
     * active network at all, reports "3g".
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager mConnectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivity.getActiveNetworkInfo();
        if (mNetworkInfo != null) {
            return mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "3g";
        }
        return "3g";
    }
    
    public static boolean isTouchInsideView(View view, MotionEvent ev) {
        // Only views that are visible and fully opaque by ViewHelper alpha count. The event's raw
        // screen coordinates are compared with the view's on-screen rectangle, edges included. A
        // view at (100, 200) sized 50x40 accepts raw x from 100 to 150 and raw y from 200 to 240.
        if (view != null && view.getVisibility() == View.VISIBLE && ViewHelper.getAlpha(view) >= 1.0f) {
            int[] leftTop = { 0, 0 };
            view.getLocationOnScreen(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            if (ev.getRawX() >= left && ev.getRawX() <= right
                    && ev.getRawY() >= top && ev.getRawY() <= bottom) {
                // 点击的是控件区域
                return true;
            } else {
              return false;
            }
        } else {
            return false;
        }
     }
    
    /**
     * Acts only when Logger2.isDebug is set and the test-room switch is on. It overwrites the
     * static host fields of three command handlers with the debug configuration, so code that read
     * those fields earlier keeps the old values.
     */
    public static void applyDebugSettings() {
        if (Logger2.isDebug && DebugActivity.DebugConfig.getInstance().testRoomEnabled) {
            RoomCmdHandler.ipAddress = DebugActivity.DebugConfig.upUrl;
            NavigateCmdHandler.currentIp = DebugActivity.DebugConfig.navUrl;
            GrtCmdHandler.host = DebugActivity.DebugConfig.roomUrl;
        }
    }

  
}
