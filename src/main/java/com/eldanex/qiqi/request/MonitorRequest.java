/*
 * Sends monitoring events (video load, room entry timing, crashes, anchor info failures) to a
 * reporting endpoint as one table row each. Every event builds a ParamMap of fixed columns such as
 * ts, module, action, obj1-3 and res1-4, and sendReport turns it into parallel field and data
 * arrays. The room events share one timeline: reportRoomBegin stamps beginTime, enter and success
 * report the elapsed milliseconds once each, fail and more-than-ten report elapsed time, and quit
 * reports and then clears the timeline. Synchronized methods keep these timestamps consistent
 * across threads.
 */
package com.eldanex.qiqi.request;

import android.os.Build;

import com.eldanex.modules.app.QiQiBaseApplication;
import com.eldanex.modules.net.BaseRequest;
import com.eldanex.modules.net.ParamMap;
import com.eldanex.modules.net.ResponseItem;
import com.eldanex.modules.util.Logger2;
import com.eldanex.qiqi.feature.LoginState;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

//crash监控、房间进入时间监控
public class MonitorRequest extends BaseRequest {
	/**
	 * Milliseconds since the epoch, with -1 meaning not yet recorded for the current room visit;
	 * enter, success, fail, quit and more-than-ten events are ignored while beginTime is -1.
	 */
	private long beginTime = -1;
	private long enterTime = -1;
	private long successTime = -1;
	private long quitTime = -1;
	private long failTime = -1;

	public MonitorRequest(String tag) {
		super(tag);
	}

	//视频加载时间监控
	public synchronized void reportVideoLoad(int roomType, String videoType,
			String playType) {
		ParamMap paramMap = new ParamMap();
		paramMap.putLong("ts", System.currentTimeMillis());
		paramMap.put("module", "guaguaclient");
		paramMap.put("action", "android_video_load");
		paramMap.putInt("obj1", roomType);
		paramMap.put("obj2", videoType);
		// obj3 carries the logged-in user's open ID and res1 the device description; these two
		// columns repeat in every event below.
		paramMap.put("obj3", LoginState.getOpenId());
		paramMap.put("res1", buildDeviceInfo());
		paramMap.put("res2", playType);
		paramMap.put("res3", QiQiBaseApplication.channel);
		paramMap.put("res4", "Android");
		sendReport(101, 102,
				paramMap);
	}

	//房间开始加载时监控
	public synchronized void reportRoomBegin(int roomType) {
		beginTime = System.currentTimeMillis();
		// Starting a new visit discards stamps from any previous visit, so a stale enterTime or
		// successTime cannot suppress the new ones.
		quitTime = enterTime = successTime = failTime = -1;

		ParamMap paramMap = new ParamMap();
		paramMap.putLong("ts", System.currentTimeMillis());
		paramMap.put("module", "enterroom");
		paramMap.put("action", "begin");
		paramMap.putInt("obj1", roomType);
		paramMap.put("obj2", "");
		paramMap.put("obj3", LoginState.getOpenId());
		paramMap.put("res1", buildDeviceInfo());
		paramMap.put("res2", "");
		paramMap.put("res3", QiQiBaseApplication.channel);
		paramMap.put("res4", "Android");
		sendReport(101, 102,
				paramMap);
	}

	//房间已进入房间
	public synchronized void reportRoomEnter(int roomType, String roomId) {
		// Reports only after a begin, and only the first enter per visit.
		if (-1 == beginTime || -1 != enterTime) {
			return;
		}
		enterTime = System.currentTimeMillis();
		ParamMap paramMap = new ParamMap();
		paramMap.putLong("ts", System.currentTimeMillis());
		paramMap.put("module", "enterroom");
		paramMap.put("action", "enter");
		paramMap.putInt("obj1", roomType);
		// Elapsed load time in milliseconds as text, e.g. begin at 1000 and enter at 1750 gives
		// "750".
		paramMap.put("obj2", Long.toString(enterTime - beginTime));
		paramMap.put("obj3", LoginState.getOpenId());
		paramMap.put("res1", buildDeviceInfo());
		paramMap.put("res2", roomId);
		paramMap.put("res3", QiQiBaseApplication.channel);
		paramMap.put("res4", "Android");
		sendReport(101, 102,
				paramMap);
	}

