/*
 * Builds hall requests (category hall, splash, tags, rankings, activity subscriptions, search,
 * red-packet rooms, anchor lists) and turns each successful JSON reply into an Object[] for the
 * caller. Each request method fills a ParamMap, usually with the openid and accesstoken from
 * LoginState plus paging or search keys, and calls the inherited get or post with a success code
 * and a failure code. Later, parseData switches on the success code stored in the ResponseItem to
 * pick a parser, so a request's success code and its parseData case must stay paired. Some parsers
 * also write shared state: the application's version session and preferences, SplashLogoManager,
 * and SRPManager.
 */
package com.eldanex.qiqi.request;

import android.content.Context;
import android.text.TextUtils;

import com.eldanex.modules.net.ParamMap;
import com.eldanex.modules.net.ResponseItem;
import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.modules.util.PrefsUtil;
import com.eldanex.qiqi.QiQiApplication;
import com.eldanex.qiqi.feature.SplashLogoManager;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.manager.SRPManager;
import com.eldanex.qiqi.model.ActivityBean2;
import com.eldanex.qiqi.model.AnchorCategoryBean;
import com.eldanex.qiqi.model.AnchorDetail;
import com.eldanex.qiqi.model.AnchorInfo;
import com.eldanex.qiqi.model.AnchorInfo2;
import com.eldanex.qiqi.model.AnchorOnlineInfo;
import com.eldanex.qiqi.model.AnchorSummary;
import com.eldanex.qiqi.model.ColorList;
import com.eldanex.qiqi.model.PicLink;
import com.eldanex.qiqi.model.RankItem;
import com.eldanex.qiqi.model.RedPacketRoom;
import com.eldanex.qiqi.model.RoomCategory;
import com.eldanex.qiqi.model.RoomCategoryList;
import com.eldanex.qiqi.model.RoomEntry;
import com.eldanex.qiqi.model.RoomInfo;
import com.eldanex.qiqi.model.TimedUrlInfo;
import com.eldanex.qiqi.model.VersionInfo;
import com.eldanex.qiqi.utils.JsonUtils;
import com.eldanex.qiqi.utils.UiUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HallRequest extends HallRequest2 {

    public HallRequest(String name) {
        super(name);
    }

    /**
     * Sends page, page size and an optional category. The reply comes back under success code 1000
     * and goes to parseActHome, which reads cateid back from these same params. The int from the
     * inherited get is passed on to the caller.
     */
    public int requestCateHall(int page, int count, int categoryId) {
        String url = "http://hall.m.showroom.example/hall/getcatehall.do";

        ParamMap map = new ParamMap();
        map.putInt("page", page);
        map.putInt("size", count);

        map.put("openid", LoginState.getOpenId());
        map.put("accesstoken", LoginState.getAccessToken());
        String cateId = null;
        // Only a positive id is sent as a number, so 12 becomes "12", while 0 or -1 become an
        // empty cateid string, and parseActHome returns that empty string as the category id.
        if (categoryId > 0) {
            cateId = String.valueOf(categoryId);
        } else {
            cateId= "";
        }
        map.put("cateid", cateId);

        return get(url, map, 1000, 1001, true, 1000);
    }

    /**
     * Sends the screen's pixel width and height from UiUtils with the login pair. Reply 1014 goes
     * to parseSplash, which stores the splash settings.
     */
    public void requestSplash() {
        String url = "http://hall.m.showroom.example/system/splash.do";
        ParamMap map = new ParamMap();
        map.put("openid", LoginState.getOpenId());
        map.put("accesstoken", LoginState.getAccessToken());
        int screenWidth = UiUtils.getScreenWidth();
        int screenHeight = UiUtils.getScreenHeight();
        map.putInt("width", screenWidth);
        map.putInt("height", screenHeight);
        get(url, map, 1014, 1015, false);
    }

    /**
     * The oemid is fixed at "15". Reply 1006 is parsed by parseRankList into a list of
     * RoomCategory.
     */
    public void requestTags() {
        String url = "http://hall.m.showroom.example/hall/getags.do";

        ParamMap map = new ParamMap();
        map.put("openid", LoginState.getOpenId());
        map.put("accesstoken", LoginState.getAccessToken());
        map.put("oemid", "15");

        get(url, map, 1006, 1007, true);
    }

    /**
     * Sends no login pair, only paging and type 1. Reply 1002 goes to parsePageList.
     */
    public void requestRankType1(int page, int count) {
        String url = "http://hall.m.showroom.example/hall/getrank.do";

        ParamMap map = new ParamMap();
        map.putInt("page", page);
        map.putInt("size", count);

        map.putInt("type", 1);

        get(url, map, 1002, 1003, true, 1000);
    }

    /**
     * Uses the same endpoint and parser as requestRankType1 but sends type 2 with codes 1004/1005.
     * The parsed array carries no type, so only the success code tells the two rankings apart.
     */
    public void requestRankType2(int page, int count) {
        String url = "http://hall.m.showroom.example/hall/getrank.do";

        ParamMap map = new ParamMap();
        map.putInt("page", page);
        map.putInt("size", count);
        map.putInt("type", 2);

        get(url, map, 1004, 1005, true, 1000);
    }

    /**
     * logintype=1 is added only when the stored LoginType preference is exactly "QQ". Any other
     * value, or no value, sends no logintype at all. Reply 1008 goes to parseAnchorCards.
     */
    public void requestActSubList() {
        String url = "http://hall.m.showroom.example/hall/actsublist.do";
        ParamMap requestMap = new ParamMap();
        Context context = QiQiApplication.getInstance2();
        String type = PrefsUtil.getString(context, "QQUserInfo", "LoginType");
        if (!TextUtils.isEmpty(type) && type.equals("QQ")) {
            requestMap.putInt("logintype", 1);
        }
        requestMap.put("openid", LoginState.getOpenId());
        requestMap.put("accesstoken", LoginState.getAccessToken());
        get(url, requestMap, 1008, 1009, false, 1000);
    }

    /**
     * Replies under 1010 have no case in parseData, so the parsed result for a successful
     * subscribe is null.
     */
    public void addActSub(int actid) {
        String url = "http://hall.m.showroom.example/hall/addactsub.do";
        ParamMap map = new ParamMap();
        map.put("openid", LoginState.getOpenId());
        map.put("accesstoken", LoginState.getAccessToken());
        map.putInt("actid", actid);
        get(url, map, 1010, 1011, false, 0);
    }

    /**
     * As with addActSub, success code 1012 has no parseData case and yields a null result.
     */
    public void delActSub(int actid) {
        String url = "http://hall.m.showroom.example/hall/delactsub.do";
        ParamMap map = new ParamMap();
        map.put("openid", LoginState.getOpenId());
        map.put("accesstoken", LoginState.getAccessToken());
        map.putInt("actid", actid);
        get(url, map, 1012, 1013, false, 0);
    }

    /**
     * Posts the user id along with the login pair. Reply 1020 is parsed by parseHotList into hot
     * links and recommended anchors.
     */
    public void requestPageDetail() {
        String url = "http://hall.m.showroom.example/search/pagedetail.do";
        ParamMap map = new ParamMap();
        map.put("userid", LoginState.getUserId());
        map.put("openid", LoginState.getOpenId());
        map.put("accesstoken", LoginState.getAccessToken());
        post(url, map, 1020, 1021, false, 0);
    }


    /**
     * Reply 1016 goes to parseRecommendPage, which reads the page parameter back from these params
     * and returns it as the offset.
     */
    public void requestSearchResult(String searchkey, int page) {
        String url = "http://hall.m.showroom.example/search/resultlist.do";
        ParamMap map = new ParamMap();
        map.put("userid", LoginState.getUserId());
        map.put("openid", LoginState.getOpenId());
        map.put("accesstoken", LoginState.getAccessToken());
        map.putInt("page", page);
        map.put("key", searchkey);
        post(url, map, 1016, 1017, false, 0);
    }

    /**
     * Reply 1018 goes to parseLoginUser, which wraps the whole reply body in a ColorList.
     */
    public void requestAutoPrompt(String key) {
        String url = "http://hall.m.showroom.example/search/autoprompt.do";
        ParamMap map = new ParamMap();
        map.put("userid", LoginState.getUserId());
        map.put("openid", LoginState.getOpenId());
        map.put("accesstoken", LoginState.getAccessToken());

        map.put("key", key);
        post(url, map, 1018, 1019, false, 0);
    }

    /**
     * Reply 784 goes to parseSrpRoomList, which hands the rooms to SRPManager and returns an empty
     * array.
     */
    public void requestRpOpenList() {
        String url = "http://hall.m.showroom.example/rp/openlist.do";
        ParamMap paramMap = new ParamMap();
        paramMap.put("userid", LoginState.getUserId());
        paramMap.put("openid", LoginState.getOpenId());
        paramMap.put("accesstoken", LoginState.getAccessToken());
        post(url, paramMap, 784, 785, false, 0);
    }

    /**
     * Reply 921 goes to parseTagResult, which reads the tag parameter back as a string, for
     * example 3 becomes "3". The int from the inherited post is returned to the caller.
     */
    public int requestAnchorList(int page, int pageSize, int tagId) {
        String url = "http://hall.m.showroom.example/mobilefriend/anchor/anchorList";
        ParamMap paramMap = new ParamMap();
        paramMap.put("userid", LoginState.getUserId());
        paramMap.put("openid", LoginState.getOpenId());
        paramMap.put("accesstoken", LoginState.getAccessToken());
        paramMap.putInt("page", page);
        paramMap.putInt("size", pageSize);
        paramMap.putInt("tag", tagId);
        return post(url, paramMap, 921, 922, false, 0);
    }

    /**
     * Reply 923 goes to parseHallItems, which keeps only the categories whose tagShown flag is
     * set.
     */
    public void requestShowTag() {
        String url = "http://hall.m.showroom.example/mobilefriend/tag/showTag";
        ParamMap paramMap = new ParamMap();
        paramMap.put("userid", LoginState.getUserId());
        paramMap.put("openid", LoginState.getOpenId());
        paramMap.put("accesstoken", LoginState.getAccessToken());
        post(url, paramMap, 923, 924, false, 0);
    }

    /**
     * Reply 909 goes to parseAnchorList.
     */
    public void requestAnchorRecommend() {
        String url = "http://hall.m.showroom.example/mobilefriend/anchor/recommand";
        ParamMap paramMap = new ParamMap();
        paramMap.put("userid", LoginState.getUserId());
        paramMap.put("openid", LoginState.getOpenId());
        paramMap.put("accesstoken", LoginState.getAccessToken());
        get(url, paramMap, 909, 910, false);
    }

    /**
     * Reply 911 goes to parseAnchorInfo, which wraps the reply's anchorInfo object.
     */
    public void requestAnchorSearch(String searchid) {
        String url = "http://hall.m.showroom.example/mobilefriend/anchor/search";
        ParamMap paramMap = new ParamMap();
        paramMap.put("searchid", searchid);
        paramMap.put("userid", LoginState.getUserId());
        paramMap.put("openid", LoginState.getOpenId());
        paramMap.put("accesstoken", LoginState.getAccessToken());
        get(url, paramMap, 911, 912, false);
    }

    /**
     * Chooses the parser by the request's success code. Codes 1002 and 1004 share parsePageList.
     * Codes with no case, such as 1010 and 1012, leave the result null. A JSONException thrown by
     * a parser propagates out of this method.
     */
    @Override
    public Object[] parseData(ResponseItem item, JSONObject json) throws JSONException {
        Object[] objects = null;

        switch (item.request.successWhat) {
            case 784:
                objects = parseSrpRoomList(json);
                break;
            case 1014:
                objects = parseSplash(json);
                break;
            case 1000:
                objects = parseActHome(json, item);
                break;

            case 1002:
                objects = parsePageList(json);
                break;

            case 1004:
                objects = parsePageList(json);
                break;

            case 1008:
                objects = parseAnchorCards(json);
                break;
            case 1006:
                objects = parseRankList(json);
                break;
            case 921:
                objects = parseTagResult(json, item);
                break;
            case 1020:
                objects = parseHotList(json);
                break;
            case 1016:
                objects = parseRecommendPage(item, json);
                break;
            case 1018:
                objects = parseLoginUser(json);
                break;
            case 909:
                objects = parseAnchorList(json);
                break;
            case 911:
                objects = parseAnchorInfo(json);
                break;
            case 923:
                objects = parseHallItems(json);
        }

        return objects;
    }


    // 主播信息
    private Object[] parseAnchorInfo(JSONObject json) {
        JSONObject anchorInfoJO = getJSONObject(json, "anchorInfo");
        AnchorOnlineInfo onlineInfo = new AnchorOnlineInfo(anchorInfoJO);
        return new Object[]{onlineInfo};
    }

    // 推荐主播
    private Object[] parseAnchorList(JSONObject json){
        // If reading an element throws JSONException, the loop stops, the trace is printed, and
        // the anchors read before it are still returned. For example, a 5-element list whose third
        // entry is not an object yields 2 anchors.
        ArrayList<AnchorInfo> anchorList = new ArrayList<AnchorInfo>(); // 主播列表
        try {
            JSONArray jaList = getJSONArray(json, "list");
            if (jaList != null) {
                for (int i = 0; i < jaList.length(); i++) {
                    JSONObject jsonObject = jaList.getJSONObject(i);
                    AnchorInfo anchorInfo = new AnchorInfo(jsonObject);
                    anchorList.add(anchorInfo);
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return new Object[] {anchorList};
    }
    // 分类大厅
    private Object[] parseActHome(JSONObject json, ResponseItem item) throws JSONException {

        // The last-page flag is true once page reaches totalPage. Page 3 of 3 gives true; page 2
        // of 3 gives false.
        boolean isLastPage = item.page >= item.totalPage;
        ArrayList<RankItem> actArr = new ArrayList<>(); // 主播活动列表
        ArrayList<Object> recommendList = new ArrayList<>();

        JSONArray actArray = getJSONArray(json, "actlist");
        if (actArray != null) {
            for (int i = 0; i < actArray.length(); i++) {
                JSONObject actArrElement = actArray.getJSONObject(i);
                RankItem rankItem = new RankItem(actArrElement);
                actArr.add(rankItem);
            }
        }
        // Reads the cateid string that requestCateHall put into the request, so it is "" when no
        // category was asked for.
        String categoryId = item.request.params.get("cateid");
        // The presence of catelist alone decides what recommendList holds. When catelist is
        // present it holds RoomCategoryList groups and list is not read; otherwise it holds flat
        // RoomInfo rooms. Consumers must check each element's type.
        if (json.has("catelist")) {
            JSONArray cateArray = getJSONArray(json, "catelist");
            if (cateArray != null) {
                int length = cateArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject cateElement = cateArray.getJSONObject(i);
                    RoomCategoryList category = new RoomCategoryList(cateElement);
                    recommendList.add(category);
                }
            }
        } else {
            JSONArray jsonArray = getJSONArray(json, "list");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject roomEntry = jsonArray.getJSONObject(i);
                    RoomInfo room = new RoomInfo(roomEntry);
                    recommendList.add(room);
                }
            }
        }

        JSONObject updateJsonObj = getJSONObject(json, "update"); // 新版信息
        Logger2.log("HomeRequest","updateJsonObj:"+updateJsonObj);
        // The session and preferences are updated only when the reply has an update object
        // containing ver. Otherwise the version info is left untouched.
        if (updateJsonObj != null && updateJsonObj.has("ver")) { // 有新版本
            String ver = JsonUtils.getString(updateJsonObj, "ver"); // 版本
            String is_force= JsonUtils.getString(updateJsonObj, "is_force");
            String platform =JsonUtils.getString(updateJsonObj, "platform");
            String url =JsonUtils.getString(updateJsonObj, "url");
            String desc = JsonUtils.getString(updateJsonObj, "desc");

            // An is_force of "1" means a forced update. Any other value that parses to something
            // else gives false.
            boolean isForceUpdate = NetworkUtils.parseInt(is_force) == 1;
            VersionInfo userSession = QiQiApplication.getInstance2().getUserSession();
            userSession.setNewVersion(ver);
            QiQiApplication appContext = QiQiApplication.getInstance2();
            // The preference is written only when the stored version differs from ver, so a
            // repeated reply causes no write.
            if(!ver.equals(PrefsUtil.getString(appContext,"qiqi", "new_versioncode"))){
                PrefsUtil.putString(appContext,"qiqi", "new_versioncode",ver);
            }
            userSession.setForceUpdate(isForceUpdate);
            userSession.setPlatform(platform);
            userSession.setUrl(url);
            userSession.setDesc(desc);
            userSession.setCategoryId(categoryId);
        }
        int leftTime = getInt(json, "leftTime") * 1000; // 返回单位为秒，转换为毫秒
        // The result is ordered as: page, category id string, mixed recommend list, activity list,
        // last-page flag, fromCache, and remaining time in milliseconds. For example, a leftTime
        // of 30 is returned as 30000.
        return new Object[]{item.page, categoryId, recommendList, actArr, isLastPage, item.fromCache, leftTime};
    }

    // 排行榜
    private Object[] parsePageList(JSONObject json) throws JSONException {
        // Page numbers come from the nested page object. The result is ordered as items, curpage,
        // totalpage.
        JSONObject pageObject = getJSONObject(json, "page");
        int curpage = getInt(pageObject, "curpage");
        int totalpage = getInt(pageObject, "totalpage");

        JSONArray jsonArray = getJSONArray(json, "list");

        ArrayList<AnchorInfo2> anchorInfoArr = new ArrayList<>(); // item list

        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                AnchorInfo2 anchorInfo2 = new AnchorInfo2(jsonObject);
                anchorInfoArr.add(anchorInfo2);
            }
        }
        return new Object[]{anchorInfoArr, curpage, totalpage};
    }

    // 分类标签
    private Object[] parseRankList(JSONObject json) throws JSONException {
        // Used for the tags reply 1006. Each element of list becomes one RoomCategory, and a
        // missing list gives an empty result.
        ArrayList<RoomCategory> categoryList = new ArrayList<RoomCategory>(); // 主播分类列表

        JSONArray jsonArray = getJSONArray(json, "list");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject cate = jsonArray.getJSONObject(i);
                RoomCategory category = new RoomCategory(cate);
                categoryList.add(category);
            }
        }
        return new Object[]{categoryList};
    }

    // 订阅的活动列表
    private Object[] parseAnchorCards(JSONObject json) throws JSONException {
        // Used for the subscription-list reply 1008. Each element of list becomes an
        // ActivityBean2.
        ArrayList<ActivityBean2> categoryList = new ArrayList<ActivityBean2>();
        JSONArray jsonArray = getJSONArray(json, "list");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject cate = jsonArray.getJSONObject(i);
                ActivityBean2 category = new ActivityBean2(cate);
                categoryList.add(category);
            }
        }
        return new Object[]{categoryList};
    }

    /**
     * The splash url and its times are saved to SplashLogoManager before the result is returned,
     * so they are stored even if the caller ignores the returned TimedUrlInfo.
     */
    private Object[] parseSplash(JSONObject json) throws JSONException {
        JSONObject splash = getJSONObject(json, "splash");
        TimedUrlInfo timedUrl = new TimedUrlInfo(splash);
        SplashLogoManager manager = SplashLogoManager.INSTANCE;
        manager.saveSplashConfig(timedUrl.url, timedUrl.startTime, timedUrl.endTime, timedUrl.pauseTime);
        return new Object[]{timedUrl};
    }

    private Object[] parseLoginUser(JSONObject json) throws JSONException {
        // No sub-key is read: the entire reply object is handed to ColorList.
        ColorList loginUserInfo = new ColorList(json);
        return new Object[]{loginUserInfo};
    }

    private Object[] parseRecommendPage(ResponseItem item, JSONObject json) throws JSONException {
        // The offset is the request's page parameter turned back into an int (page 2 gives 2), not
        // a row offset. The result is ordered as rooms, total, page, recommend list.
        int offset = NetworkUtils.parseInt(item.request.params.get("page"));
        int count = getInt(json, "total");
        ArrayList<RoomEntry> roomList = new ArrayList<RoomEntry>();
        JSONArray jsonArray = getJSONArray(json, "list");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                RoomEntry entry = new RoomEntry(jsonObject);
                roomList.add(entry);
            }
        }

        jsonArray = getJSONArray(json, "recommendlist");

        ArrayList<AnchorSummary> recommendList = parseRecList(jsonArray);

        return new Object[]{roomList, count, offset, recommendList};
    }

    private Object[] parseHotList(JSONObject json) throws JSONException {
        ArrayList<PicLink> linkList = new ArrayList<>();
        JSONArray jsonArray = getJSONArray(json, "hot_list");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                PicLink link = new PicLink(jsonObject);

                linkList.add(link);
            }
        }

        // A missing rec_list still gives an empty recommend list, because parseRecList handles
        // null.
        jsonArray = getJSONArray(json, "rec_list");

        ArrayList<AnchorSummary> recommendList = parseRecList(jsonArray);

        return new Object[]{linkList, recommendList};
    }

    /**
     * Returns an empty list for a null array, so callers always get a list and never null.
     */
    private ArrayList<AnchorSummary> parseRecList(JSONArray jsonArray) throws JSONException {
        ArrayList<AnchorSummary> recommendList = new ArrayList<AnchorSummary>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                AnchorSummary entry = new AnchorSummary(jsonObject);
                recommendList.add(entry);
            }
        }
        return recommendList;
    }

    private Object[] parseSrpRoomList(JSONObject json) throws JSONException {
        ArrayList<RedPacketRoom> redPacketRoom = new ArrayList<>();
        JSONArray jsonArray = getJSONArray(json, "list");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                RedPacketRoom srpRoom = new RedPacketRoom(jsonObject);
                redPacketRoom.add(srpRoom);
            }
        }

        // Only an is_enable of 1 marks SRPManager ready. Any other value, including 0 or a missing
        // field read as 0 by getInt, marks it not ready.
        int enableState = getInt(json, "is_enable");
        boolean enabled = enableState == 1;
        SRPManager.INSTANCE.setReady(enabled);
        SRPManager.INSTANCE.setSRPRoomList(redPacketRoom);

        // The rooms are delivered through SRPManager, so the returned array is empty.
        return new Object[]{};
    }

    private Object[] parseTagResult(JSONObject json, ResponseItem item) throws JSONException {
        // The tag name comes from the request params, not from the reply.
        String tagName = item.request.params.get("tag");
        JSONArray jsonArray = getJSONArray(json, "list");
        JSONArray actlist = getJSONArray(json, "actlist");
        ArrayList<AnchorDetail> anchorArr = new ArrayList<AnchorDetail>(); // 当前按标签检索的item list
        ArrayList<RankItem> actArr = new ArrayList<RankItem>(); // 主播活动列表
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject anchorJO = jsonArray.getJSONObject(i);
                AnchorDetail anchor = new AnchorDetail(anchorJO);
                anchorArr.add(anchor);
            }
        }

        if (actlist != null && actlist.length() > 0) {
            for (int i = 0; i < actlist.length(); i++) {
                JSONObject actItemJO = actlist.getJSONObject(i);
                RankItem actItem = new RankItem(actItemJO);
                actArr.add(actItem);
            }
        }

        // The current page comes from the reply's currPage, while the total comes from the
        // ResponseItem. The result is ordered as activities, anchors, tag, current page, total
        // pages.
        int currentPage = getInt(json, "currPage");

        return new Object[]{actArr, anchorArr, tagName, currentPage, item.totalPage};
    }

    // 主播标签解析，只保留需要显示的标签
    private Object[] parseHallItems(JSONObject json) {
        // Any exception while building the list returns an empty array instead of a one-element
        // array, so callers must check the length before reading index 0.
        try {
            ArrayList<AnchorCategoryBean> categoryList = new ArrayList<AnchorCategoryBean>(); // 显示的主播分类列表
            JSONArray jsonArray = getJSONArray(json, "list");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    AnchorCategoryBean anchorCtg = new AnchorCategoryBean(jsonArray.getJSONObject(i));
                    // Categories whose tagShown flag is false are dropped, so the result can be
                    // shorter than the reply's list.
                    if (anchorCtg.tagShown) {
                        categoryList.add(anchorCtg);
                    }
                }
            }
            return new Object[]{categoryList};
        } catch (Exception e) {
            return new Object[]{};
        }
    }
}
