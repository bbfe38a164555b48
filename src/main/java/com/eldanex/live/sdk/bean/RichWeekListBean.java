/*
 * Holds one page of the weekly rich list. parse logs the reply, appends a RoomUserBean per list
 * entry and reads page, page_count and rows_count from the reply's top level, all only when list
 * is present.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.JsonEntity;
import com.eldanex.live.lib.util.Logger2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RichWeekListBean extends JsonEntity {
    public int page;
    public int pageCount;
    public int rowsCount;
    public List<RoomUserBean> items = new ArrayList<>();

    @Override
    public void parse(JSONObject json) throws Exception {
        super.parse(json);
        Logger2.info("RichWeekListBean", json.toString());
        if (json != null && json.has("list")) {
            JSONArray items1 = json.getJSONArray("list");
            for (int i = 0; i < items1.length(); i++) {
                items.add(new RoomUserBean(items1.getJSONObject(i)));
            }
            pageCount = getInt(json, "page_count");
            rowsCount = getInt(json, "rows_count");
            page = getInt(json, "page");
        }
    }


    /**
     * Adds nothing to RichWeekListBean; it only provides a separate type with the same parsing.
     */
    public static class RichWeekListDefault extends RichWeekListBean {
    }
}
