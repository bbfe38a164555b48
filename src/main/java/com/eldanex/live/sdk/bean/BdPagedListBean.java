/*
 * Parses a paged list of users for one target id. The target and request paging values come from
 * construction, and parse fills items from the reply's list array and reads the page numbers from
 * the page object.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.JsonEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BdPagedListBean extends JsonEntity {
    public ArrayList<UserBean> items;
    public long targetId;
    public int pageIndex;
    public int pageSize;
    public int curPage;
    public int totalPage;

    public BdPagedListBean(long targetUid, int pageIndex, int pageSize) {
        items = new ArrayList<UserBean>();
        this.targetId = targetUid;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    public void parse(JSONObject json) throws Exception {
        super.parse(json);
        // A reply without list leaves items empty and, on a fresh bean, curPage and totalPage at
        // 0.
        if (json != null && json.has("list")) {
            JSONArray items1 = json.getJSONArray("list");
            for (int i = 0; i < items1.length(); i++) {
                items.add(new UserBean(items1.getJSONObject(i)));
            }
            JSONObject pageInfo = getJSONObject(json, "page");
            totalPage = getInt(pageInfo, "totalpage");
            curPage = getInt(pageInfo, "curpage");
        }
    }

}
