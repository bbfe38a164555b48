/*
 * Holds an image's URL, width and height; parse runs the base parse first, then reads the keys
 * picUrl, width and height.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.JsonEntity;

import org.json.JSONObject;

public class ImageInfoBean extends JsonEntity {

    public String picUrl;
    public int    width;
    public int    height;

    @Override
    public void parse(JSONObject json) throws Exception {
        super.parse(json);
        picUrl = getString(json, "picUrl");
        width = getInt(json, "width");
        height = getInt(json, "height");
    }
}
