package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.JsonEntity;
import com.eldanex.live.sdk.LiveSDKManager;

import org.json.JSONObject;

/**
 * 获取余额bean
 * 
 */
public class BalanceBean extends JsonEntity {

    public String coinBalance;
    public String beanBalance;

    public BalanceBean() {
        super();
    }

    @Override
    public void parse(JSONObject contentJson) throws Exception {
        // Both balances are read as longs and stored as text, so 1500 becomes "1500".
        coinBalance = getLong(contentJson, "money_Balance") + "";
        beanBalance = getLong(contentJson, "bean_Balance") + "";
        // Parsing also pushes both balances into the shared LiveSDKManager instance, so every
        // parse overwrites the values held there. The base parse is never called here.
        LiveSDKManager.getInstance().setCoin(coinBalance);
        LiveSDKManager.getInstance().setBean(beanBalance);
    }

}
