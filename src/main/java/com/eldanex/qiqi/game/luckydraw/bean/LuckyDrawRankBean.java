package com.eldanex.qiqi.game.luckydraw.bean;

import com.eldanex.qiqi.model.JsonBean;

import org.json.JSONObject;

/**
 * One row of the lucky-draw (balloon) ranking. Nothing reads its fields yet, so it keeps the server's JSON.
 */
public class LuckyDrawRankBean extends JsonBean {
    private static final long serialVersionUID = 1L;

    public final String json;

    public LuckyDrawRankBean(JSONObject jsonObject) {
        json = String.valueOf(jsonObject);
    }
}
