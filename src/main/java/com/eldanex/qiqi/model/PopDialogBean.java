package com.eldanex.qiqi.model;

import org.json.JSONObject;

/**
 * A pop-up that the server asks the app to show. Nothing reads its fields yet, so it keeps the server's JSON.
 */
public class PopDialogBean extends JsonBean {
    private static final long serialVersionUID = 1L;

    public final String json;

    public PopDialogBean(JSONObject jsonObject) {
        json = String.valueOf(jsonObject);
    }
}
