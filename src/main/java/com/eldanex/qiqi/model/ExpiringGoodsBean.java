/*
 * Maps an expiring goods entry onto the inherited chat user fields: base goods id into nickname,
 * goods id into userId, url into province and price into age. It also keeps its own end time,
 * record id and count.
 */
package com.eldanex.qiqi.model;

import org.json.JSONException;
import org.json.JSONObject;

import com.eldanex.qiqi.utils.JsonUtils;

public class ExpiringGoodsBean extends ChatUser {
    private static final long serialVersionUID = 2090351383341814450L;
    public long endTime;
    public int counts;
    public long recordId;
    public ExpiringGoodsBean(JSONObject jsonObject){
        // Each getLong sits in its own try, so a missing or non-numeric value leaves that field at
        // 0 without stopping the rest of the parse.
        try {
            endTime =  jsonObject.getLong("end_time");
        }catch (JSONException e){

        }
        try {
            recordId = jsonObject.getLong("id");
        }catch (JSONException e){

        }
        counts = getInt(jsonObject,"counts");
        nickname = getString(jsonObject,"base_goodsid");
        userId = getString(jsonObject,"goodsid");
        province = getString(jsonObject,"url");
        age = JsonUtils.getValue(jsonObject,"price");
    }
}