	//退出房间
	public synchronized void reportRoomQuit(int roomType, String roomId) {
		if (-1 == beginTime) {
			return;
		}
		quitTime = System.currentTimeMillis();
		ParamMap paramMap = new ParamMap();
		paramMap.putLong("ts", System.currentTimeMillis());
		paramMap.put("module", "enterroom");
		paramMap.put("action", "quit");
		paramMap.putInt("obj1", roomType);
		paramMap.put("obj2", Long.toString(quitTime - beginTime));
		paramMap.put("obj3", LoginState.getOpenId());
		paramMap.put("res1", buildDeviceInfo());
		paramMap.put("res2", roomId);
		paramMap.put("res3", QiQiBaseApplication.channel);
		paramMap.put("res4", "Android");
		sendReport(101, 102,
				paramMap);
		// Cleared after sending, so further room events are dropped until reportRoomBegin runs
		// again.
		beginTime = enterTime = successTime = failTime = quitTime = -1;
	}

	//房间进入失败
	public synchronized void reportRoomFail(int roomType, String roomId,
			String enterWay) {
		if (-1 == beginTime) {
			return;
		}
		// failTime is neither checked beforehand nor cleared, so each failure in a visit sends its
		// own report.
		failTime = System.currentTimeMillis();
		ParamMap paramMap = new ParamMap();
		paramMap.putLong("ts", System.currentTimeMillis());
		paramMap.put("module", "enterroom");
		paramMap.put("action", "fail");
		paramMap.putInt("obj1", roomType);
		paramMap.put("obj2", Long.toString(failTime - beginTime));
		paramMap.put("obj3", LoginState.getOpenId());
		// res1 combines the device info with enterWay, separated by "; ".
		paramMap.put("res1", buildDeviceInfo() + "; " + enterWay);
		paramMap.put("res2", roomId);
		paramMap.put("res3", QiQiBaseApplication.channel);
		paramMap.put("res4", "Android");
		sendReport(101, 102,
				paramMap);
	}

	//房间进入成功
	public synchronized void reportRoomSuccess(int roomType, String roomId) {
		// Like enter, success is reported at most once per begin.
		if (-1 == beginTime || -1 != successTime) {
			return;
		}
		successTime = System.currentTimeMillis();
		ParamMap paramMap = new ParamMap();
		paramMap.putLong("ts", System.currentTimeMillis());
		paramMap.put("module", "enterroom");
		paramMap.put("action", "succ");
		paramMap.putInt("obj1", roomType);
		paramMap.put("obj2", Long.toString(successTime - beginTime));
		paramMap.put("obj3", LoginState.getOpenId());
		paramMap.put("res1", buildDeviceInfo());
		paramMap.put("res2", roomId);
		paramMap.put("res3", QiQiBaseApplication.channel);
		paramMap.put("res4", "Android");
		sendReport(101, 102,
				paramMap);
	}

	//crash发生时监控
	public synchronized void reportCrash() {
		ParamMap paramMap = new ParamMap();
		paramMap.putLong("ts", System.currentTimeMillis());
		paramMap.put("module", "crash");
		paramMap.put("action", "android_crash");
		paramMap.put("obj1", "");
		paramMap.put("obj2", "");
		paramMap.put("obj3", LoginState.getOpenId());
		paramMap.put("res1", buildDeviceInfo());
		paramMap.put("res2", "");
		paramMap.put("res3", QiQiBaseApplication.channel);
		paramMap.put("res4", "Android");
		sendReport(101, 102,
				paramMap);
	}

	//房间人数超过10人时统计
	public synchronized void reportMoreThanTenUsers(int roomType, long userId,
			String roomId) {
		if (-1 == beginTime) {
			return;
		}
		// This holds the current time; the elapsed time since begin is computed into obj2.
		long interval = System.currentTimeMillis();
		ParamMap paramMap = new ParamMap();
		paramMap.putLong("ts", System.currentTimeMillis());
		paramMap.put("module", "enterroom");
		paramMap.put("action", "more_than_10");
		paramMap.putInt("obj1", roomType);
		paramMap.put("obj2", Long.toString(interval - beginTime));
		paramMap.put("obj3", LoginState.getOpenId());
		paramMap.put("res1", buildDeviceInfo());
		paramMap.put("res2", roomId);
		paramMap.put("res3", QiQiBaseApplication.channel);
		paramMap.put("res4", "Android");
		// The extra uin column carries the userId argument, so this row has one more field than
		// the other events.
		paramMap.putLong("uin", userId);
		sendReport(101, 102,
				paramMap);
	}

