package com.eldanex.qiqi.model;

import org.json.JSONObject;

/**
 * One evaluation of a companion's service. Nothing reads its fields yet, so it keeps the server's JSON.
 */
public class AssessBean extends JsonBean {
    private static final long serialVersionUID = 1L;

    public final String json;

    public AssessBean(JSONObject jsonObject) {
        json = String.valueOf(jsonObject);
    }
}
