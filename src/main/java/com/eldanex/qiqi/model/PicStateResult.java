package com.eldanex.qiqi.model;

import org.json.JSONObject;

/**
 * The answer to saving the state of the secret photos. Nothing reads its fields yet, so it keeps the server's JSON.
 */
public class PicStateResult extends JsonBean {
    private static final long serialVersionUID = 1L;

    public final String json;

    public PicStateResult(JSONObject jsonObject) {
        json = String.valueOf(jsonObject);
    }
}
