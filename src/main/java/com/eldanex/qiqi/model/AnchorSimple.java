/*
 * Builds a short anchor record from JSON, reading name, fan count, tag, ids and the anchor_pic
 * list inside one try block.
 */
package com.eldanex.qiqi.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnchorSimple extends JsonBean {
    public String anchorName;
    public int fansCount;
    public String tagName;
    public String anchorId;
    public String roomId;
    public String[] anchorPic;

    public AnchorSimple(JSONObject json) {
        try {
            anchorName = getString(json, "anchor_name");
            fansCount = getInt(json, "fans_count");
            tagName = getString(json, "tag_name");
            anchorId = getString(json, "anchor_id");
            roomId = getString(json, "room_id");

            // getJSONArray throws JSONException when anchor_pic is missing or not an array; the
            // catch below then keeps the fields already set and leaves anchorPic null.
            JSONArray picArray = json.getJSONArray("anchor_pic");
            if (picArray != null) {
                anchorPic = new String[picArray.length()];
                for (int i = 0; i < picArray.length(); i++) {
                    // Each element is cast to String, so the array is expected to hold strings.
                    anchorPic[i] = (String) picArray.get(i);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
