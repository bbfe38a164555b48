package com.eldanex.qiqi.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The result of a sweepstake draw: the gifts won with their counts, and the free draws left.
 */
public class SweepstakeInfo extends JsonBean {
    private static final long serialVersionUID = 1L;

    public ArrayList<Integer> giftIds = new ArrayList<Integer>();
    public ArrayList<Integer> giftCounts = new ArrayList<Integer>();
    public int freeTimes;

    public SweepstakeInfo(JSONObject jsonObject) {
        freeTimes = getInt(jsonObject, "freetimes");
        JSONArray gifts = getJsonArray(jsonObject, "gifts");
        if (gifts != null) {
            for (int i = 0; i < gifts.length(); i++) {
                JSONObject gift = gifts.optJSONObject(i);
                giftIds.add(getInt(gift, "giftid"));
                giftCounts.add(getInt(gift, "count"));
            }
        }
    }
}
