/*
 * Holds one page of users fetched for a target id. The constructor keeps the request's target and
 * paging values with an empty list, and parse appends one UserBean per entry of the reply's list
 * array, then reads totalpage and curpage from its page object.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.JsonEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BdListBean extends JsonEntity {
    public ArrayList<UserBean> items;
    public long targetId;
    public int pageIndex;
    public int pageSize;
    public int curPage;
    public int totalPage;

    public BdListBean(long targetUid, int pageIndex, int pageSize) {
        items = new ArrayList<UserBean>();
        this.targetId = targetUid;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    public void parse(JSONObject json) throws Exception {
        super.parse(json);
        if (json != null && json.has("list")) {
            JSONArray items1 = json.getJSONArray("list");
            for (int i = 0; i < items1.length(); i++) {
                // items is appended to, never cleared, so parsing twice accumulates entries.
                items.add(new UserBean(items1.getJSONObject(i)));
            }
            JSONObject pageInfo = getJSONObject(json, "page");
            totalPage = getInt(pageInfo, "totalpage");
            curPage = getInt(pageInfo, "curpage");
        }
    }
}