	//主播信息拉取失败时统计
	public void reportAnchorInfoFail(String openId, String roomId) {
		// Not synchronized; it reads none of the timeline fields.
		ParamMap paramMap = new ParamMap();
		paramMap.putLong("ts", System.currentTimeMillis());
		paramMap.put("module", "getdata");
		paramMap.put("action", "anchor_info_fail");
		paramMap.put("obj1", openId);
		paramMap.put("obj2", roomId);
		paramMap.put("obj3", LoginState.getOpenId());
		paramMap.put("res1", buildDeviceInfo());
		paramMap.put("res2", "");
		paramMap.put("res3", QiQiBaseApplication.channel);
		paramMap.put("res4", "Android");
		sendReport(101, 102,
				paramMap);
	}

	//统一走qqmonitor接口
	private void sendReport(int reqId, int resId, ParamMap params) {
		// Field names and values are appended in the same pass over keySet, so the i-th name lines
		// up with the i-th value, e.g. keys ts and module give ["ts","module"] and
		// [["<ts>","crash"]].
		StringBuilder builderFields = new StringBuilder();
		builderFields.append("[");
		StringBuilder builderDatas = new StringBuilder();
		builderDatas.append("[[");
		Iterator<String> keys = params.keySet().iterator();
		boolean notFirst = false;
		while (keys.hasNext()) {
			if (notFirst) {
				builderFields.append(",");
				builderDatas.append(",");
			}
			notFirst = true;
			String key = keys.next();
			builderFields.append("\"").append(key).append("\"");
			builderDatas.append("\"").append(params.get(key)).append("\"");
		}
		builderFields.append("]");
		builderDatas.append("]]");

		Logger2.debug("QQMonitorRequest",
				"qqmonitor fields = " + builderFields.toString());
		Logger2.debug("QQMonitorRequest",
				"qqmonitor datas = " + builderDatas.toString());
		String strFields = null;
		String strDatas = null;
		// Both arrays are URL-encoded as UTF-8; if the charset is unsupported, the unencoded text
		// is sent instead.
		try {
			strFields = URLEncoder.encode(builderFields.toString(), "utf-8");
			strDatas = URLEncoder.encode(builderDatas.toString(), "utf-8");
		} catch (UnsupportedEncodingException e) {
			strFields = builderFields.toString();
			strDatas = builderDatas.toString();
		}

		// Every report goes to the same table, and the 101 and 102 request IDs passed by all
		// callers are handed on to get with loading off.
		ParamMap param = new ParamMap();
		param.put("table", "pf00191");
		param.put("fields", strFields);
		param.put("datas", strDatas);
		get("http://cgi.tiantian.qq.com/tiantian/tdw/report", param, reqId, resId, false);
	}

	//机型、系统、网络
	private String buildDeviceInfo() {
		// Produces text like "手机厂商:X; 手机型号:Y; 系统版本:Z; 网络类型:N" from Build fields and the
		// application's current network type.
		StringBuilder sb = new StringBuilder();
		sb.append("手机厂商:").append(Build.MANUFACTURER)
				.append("; ");
		sb.append("手机型号:").append(Build.MODEL).append("; ");
		sb.append("系统版本:").append(Build.VERSION.RELEASE)
				.append("; ");
		sb.append("网络类型:").append(
				QiQiBaseApplication.networkType);
		return sb.toString();
	}

	@Override
	public Object[] parseData(ResponseItem item,
			JSONObject json) throws JSONException {
		return null;
	}

	@Override
	protected JSONObject extractContent(ResponseItem item,
			JSONObject json) throws JSONException {
		Logger2.debug("QQMonitorRequest", "qqmonitor ret = "
				+ String.valueOf(json));
		// Success is judged only by the ret field: a missing ret leaves state -1, and only ret 0
		// yields a non-null (empty) body; a null response also yields null.
		if (null != json) {
			item.state = -1;
			if (json.has("ret")) {
				item.state = getInt(json, "ret");
			}

			if (item.state == 0) {
				return new JSONObject();
			}
		}
		return null;
	}
}
