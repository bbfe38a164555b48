/*
 * Holds total asset amounts for the user id given at construction; parse runs the base parse, then
 * reads the ints "total_bean" and "total_money".
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.JsonEntity;

import org.json.JSONObject;

public class TotalAssetBean extends JsonEntity {

    public TotalAssetBean(long userId) {
		super();
		this.userId = userId;
	}

	public long userId;
    
    public int totalMoney;
    
    public int totalBean;

    @Override
    public void parse(JSONObject json) throws Exception {
        super.parse(json);
        totalBean = getInt(json, "total_bean");
        totalMoney = getInt(json, "total_money");
    }
   
}
