/*
 * Holds one daily reward item parsed from JSON, with its day number and a getter that turns that
 * day into a display label.
 */
package com.eldanex.qiqi.model;

import org.json.JSONObject;

public class DailyGoods extends JsonBean {

    private static final long serialVersionUID = 1L;
    public String goodsId;
    public String desc;
    public String name;
    public String counts;
    public int day;
    public int type;
    public String url;

    public DailyGoods() {
    }

    public DailyGoods(JSONObject jsonDailyGoods) {
        goodsId = getString(jsonDailyGoods, "goodsid");
        desc = getString(jsonDailyGoods, "desc");
        name = getString(jsonDailyGoods, "name");
        counts = getString(jsonDailyGoods, "counts");
        // Day number that getDayName turns into a label.
        day = getInt(jsonDailyGoods, "day");
        type = getInt(jsonDailyGoods, "type");
        url = getString(jsonDailyGoods, "url");
    }

    /**
     * Returns a fixed label for days 1 to 9, e.g. day 3 gives the third label. Any other day,
     * including 0 or 10, gives an empty string.
     */
    public String getDayName() {
        String name = "";
        switch (day) {
        case 1:
            name = "第1天";
            break;
        case 2:
            name = "第2天";
            break;
        case 3:
            name = "第3天";
            break;
        case 4:
            name = "第4天";
            break;
        case 5:
            name = "第5天";
            break;
        case 6:
            name = "第6天";
            break;
        case 7:
            name = "第7天";
            break;
        case 8:
            name = "第8天";
            break;
        case 9:
            name = "第9天";
            break;
        default:
            break;
        }
        return name;
    }
}
