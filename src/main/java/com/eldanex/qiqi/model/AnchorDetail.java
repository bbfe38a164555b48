/*
 * Holds an anchor's profile, either parsed from a JSON object or built from just an id, nickname,
 * image and tag name. The JSON constructor reads each scalar field by key. It then walks the serve
 * array, turns each entry into a ServiceItem and keeps it by its id: 1 fills chatServiceItem and 2
 * fills callServiceItem.
 */
package com.eldanex.qiqi.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnchorDetail extends JsonBean {
    private static final long serialVersionUID = 6085811069713742588L;
    public long anchorId;
    public String anchorNick;
    public String imgUrl;
    public String tagName;
    public int tag;
    public String rateNum;
    public String voiceUrl;
    public String location;
    public String content;
    public String voiceId;
    public String goodRate;
    public String headImg;
    public ServiceItem chatServiceItem;
    public ServiceItem callServiceItem;
    public boolean online;//是否在线

    /**
     * Sets only these four fields; every other field keeps its Java default of null, 0 or false.
     */
    public AnchorDetail(long anchorId, String anchorNick, String imgUrl, String tagName) {
        super();
        this.anchorId = anchorId;
        this.anchorNick = anchorNick;
        this.imgUrl = imgUrl;
        this.tagName = tagName;
    }

    public AnchorDetail(JSONObject jsonObject) {
        anchorId = getLong(jsonObject, "anchorId");
        anchorNick = getString(jsonObject, "anchorNick");
        tag = getInt(jsonObject, "tag");
        tagName = getString(jsonObject, "tagName");
        rateNum = getString(jsonObject, "rateNum");
        voiceUrl = getString(jsonObject, "voiceUrl");
        // Only an onlineState of exactly 1 counts as online; 0, 2 or any other value leaves online
        // false.
        online = (getInt(jsonObject, "onlineState") == 1) ? true : false;
        location = getString(jsonObject, "location");
        content = getString(jsonObject, "content");
        imgUrl = getString(jsonObject, "imgUrl");
        voiceId = getString(jsonObject, "voiceId");
        goodRate = getString(jsonObject, "goodRate");
        headImg = getString(jsonObject, "headImg");
        try {
            JSONArray serves = getJsonArray(jsonObject, "serve");
            if (serves != null && serves.length() > 0) {
                for (int i = 0; i < serves.length(); i++) {
                    ServiceItem item = new ServiceItem(serves.getJSONObject(i));
                    // Entries with any other id are parsed and then dropped, and if two entries
                    // share an id, the later one overwrites the earlier.
                    if (item.id == 1) {
                        chatServiceItem = item;
                    } else if (item.id == 2) {
                        callServiceItem = item;
                    }
                }
            }
        } catch (JSONException e) {
            // A JSONException from reading an array element ends the loop; the scalar fields and
            // any service items already assigned stay set.
            e.printStackTrace();
        }
    }

    /**
     * One priced service from the serve array; its id decides which slot of AnchorDetail it fills.
     */
    public static class ServiceItem extends JsonBean {
        public int id;
        public int servicePrice;
        public String serviceName;
        public String unitName;

        public ServiceItem(JSONObject object) {
            id = getInt(object, "id");
            servicePrice = getInt(object, "servicePrice");
            serviceName = getString(object, "serviceName");
            unitName = getString(object, "unitName");
        }
    }
}
