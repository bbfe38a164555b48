/*
 * Holds an anchor card: names, ids, room, visit URLs, pictures and love count, either parsed from
 * JSON or left mostly empty by the no-argument constructor. It implements a_2, and its a() returns
 * the DataSource stored through setDataSource. dismissed and selected are plain flags set by
 * callers.
 */
package com.eldanex.qiqi.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.facebook.datasource.DataSource;
import com.lorentzos.flingswipe.a_2;

public class FindAnchorBean extends JsonBean implements a_2 {

    private static final long serialVersionUID = -3515395023663846251L;
    public String anchorName;
    public String anchorId;
    public String roomName;
    public int roomId;
    public ArrayList<AnchorVisitUrl> visitUrls = new ArrayList<>();
    public int type;
    public String anchorPic;
    private String[] picUrls;
    public int loveCount;
    public boolean dismissed = false;
    public boolean selected;
    private DataSource<Void> dataSource;

    /**
     * Sets selected to false and creates three null picture slots; the other fields keep their
     * defaults.
     */
    public FindAnchorBean() {
        selected = false;
        picUrls = new String[3];
    }

    public FindAnchorBean(JSONObject obj) {
        anchorName = getString(obj, "anchor_name");
        anchorId = getString(obj, "anchor_id");
        roomName = getString(obj, "room_name");
        roomId = getInt(obj, "room_id");
        type = getInt(obj, "type");

        // A missing visit_url array gives an empty list, not null.
        JSONArray arr = getJsonArray(obj, "visit_url");
        visitUrls = new ArrayList<AnchorVisitUrl>();
        int count = arr != null ? arr.length() : 0;
        for (int i = 0; i < count; i++) {
            AnchorVisitUrl item = new AnchorVisitUrl(getJsonObjectAt(arr, i));
            visitUrls.add(item);
        }

        JSONArray picArr = getJsonArray(obj, "anchor_pic");
        // Without anchor_pic, picUrls and anchorPic stay null. With the array, anchorPic is its
        // first entry, and an empty array leaves anchorPic null.
        if (picArr != null) {
            count = picArr.length();
            picUrls = new String[count];
            for (int i = 0; i < count; i++) {
                picUrls[i] = getStringAt(picArr, i);
            }
        }
        if (picUrls != null && picUrls.length > 0) {
            anchorPic = picUrls[0];
        }

        loveCount = getInt(obj, "love_count");
        // Negative love counts are clamped to 0, so -3 becomes 0.
        if (loveCount < 0) {
            loveCount = 0;
        }
    }

    @Override
    public String toString() {
        return "FindAnchorBean [anchor_name=" + anchorName + ", anchor_id="
                + anchorId + ", room_name=" + roomName + ", room_id=" + roomId
                + ", visit_urls=" + visitUrls
                + "]";
    }

    public void setDataSource(final DataSource<Void> datasource) {
        dataSource = datasource;
    }

    public DataSource<Void> a() {
        return dataSource;
    }

}
