/*
 * Issues the hall's system-level HTTP requests and turns their JSON answers into app state. Each
 * request method fills a ParamMap, usually with the login access token and openid, and hands the
 * URL and two codes to get, post or getWithTimeout from HallRequest2. When an answer arrives,
 * parseData picks a parser by the request's success code (the first of the two), so a new request
 * needs a matching case there. Most parsers write into shared singletons or static fields instead
 * of returning data; only the sensitive-word, game-list and skin parsers return an array.
 */
package com.eldanex.qiqi.request;

import android.util.SparseArray;

import com.eldanex.modules.net.ParamMap;
import com.eldanex.modules.net.ResponseItem;
import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.modules.util.PrefsUtil;
import com.eldanex.qiqi.Constants;
import com.eldanex.qiqi.QiQiApplication;
import com.eldanex.qiqi.feature.ActionCache;
import com.eldanex.qiqi.feature.ActionHandler;
import com.eldanex.qiqi.feature.ActionItem;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.feature.UrlMapper;
import com.eldanex.qiqi.feature.WebResourceManager;
import com.eldanex.qiqi.model.ActionMCar;
import com.eldanex.qiqi.model.MenuConfig;
import com.eldanex.qiqi.model.VersionInfo;
import com.eldanex.qiqi.net2.LogBuffer;
import com.eldanex.qiqi.net2.OnlineStatsReporter;
import com.eldanex.qiqi.room.NavigateCmdHandler;
import com.eldanex.qiqi.utils.ErrorReporter;
import com.eldanex.qiqi.utils.JsonUtils;
import com.eldanex.qiqi.utils.UiUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemRequest extends HallRequest2 {

	public SystemRequest(String tag) {
		super(tag);
	}

	public void requestInit() {
		// Code 101 sends the answer to parseInitConfig, which sets the URL routes, base URLs and
		// the log upload URL that StatisticsRequest needs, so this has to finish before any
		// statistics log can be sent.
		String cmd = "http://hall.m.example/system/init.do";
		get(cmd, null, 101, 102, true);
	}

	public void checkVersion(String platform, String ver) {
		ParamMap params = new ParamMap();
		params.put("platform", platform);
		params.put("ver", ver);
		// Code 103 routes the answer to parseVersionCheck.
		String cmd = "http://hall.m.example/system/checkversion.do";
		get(cmd, params, 103, 104, false);
	}

	public void reportFirstStartup() {
		ParamMap params = new ParamMap();
		params.put("codeHuman", "first_startup");
		// Code 105 has no case in parseData, so the answer body is not parsed here.
		String cmd = "http://point.report.example/cgi/mobile/actionlog/add";
		get(cmd, params, 105, 106, false);
	}

	public void addProposal(String phone, String qq, String content, String pics) {
		ParamMap params = new ParamMap();
		params.put("phone", phone);
		params.put("qq", qq);
		params.put("content", content);
		params.put("pics", pics);
		String cmd = "http://hall.m.example/system/addpropose.do";
		// Code 107 reaches parseProposeResult, which reads nothing and returns null.
		post(cmd, params, 107, 108, false);
	}

	public void requestSensitiveWords(long version) {
		Logger2.info("SystemRequest", "发送获取敏感词库请求, 请求的时间戳：" + version);
		ParamMap params = new ParamMap();
		params.put("accesstoken", LoginState.getAccessToken());
		params.put("openid", LoginState.getOpenId());
		// The timestamp is sent as a long; parseSensitiveWords returns the server's newer
		// timestamp together with the word list.
		params.putLong("timestamp", version);
		String cmd = "https://hall.m.example/user/sensitword.do";
		get(cmd, params, 113, 114, false);
	}

	/**
	 * 请求开关配置
	 */
	public void requestActivityList(int[] items) {
		Logger2.info("SystemRequest", "请求活动列表");
		StringBuffer buffer = new StringBuffer();
		ParamMap params = new ParamMap();
		params.put("accesstoken", LoginState.getAccessToken());
		params.put("openid", LoginState.getOpenId());
		// Ids are joined with commas and no trailing comma, for example {3, 7, 12} gives "3,7,12";
		// an empty array sends an empty id.
		int length;
		if ((length = items.length) > 0) {
			buffer.append(items[0]);
		}
		for (int j = 1; j < length; j++) {
			buffer.append(",").append(items[j]);
		}
		params.put("id", buffer.toString());
		// This and requestActionsId share code 719, so both answers are parsed by
		// parseActivityList.
		String cmd = "https://hall.m.example/system/switch.do";
		get(cmd, params, 719, 720, false);
	}

	/** Asks which activities are switched on for this channel; the answer fills ActionCache. */
	public void requestActionsId(String channel) {
		ParamMap params = new ParamMap();
		params.put("accesstoken", LoginState.getAccessToken());
		params.put("openid", LoginState.getOpenId());
		params.put("channel", channel);
		String cmd = "https://hall.m.example/system/switch.do";
		get(cmd, params, 719, 720, false);
	}

	public void requestGameList(long roomId) {
		ParamMap params = new ParamMap();
		params.put("accesstoken", LoginState.getAccessToken());
		params.put("openid", LoginState.getOpenId());
		params.put("id", String.valueOf(107));
		params.put("roomid", String.valueOf(roomId));
		String url = "https://hall.m.example/system/gamelist.do";
		get(url, params, 721, 722, false);
	}

	public void requestAdPosition(String swithType, long roomId, String anchorId) {
		ParamMap params = new ParamMap();
		params.put("openid", LoginState.getOpenId());
		params.put("accesstoken", LoginState.getAccessToken());
		params.put("id", swithType);
		params.put("roomid", String.valueOf(roomId));
		params.put("anchorid", anchorId);
		String url = "https://hall.m.example/system/adpostion.do";
		// Code 800 routes the answer to parseAdPosition.
		getWithTimeout(url, params, 800, 801, false, 2, 10 * 1000);
	}

	public void requestInitFull() {
		// Same init endpoint as requestInit but under code 816, so only parseSkin runs on the
		// answer and the routes and URLs set by parseInitConfig are not refreshed.
		String cmd = "http://hall.m.example/system/init.do";
		get(cmd, new ParamMap(), 816, 817, false);
	}

	public void requestNavIp() {
		ParamMap params = new ParamMap();
		params.put("openid", LoginState.getOpenId());
		params.put("accesstoken", LoginState.getAccessToken());
		String cmd = "https://hall.m.example/user/getnavip.do";
		get(cmd, params, 833, 834, false);
	}

	@Override
	public Object[] parseData(ResponseItem resp, JSONObject body) throws JSONException {
		Object[] obj = null;
		// successWhat is the first code a request method passed to get, post or getWithTimeout;
		// codes with no case here, such as 105, return null.
		switch (resp.request.successWhat) {
		case 101:
			obj = parseInitConfig(body);
			break;
		case 107:
			obj = parseProposeResult(body);
			break;
		case 103:
			obj = parseVersionCheck(resp, body);
			break;
		case 719:
			obj = parseActivityList(body);
			break;
		case 721:
			obj = parseGameList(body);
			break;
		case 800:
			obj = parseAdPosition(body);
			break;
		case 816:
			obj = parseSkin(body);
			break;
		case 113:
			obj = parseSensitiveWords(body);
			break;
		case 833:
			// A missing "navip" key throws, is logged, and leaves array null, so the check below
			// reports it; an empty array is reported the same way.
			JSONArray array = null;
			try {
				array = body.getJSONArray("navip");
				if (array != null) {
					for (int j = 0, size2 = array.length(); j < size2; j++) {
						Logger2.d("SystemRequest", "SystemRequest GET_NAV_URL navip = " + array.getString(j));
						// Hosts are added in the server's order.
						NavigateCmdHandler.addHost(array.getString(j));
					}
				}
			} catch (JSONException e) {
				Logger2.logException(e);
			}
			if (array == null || array.length() == 0) {
				ErrorReporter.getInstance().report("getnavip.do navip is null");
			}
			break;
		case 831:
			// Only logs the raw body; obj stays null.
			Logger2.d("SystemRequest", " REPORT_STATISTICS content = " + body.toString());

		default:
			break;
		}
		return obj;
	}

	/**
	 * 解析敏感词库信息
	 */
	private Object[] parseSensitiveWords(JSONObject body) {
		try {
			// A missing timestamp or list makes the whole parse return null.
			long timestamp = body.getLong("timestamp");
			JSONArray array = body.getJSONArray("list");
			final int count = array.length();
			StringBuilder words = null;
			if (count > 0) {
				words = new StringBuilder();
				for (int i = 0; i < count; i++) {
					if (i > 0) {
						// Words are joined with CRLF, so ["a", "b"] becomes "a\r\nb"; an empty
						// list leaves words null while the timestamp is still returned.
						words.append("\r\n");
					}
					words.append(array.getString(i));
				}
			}
			return new Object[]{timestamp, words};
		} catch (JSONException e) {
		} catch (Exception err) {
		}
		return null;
	}

	private Object[] parseInitConfig(JSONObject body) {
		try {
			JSONArray router = body.getJSONArray("router");
			if (router != null) {
				// Every URL in a route's urls array is mapped to that route's host.
				for (int i = 0, size = router.length(); i < size; i++) {
					JSONObject route = router.getJSONObject(i);
					String host = route.getString("host");
					JSONArray urls = route.getJSONArray("urls");
					int count = urls.length();
					for (int j = 0; j < count; j++) {
						UrlMapper.addMapping(urls.getString(j), host);
					}
				}
			}

			// getInt and getString throw on a missing key, which stops the parse at that field:
			// earlier assignments stay, and later ones, the online reporter and updateWebVersion
			// are skipped.
			Constants.sourceType = body.getInt("web_ver");
			Constants.HALL_WEB_URL = body.getString("web_down_url");
			Constants.URL_BASE = body.getString("base_url");
			Constants.sourceId = body.getInt("heroNewYear");
			Constants.appToken = body.getString("room_message_url");
			LogBuffer.getInstance().lastEvent = body.getString("action_log_url");
			LogBuffer.getInstance().lastFlushTime = body.getLong("action_log_upload_time");
			JSONObject userOnline = body.getJSONObject("user_online");
			if (userOnline != null) {
				int reportEnable = userOnline.getInt("switch");
				int dataVersion = userOnline.getInt("ver");
				int reportInterval = userOnline.getInt("time");
				JSONArray reportServers = userOnline.getJSONArray("data");
				if (reportServers != null && reportServers.length() > 0) {
					// The server is picked by the current time modulo the list size, e.g. 3
					// servers at a millisecond count ending in 1001 gives 1001 % 3 = 2, the third
					// entry.
					int idx = (int) (System.currentTimeMillis() % reportServers.length());
					JSONArray addr = reportServers.getJSONArray(idx);
					// An entry is used only when it holds exactly two items, an IP read as a long
					// and a port, and connect runs only when the switch value is 1.
					if (addr != null && addr.length() == 2) {
						long ip = addr.getLong(0);
						int port = addr.getInt(1);
						if (reportEnable == 1) {
							OnlineStatsReporter.getInstance().connect(ip, port, reportInterval, dataVersion);
						}
					}
				}
			}
			// Uses the web version and download URL assigned just above.
			WebResourceManager.updateWebVersion(Constants.sourceType, Constants.HALL_WEB_URL, null);
		} catch (JSONException e) {
			Logger2.logException(e);
		} catch (Exception e) {
		}
		return null;
	}

	private Object[] parseProposeResult(JSONObject body) {
		return null;
	}

	public Object[] parseVersionCheck(ResponseItem resp, JSONObject body) {
		String newVer = JsonUtils.getString(body, "ver");
		// The server names a version only when there is a newer one (JsonUtils gives "" for none).
		if (!android.text.TextUtils.isEmpty(newVer) && (!resp.fromCache || !rewriteHallHost(newVer))) {
			String force = JsonUtils.getString(body, "is_force");
			String platform = JsonUtils.getString(body, "platform");
			String url = JsonUtils.getString(body, "url");
			String desc = JsonUtils.getString(body, "desc");
			boolean forceUpdate = NetworkUtils.parseInt(force) == 1;
			QiQiApplication app = QiQiApplication.getInstance2();
			VersionInfo savedVer = app.getUserSession();
			savedVer.setNewVersion(newVer);
			String oldVer = PrefsUtil.getString(app, "qiqi", "new_versioncode");
			// Preferences are written only when the stored version string differs.
			if (!newVer.equals(oldVer)) {
				PrefsUtil.putString(app, "qiqi", "new_versioncode", newVer);
			}
			savedVer.setForceUpdate(forceUpdate);
			savedVer.setPlatform(platform);
			savedVer.setUrl(url);
			savedVer.setDesc(desc);
			savedVer.setCategoryId(null);
		}
		return null;
	}

	public Object[] parseActivityList(JSONObject body) {
		try {
			JSONArray list = body.getJSONArray("list");
			// A missing or empty list leaves ActionCache unchanged.
			if (list == null || list.length() == 0)
				return null;

			SparseArray<ActionItem> items = new SparseArray<ActionItem>();
			for (int i = 0, len = list.length(); i < len; i++) {
				JSONObject item = list.getJSONObject(i);
				ActionItem actionItem;
				int id = item.getInt("id");
				int switchType = item.getInt("switch");
				// Only items switched on (switch == 1) keep their param and init objects, and both
				// keys must then exist or the whole parse stops; other items are stored with
				// nulls.
				if (switchType == 1) {
					JSONObject param = item.getJSONObject("param");
					JSONObject init = item.getJSONObject("init");
					actionItem = new ActionItem(id, switchType, param, init);
				} else {
					actionItem = new ActionItem(id, switchType, null, null);
				}
				// Keyed by id, so a repeated id replaces the earlier item.
				items.put(item.getInt("id"), actionItem);
			}
			ActionCache.getInstance().updateItems(items);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception err) {
		}
		return null;
	}

	public Object[] parseGameList(JSONObject body) {
		try {
			JSONArray list = body.getJSONArray("list");
			if (list == null || list.length() == 0)
				return null;

			ArrayList<ActionMCar> items = new ArrayList<ActionMCar>();
			for (int i = 0, len = list.length(); i < len; i++) {
				JSONObject item = list.getJSONObject(i);
				ActionMCar gameInfo = new ActionMCar(item);
				// Entries failing isValid are dropped, so the result can be an empty list even
				// when the server sent items.
				if (gameInfo.isValid()) {
					items.add(gameInfo);
				}
			}
			return new Object[]{items};
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception err) {
		}
		return null;
	}

	private Object[] parseAdPosition(JSONObject body) {
		try {
			JSONArray list = body.getJSONArray("list");
			if (list == null || list.length() == 0)
				return null;
			// The icon URL is looked up in the icon object under the key for the screen's adjusted
			// density name.
			String adjustedDensityName = UiUtils.getAdjustedDensityName();
			if (list != null) {
				for (int i = 0; i < list.length(); i++) {
					ActionHandler.RoomActionInfo actionInfo = new ActionHandler.RoomActionInfo();
					JSONObject obj = list.getJSONObject(i);
					// Missing fields fall back to switch 0 and id -1 instead of throwing.
					actionInfo.switchType = JsonUtils.getIntOrDefault(obj, "switch", 0);
					actionInfo.id = JsonUtils.getIntOrDefault(obj, "id", -1);
					if (actionInfo.switchType == 1) {
						JSONObject param = JsonUtils.getJsonObject(obj, "param");
						if (param != null) {
							JSONObject iconObj = JsonUtils.getJsonObject(param, "icon");
							actionInfo.icon = JsonUtils.getString(iconObj, adjustedDensityName);
							actionInfo.title = JsonUtils.getString(param, "title");
							actionInfo.url = JsonUtils.getString(param, "url");
							actionInfo.actionId = JsonUtils.getIntOrDefault(param, "id", -1);
						}
					}
					// Every entry is added, switched off or not; only switched-on ones carry icon,
					// title, url and actionId.
					ActionHandler.INSTANCE.addAdItem(actionInfo);
				}
			}
		} catch (JSONException e) {
		} catch (Exception err) {
		}
		return null;
	}

	private static boolean rewriteHallHost(String newVer) {
		String curVer = NetworkUtils.getVersionName(QiQiApplication.getInstance2());

		// Returns true when newVer is not newer than the installed version name, which makes
		// parseVersionCheck skip a cached answer.
		return compareVersions(newVer, curVer) <= 0;
	}

	private static int compareVersions(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			// Missing parts count as 0, so "1.0" equals "1", and parts compare as numbers, so
			// "1.2" versus "1.10" compares 2 with 10 and returns -1.
			int x = i < pa.length ? NetworkUtils.parseInt(pa[i].trim()) : 0;
			int y = i < pb.length ? NetworkUtils.parseInt(pb[i].trim()) : 0;
			if (x != y) {
				return x < y ? -1 : 1;
			}
		}
		return 0;
	}

	private Object[] parseSkin(JSONObject body) {
		MenuConfig data = null;
		try {
			JSONObject obj = body.getJSONObject("skin");
			data = new MenuConfig(obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// If "skin" is missing or MenuConfig throws a JSONException, the result is an array
		// holding null, not a null array.
		return new Object[]{data};
	}

}
