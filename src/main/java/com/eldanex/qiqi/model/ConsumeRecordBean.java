/*
 * Builds one charm-value exchange record from a JSON object, copying five fields by key as strings
 * through the JsonBean getString helper.
 */
package com.eldanex.qiqi.model;

import org.json.JSONObject;

/**
 * 魅力值兑换的记录
 */
public class ConsumeRecordBean extends JsonBean {
    private static final long serialVersionUID = 1L;
    public String amount;   //魅力值
    public String nickname; //明星昵称
    public String userid;   //用户Id
    public String nobleLevel;   //用户VIP等级
    public String count;    //贡献值

    public ConsumeRecordBean(JSONObject obj) {
        amount = getString(obj, "amount");
        nickname = getString(obj, "nickname");
        userid = getString(obj,"userid");
        // The JSON key is the lower-case noblelevel.
        nobleLevel = getString(obj,"noblelevel");
        count = getString(obj, "count");
    }
}
