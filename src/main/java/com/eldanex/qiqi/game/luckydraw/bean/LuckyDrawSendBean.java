package com.eldanex.qiqi.game.luckydraw.bean;

import com.eldanex.qiqi.model.JsonBean;

import org.json.JSONObject;

/**
 * The answer to sending money into the lucky draw (balloon). Nothing reads its fields yet, so it keeps the server's JSON.
 */
public class LuckyDrawSendBean extends JsonBean {
    private static final long serialVersionUID = 1L;

    public final String json;

    public LuckyDrawSendBean(JSONObject jsonObject) {
        json = String.valueOf(jsonObject);
    }
}
