/*
 * Sends GET requests for the anchor feed, anchor details, the favourite list, adding and removing
 * favourites, media info and file checks. Each request carries a pair of numeric codes. parseData
 * routes each JSON reply to a parser by the request's success code and returns an Object array.
 * Anchor-feed paging lives in four static cursor fields: fetchAnchors sends them, and
 * parseAnchorList overwrites them from the reply. Each fetch therefore continues from the last
 * parsed reply, and every instance shares that cursor.
 */
package com.eldanex.qiqi.request;

import com.eldanex.modules.net.ParamMap;
import com.eldanex.modules.net.ResponseItem;
import com.eldanex.qiqi.model.AnchorDetailBean;
import com.eldanex.qiqi.model.AnchorLoveBean;
import com.eldanex.qiqi.model.FindAnchorBean;
import com.eldanex.qiqi.model.MediaItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnchorApi extends HallRequest2 {

	/**
	 * The cursor fields start at 0 and change only in parseAnchorList. Setting them back to 0
	 * sends the same cursor as the very first request.
	 */
	public static int findIndex = 0;

	public static int poolNo = 0;

	public static int cIndex = 0;

	public static int ancType = 0;

	public AnchorApi(final String defaultHost) {
		super(defaultHost);
	}

	public void fetchAnchors(final String openid, final String accesstoken,
			final String meck, final String userId) {
		ParamMap params = new ParamMap();
		params.put("openid", openid);
		params.put("accesstoken", accesstoken);
		params.put("meck", meck);
		params.put("userid", userId);
		// The cursor is read at send time, so two fetches issued before a reply is parsed send
		// identical values.
		params.putInt("findex", findIndex);
		params.putInt("poolno", poolNo);
		params.putInt("cindex", cIndex);
		params.putInt("anctype", ancType);
		// parseData switches on the first code of the pair to reach parseAnchorList.
		getWithTimeout("http://hall.m.liveshow.example/findanc/rfanchor.do", params,
                742, 743, false,2,10000);
	}

	public void fetchAnchorDetail(final String openid,
			final String accesstoken, final String meck, final String anchorid) {
		ParamMap params = new ParamMap();
		params.put("openid", openid);
		params.put("accesstoken", accesstoken);
		params.put("meck", meck);
		params.put("anchorid", anchorid);
		get("http://hall.m.liveshow.example/findanc/ancdetail.do", params,
				744, 745, false);
	}

	public void fetchLoveList(final String openid,
			final String accesstoken, final String userId, final int page,int page_size) {
		ParamMap params = new ParamMap();
		params.put("openid", openid);
		params.put("accesstoken", accesstoken);
		params.put("userid", userId);
		params.putInt("page", page);
		params.putInt("pageSize", page_size);
		getWithTimeout("http://hall.m.liveshow.example/findanc/lovelist.do", params,
				746, 747, false,2,10000);
	}

	public void addLove(final String openid,
			final String accesstoken, final String userId, final String anchorid) {
		ParamMap params = new ParamMap();
		params.put("openid", openid);
		params.put("accesstoken", accesstoken);
		params.put("userid", userId);
		params.put("anchorid", anchorid);
		get("http://hall.m.liveshow.example/findanc/addlove.do", params,
                748, 749, false);
	}

	public void cancelLove(final String openid,
			final String accesstoken, final String userId, final String anchorid) {
		ParamMap params = new ParamMap();
		params.put("openid", openid);
		params.put("accesstoken", accesstoken);
		params.put("userid", userId);
		params.put("anchorid", anchorid);
		getWithTimeout("http://hall.m.liveshow.example/findanc/cancelove.do", params,
                750, 751, false,3,15000);
	}

	public void fetchMediaInfo(final String openid,
			final String accesstoken, final String userId) {
		ParamMap params = new ParamMap();
		params.put("openid", openid);
		params.put("accesstoken", accesstoken);
		params.put("userid", userId);
		getWithTimeout("http://hall.m.liveshow.example/findanc/getmediainfo.do", params,
                752, 753, false,3,15000);
	}

	/**
	 * 原图校验接口
	 *
	 * **/
	public void verifyFile(final String openid, final String accesstoken,
                           final String userId, long filesize, final String filename) {
		ParamMap params = new ParamMap();
		params.put("openid", openid);
		params.put("accesstoken", accesstoken);
		params.put("userid", userId);
		params.putLong("filesize", filesize);
		params.put("filename", filename);
		getWithTimeout("http://hall.m.liveshow.example/findanc/verify.do", params,
                754, 755, false,3,15000);
	}

	@Override
	public Object[] parseData(ResponseItem response, JSONObject json)
			throws JSONException {
		Object[] results = null;
		// A reply with no request cannot be routed, so the result is null.
		if (response == null || response.request == null) {
			return results;
		}
		// Only the first code of each pair is handled. Any other code, including every second
		// code, falls through and yields null.
		switch (response.request.successWhat) {
		case 742:
			results = parseAnchorList(json);
			break;
		case 744:
			results = parseAnchorDetail(json);
			break;
		case 746:
			results = parseLoveList(json, response);
			break;
		case 748:
			results = parseAddLove(json, response);
			break;
		case 750:
			results = parseCancelLove(json, response);
			break;
		case 752:
			results = parseMediaInfo(json);
			break;
		case 754:
			results = parseVerify(json, response);
		}
		return results;
	}

	private Object[] parseAnchorList(JSONObject json) {
		JSONObject pageObject = getJSONObject(json, "page");
		// Without a page object the old cursor is kept, and the next fetch repeats it.
		if (pageObject != null) {
			findIndex = getInt(pageObject, "findex");
			poolNo = getInt(pageObject, "poolno");
			cIndex = getInt(pageObject, "cindex");
			ancType = getInt(pageObject, "anctype");
		}
		List<FindAnchorBean> anchorList = new ArrayList<FindAnchorBean>();
		JSONArray array = getJSONArray(json, "list");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				// A malformed entry is skipped rather than failing the whole list, so the result
				// can be shorter than the array.
				try {
					JSONObject obj = array.getJSONObject(i);
					anchorList.add(new FindAnchorBean(obj));
				} catch (Exception e) {
					continue;
				}
			}
		}
		return new Object[] { anchorList };

	}

	private Object[] parseAnchorDetail(JSONObject json) {

		AnchorDetailBean detail = new AnchorDetailBean(json);
		return new Object[] { detail };
	}

	private Object[] parseLoveList(JSONObject json, ResponseItem response) {
		List<AnchorLoveBean> loveList = new ArrayList<AnchorLoveBean>();
		JSONArray array = getJSONArray(json, "list");
		// A missing list gives null here, whereas parseAnchorList returns an empty list in that
		// case.
		if (array == null) {
			return null;
		}
		int count = array.length();
		for (int i = 0; i < count; i++) {
			try {
				JSONObject obj = array.getJSONObject(i);
				loveList.add(new AnchorLoveBean(obj));
			} catch (Exception e) {
				continue;
			}
		}
		// end is true on the last page: page 3 with totalPage 3 gives true. The result is list,
		// page number, end flag.
		boolean end = response.page >= response.totalPage;
		return new Object[] { loveList, response.page, end };
	}

	private Object[] parseAddLove(JSONObject json, ResponseItem response) {
		int state = getInt(json, "state");
		// The result is a success flag, meaning state equals 0, plus the anchor id read back from
		// the request's own parameters. This tells the caller which anchor changed.
		return new Object[] { state == 0, response.request.params.get("anchorid") };
	}

	private Object[] parseCancelLove(JSONObject json, ResponseItem response) {
		int state = getInt(json, "state");
		return new Object[] { state == 0, response.request.params.get("anchorid") };
	}

	private Object[] parseMediaInfo(JSONObject json) {
		List<MediaItem> mediaList = new ArrayList<MediaItem>();
		JSONArray array = getJSONArray(json, "list");
		if (array == null) {
			return null;
		}
		// One bad entry here discards the whole list and returns null, unlike the per-entry
		// skipping in the other list parsers.
		try {
			int count = array.length();
			for (int i = 0; i < count; i++) {
				JSONObject obj = array.getJSONObject(i);
				mediaList.add(new MediaItem(obj));
			}
		} catch (Exception e) {
			return null;
		}
		return new Object[] { mediaList };
	}

	private Object[] parseVerify(JSONObject json, ResponseItem response) {
		return new Object[] {};
	}
}
