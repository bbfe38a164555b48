/*
 * Collects one page of posts for a circle. parse turns each list entry into a PostBean and reads
 * the current and total page numbers from the optional page object. circleId is kept from
 * construction and not read by parse.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.JsonEntity;
import com.eldanex.live.lib.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 帖子列表
 */
public class PostListBean extends JsonEntity {
    public long circleId;

    public List<PostBean> posts;
    public int curPage;
    public int totalPage;

    /**
     * posts starts empty and parse appends to it.
     */
    public PostListBean(long circleId) {
        posts = new ArrayList<PostBean>();
        this.circleId = circleId;
    }

    @Override
    public void parse(JSONObject json) throws Exception {
        // A missing list leaves posts empty. A non-object entry throws out of parse.
        JSONArray array = JsonUtil.optJsonArray(json, "list");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                PostBean b = new PostBean(obj);
                // Appended, not replaced, so parsing twice accumulates posts.
                posts.add(b);
            }
        }
        JSONObject pageInfo = getJSONObject(json, "page");
        // Without a page object, curPage and totalPage keep their previous values.
        if (pageInfo != null) {
            curPage = getInt(pageInfo, "curpage");
            totalPage = getInt(pageInfo, "totalpage");
        }
    }

}
