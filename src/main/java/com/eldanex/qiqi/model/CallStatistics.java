/*
 * Parses call statistics for two months, each from its own nested JSON object, into MonthStats
 * instances that hold every count as a string.
 */
package com.eldanex.qiqi.model;

import org.json.JSONObject;

public class CallStatistics extends JsonBean {
    private static final long serialVersionUID = 6323331895760877126L;
    public MonthStats thisMonth;
    public MonthStats beforeMonth;

    public CallStatistics(JSONObject jsonObject) {
        // Each month is built from its own nested object, so thisMonth and beforeMonth are parsed
        // independently with the same keys.
        thisMonth = new MonthStats(getJsonObject(jsonObject, "thisMonth"));
        beforeMonth = new MonthStats(getJsonObject(jsonObject, "beforeMonth"));
    }

    static public class MonthStats extends JsonBean {
        public String chatMinute;
        public String callTimes;
        public String giftNums;
        public String qiqiBean;

        public MonthStats(JSONObject jsonObject) {
            chatMinute = getString(jsonObject, "chatMinute");
            // The JSON key read here is calllTimes, spelled with three l's, so it differs from the
            // field name callTimes.
            callTimes = getString(jsonObject, "calllTimes");
            giftNums = getString(jsonObject, "giftNums");
            qiqiBean = getString(jsonObject, "qiqiBean");
        }
    }
}
