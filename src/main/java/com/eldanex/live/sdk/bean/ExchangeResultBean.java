package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.JsonEntity;

import org.json.JSONObject;

/**
 * 兑换和贝bean
 * 
 */
public class ExchangeResultBean extends JsonEntity {

    public int    effective;
    public int    state;
    public String code;
    public String msg;

    /**
     * code is kept from the caller and is never set by parsing.
     */
    public ExchangeResultBean(String roomCode) {
        code = roomCode;
    }

    @Override
    public void parse(JSONObject json) throws Exception {
        // The base parse is not called. Only effective, state and msg come from the response.
        effective = getInt(json, "effective");
        state = getInt(json, "state");
        msg = getString(json, "msg");
    }

}
