/*
 * Sends statistics to several reporting services: exception text, room heartbeats, timing events
 * for login, hall and gift loading, friend-stay duration and share results. The timing events
 * share buildBaseParams, which fills the common attrid/module/action/obj columns, while the others
 * build their own maps. Most reports pass 0 for both request IDs. An encoding failure in a timing
 * event is printed and that report is skipped.
 */
package com.eldanex.qiqi.request;

import android.os.Build;
import android.text.TextUtils;

import com.eldanex.modules.app.QiQiBaseApplication;
import com.eldanex.modules.net.ParamMap;
import com.eldanex.modules.util.PrefsUtil;
import com.eldanex.qiqi.QiQiApplication;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.utils.Md5Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ReportRequest extends HallRequest2 {
	public ReportRequest(String tag) {
		super(tag);
	}

	//上报异常信息
	public void reportException(String content) {
		ParamMap params = new ParamMap();
		params.put("content", content);
		params.put("uid", LoginState.getUserId());
		params.putInt("type", 1);
		// No retries, a retry interval of 3 and a 10000 ms timeout, via the postWithTimeout
		// helper.
		postWithTimeout("http://point.report.example/cgi/dataReport/mobile/exceptionInfo/add", params, 805, 806, false, 3,
				10 * 1000);
	}

	//房间心跳包
	public void reportHeartbeat(int userId, int roomId, long echoid) {
		ParamMap params = new ParamMap();
		params.put("userId", LoginState.getUserId());
		params.putInt("userState", 1);
		params.putLong("inRoomNum", echoid);
		// The user name serves as mcheck and as part of the checksum below; the userId argument is
		// sent as anchorIdOnMic, while the userId column comes from LoginState.
		String accessToken = LoginState.getUserName();
		params.put("mcheck", accessToken);
		params.putInt("roomId", roomId);
		params.put("oemid", "15");
		params.putInt("anchorIdOnMic", userId);

		// icheck is the upper-case MD5 of roomId, the user name, the logged-in user ID, a fixed
		// string, echoid and "15", concatenated in that order; the trailing "15" matches the oemid
		// parameter.
		StringBuilder sb = new StringBuilder().append(roomId)
				.append(accessToken).append(LoginState.getUserId())
				.append("SALT_PLACEHOLDER").append(echoid).append("15");
		String iCheck = Md5Utils
				.computeMd5(sb.toString()).toUpperCase();
		params.put("icheck", iCheck);

		String url = "http://datacenter.example/cgi/reportRcv/heartbeats";
		get(url, params, 0, 0, false);
	}

	//统计下载、登录（平台名、授权码、网络状况）
	public void reportMobileLogin(String business, String extra, boolean isLogout) {
		try {
			ParamMap params = buildBaseParams(2626, "mobile_login", business, extra,
					null);
			// On logout the uid column is omitted.
			if (!isLogout)
				params.put("uid", LoginState.getUserId());
			get("http://report.example/client/base", params, 0, 0, false);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	//统计大厅分类时间
	public void reportGetTags(String extra) {
		try {
			// The action text is URL-encoded here, while obj1 and obj2 are encoded inside
			// buildBaseParams.
			ParamMap params = buildBaseParams(2631, "mobile_hall",
					URLEncoder.encode("getags大厅分类", "UTF-8"), extra, null);
			get("http://report.example/client/base", params, 0, 0, false);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	//获取大厅列表时间
	public void reportHallList(String networkType, String extra) {
		try {
			ParamMap params = buildBaseParams(2631, "mobile_hall",
					URLEncoder.encode("gethall大厅列表数据", "UTF-8"), extra, networkType);
			get("http://report.example/client/base", params, 0, 0, false);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	//获取礼物时间
	public void reportGetGifts(String extra) {
		try {
			ParamMap params = buildBaseParams(2632, "mobile_room",
					URLEncoder.encode("getgift礼物列表", "UTF-8"), extra, null);
			get("http://report.example/client/base", params, 0, 0, false);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	//设备名-openId-(空)-网络类型
	public ParamMap buildBaseParams(int attrId, String module, String action,
			String extra, String networkType) throws UnsupportedEncodingException {
		ParamMap params = new ParamMap();
		params.putInt("attrid", attrId);
		params.put("module", module);
		params.put("action", action);
		params.put("obj0", "15");

		StringBuilder sb = new StringBuilder();
		String deviceStr = Build.MANUFACTURER + " " + Build.MODEL;
		// Manufacturer and model are cut to 20 characters, e.g. a 25-character "maker model"
		// string keeps only its first 20.
		if (deviceStr.length() > 20)
			deviceStr = deviceStr.substring(0, 20);
		// obj1 becomes "device-openId--network"; the empty slot between the two dashes is kept.
		sb.append(deviceStr).append("-");
		sb.append(LoginState.getOpenId()).append("-");
		sb.append("-");
		// A null or empty networkType falls back to the application's current network type.
		sb.append(TextUtils.isEmpty(networkType) ? QiQiBaseApplication.networkType
				: networkType);
		String encodeStr = URLEncoder
				.encode(sb.toString(), "UTF-8");
		params.put("obj1", encodeStr);
		// extra must not be null, since URLEncoder.encode throws NullPointerException on it.
		encodeStr = URLEncoder.encode(extra, "UTF-8");
		params.put("obj2", encodeStr);
		return params;
	}

	// 交友时长报表
	public void reportFriendStay(int duration, long optime) {
		ParamMap params = new ParamMap();
		params.put("userid", LoginState.getUserId());
		params.putInt("oemid", 15);
		params.put("channelid", QiQiBaseApplication.processName);
		params.put("eventid", "friend_duration");
		params.put("eventname", "交友时长");
		params.putInt("duration", duration);
		// The time is formatted in the device's default time zone.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateStr = format.format(new Date(optime));
		params.put("opertime", dateStr);
		post("http://point.report.example/cgi/dataReport/mobile/mobfriend/stay", params, 0, 0, false);
	}
	
	// 分享报表
	public void reportShare(long enterTime,String anchorId,String roomId,
				long shareStartTime,long shareEndTime,int shareType,int shareState,String comment) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		ParamMap params = new ParamMap();
		params.put("userId",LoginState.getUserId()); //用户id
		params.putInt("oemId", 15);//渠道id
		params.put("channelId", QiQiBaseApplication.processName);//进程
		params.putInt("loginType",getLoginType());//登录类型
		params.put("enterTime",format.format(new Date(enterTime)));//进入房间时间
		params.put("anchorId", anchorId);//主播id
		params.put("roomId", roomId);//房间id
		params.put("startTime",format.format(new Date(shareStartTime)));//开始分享时间
		params.put("endTime",format.format(new Date(shareEndTime)));//分享结束时间
		params.putInt("shareType",shareType);//分享类型
		params.putInt("state",shareState);//分享结果
		// A null comment is sent as an empty string; the other string arguments are put as given.
		params.put("comment",comment==null?"":comment);//备注
		post("http://point.report.example/cgi/dataReport/business/share", params, 0, 0, false);
	}
	
	/**
	 * Maps the stored login type to a code: QQ 1, wechat 2, weibo 3, phone 4; any other value also
	 * gives 1.
	 */
	private int getLoginType(){
		int loginType = 1;
		String type = PrefsUtil.getString(QiQiApplication.getInstance2(),"QQUserInfo","LoginType");
		if (type.equals("QQ")) {
			loginType = 1;
		} else if (type.equals("wechat")) {
			loginType = 2;
		} else if (type.equals("weibo")) {
			loginType = 3;
		} else if (type.equals("phone")) {
			loginType = 4;
		}else{
			loginType = 1;
		}
		return loginType;
	}
}
