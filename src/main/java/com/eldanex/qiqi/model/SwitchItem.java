package com.eldanex.qiqi.model;

import org.json.JSONObject;

/**
 * One feature switch of a room. Nothing reads its fields yet, so it keeps the server's JSON.
 */
public class SwitchItem extends JsonBean {
    private static final long serialVersionUID = 1L;

    public final String json;

    public SwitchItem(JSONObject jsonObject) {
        json = String.valueOf(jsonObject);
    }
}
