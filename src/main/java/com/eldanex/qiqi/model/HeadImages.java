/*
 * Holds one head image id with small, medium and large image URLs, read from JSON only when the
 * object given is non-null.
 */
package com.eldanex.qiqi.model;

import org.json.JSONObject;

public class HeadImages extends JsonBean {
    private static final long serialVersionUID = 1L;
    public long id;
    public String headImgSmall;
    public String headImgMid;
    public String headImgBig;

    /**
     * Leaves every field at its default, for callers that assign the fields themselves.
     */
    public HeadImages() {
    }

    public HeadImages(JSONObject jsonObject) {
        if (jsonObject != null) {
            id = getLong(jsonObject, "id");
            headImgSmall = getString(jsonObject, "headImgSmall");
            headImgMid = getString(jsonObject, "headImgMid");
            headImgBig = getString(jsonObject, "headImgBig");
        }
    }
}
