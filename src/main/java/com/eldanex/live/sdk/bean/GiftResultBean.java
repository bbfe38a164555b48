package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.JsonEntity;

import org.json.JSONObject;

/**
 * Pairs the gift and count supplied by the caller with the reply: the constructor stores gift and
 * count, and parse runs the base parse before reading the int "code".
 */
public class GiftResultBean extends JsonEntity {

    public GiftBean gift;
    public int      count;
    public int      code;

    public GiftResultBean(GiftBean gift, int giftCount) {
        this.gift = gift;
        count = giftCount;
    }

    @Override
    public void parse(JSONObject json) throws Exception {
        super.parse(json);
        code = getInt(json, "code");
    }
}
