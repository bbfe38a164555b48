/*
 * Requests the gift catalogue and the user's depot, then parses the replies in parseData by the
 * request's success code. The catalogue becomes an insertion-ordered map from category id to item
 * lists, returned with the reply's timestamp. As a side effect, parsing stores the super-gift URL
 * prefix and suffix in preferences. The depot reply becomes a list of ExpiringGoodsBean.
 */
package com.eldanex.qiqi.request;

import android.text.TextUtils;

import com.eldanex.modules.net.ParamMap;
import com.eldanex.modules.net.ResponseItem;
import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.PrefsUtil;
import com.eldanex.qiqi.QiQiApplication;
import com.eldanex.qiqi.model.ChatUser;
import com.eldanex.qiqi.model.ExpiringGoodsBean;
import com.eldanex.qiqi.utils.JsonUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftApi extends HallRequest2 {

	public GiftApi(final String defaultHost) {
		super(defaultHost);
	}

	public void rewriteHallHost(String timestamp) {
        ParamMap params = new ParamMap();
        // A null or empty timestamp leaves the parameter out entirely.
        if (!TextUtils.isEmpty(timestamp))
            params.put("timestamp", timestamp);

        get("http://hall.m.liveshow.example/room/getgiftlist.do", params, 380,
                381, true);
    }

    public void fetchDepot(String openid, String accessToken) {
        ParamMap params = new ParamMap();
        params.put("openid", openid);
        params.put("accesstoken", accessToken);
        get("http://hall.m.liveshow.example/user/getdepot.do", params, 705,
                706, false);
    }

	@Override
	public Object[] parseData(ResponseItem response, JSONObject jsonObj)
			throws JSONException {
		Object[] results = null;
		// Codes other than 380 and 705 give a null result.
		switch (response.request.successWhat) {
		case 380:
			results = parseGiftList(response, jsonObj);
			break;
        case 705:
            results = parseDepot(response, jsonObj);
            break;
		}
		return results;
	}

    public Object[] parseDepot(ResponseItem response, JSONObject json) throws JSONException {
        final JSONArray jsonArray = getJSONArray(json, "list");
        final List<ExpiringGoodsBean> list = new ArrayList<ExpiringGoodsBean>();
        // A missing list gives an empty list, never null. Entries that fail to parse are skipped.
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    final ExpiringGoodsBean bean = new ExpiringGoodsBean(jsonArray.getJSONObject(i));
                    list.add(bean);
                } catch (JSONException e) {
                    continue;
                } catch (Exception e) {
                    continue;
                }
            }
        }
        return new Object[] {list};
    }

    public Object[] parseGiftList(ResponseItem response, JSONObject jsonObj)
            throws JSONException {
        // 解析 golds list 列表
        Logger2.info("GiftRequest", "parseGiftListJson : " + response.responseData);
        JSONArray jsonMainArray;
        String timeStamp = "";
        Map<String, List<ChatUser>> map = new LinkedHashMap<String, List<ChatUser>>();
        // Without a list key, the result is an empty map and an empty timestamp.
        if (jsonObj != null && jsonObj.has("list")) {
            jsonMainArray = jsonObj.getJSONArray("list");
            String superUrl = JsonUtils.getString(jsonObj, "super_gift_prefix");
            String superSuffix = JsonUtils.getString(jsonObj,"super_gift_suffix");
            timeStamp = JsonUtils.getString(jsonObj, "timestmap");
            // Prefix and suffix are written to the qiqi preferences on every catalogue parse,
            // replacing the previous values.
            PrefsUtil.putString(QiQiApplication.getInstance2(), "qiqi",
                    "super_gift_prefix", superUrl);

            PrefsUtil.putString(QiQiApplication.getInstance2(), "qiqi",
                    "super_gift_suffix", superSuffix);
            // Unlike the depot parse, a malformed category or item throws JSONException out of
            // parseData instead of being skipped.
            for (int i = 0; i < jsonMainArray.length(); i++) {
                JSONObject jsonObject = jsonMainArray.getJSONObject(i);
                String categoryType = JsonUtils.getString(jsonObject, "name");
                String ccId = JsonUtils.getString(jsonObject, "id");
                final List<ChatUser> list = new ArrayList<ChatUser>();
                JSONArray cars = jsonObject.getJSONArray("list");
                for (int j = 0; j < cars.length(); j++) {
                    final JSONObject car = cars.getJSONObject(j);
                    // Gift fields are packed into ChatUser. The category name goes to avatarUrl,
                    // good_id to userId and base_good_id to nickname. name goes to signature,
                    // price to age, desc to city, and url to both hobby and province. is_super
                    // goes to sex and unit to follows, and level ends up holding the level key.
                    ChatUser user = new ChatUser();


                    user.level = JsonUtils.getInt(car,"cid");
                    user.avatarUrl = categoryType;
                    user.userId = JsonUtils.getString(car, "good_id");
                    user.nickname = JsonUtils.getString(car, "base_good_id");
                    user.signature = JsonUtils.getString(car, "name");
                    user.age = JsonUtils.getInt(car, "price");
                    user.city = JsonUtils.getString(car, "desc");
                    user.city = JsonUtils.getString(car, "desc");
                    user.hobby = JsonUtils.getString(car, "url");
                    user.province = JsonUtils.getString(car,"url");
                    user.sex = JsonUtils.getInt(car,"is_super");
                    user.follows = JsonUtils.getString(car, "unit");
                    user.level = JsonUtils.getInt(car,"level");
                    list.add(user);
                }
                // Categories with no items are left out, so the map keys are ids of non-empty
                // categories, in reply order.
                if (list.size() > 0) {
                    map.put(ccId, list);
                }

            }
        }
        return new Object[] { map, timeStamp };
    }

}
