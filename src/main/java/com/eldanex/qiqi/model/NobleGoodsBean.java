/*
 * Holds one noble item. Every value, including counts, price and level, is stored as the raw
 * string from the matching lower-case JSON key.
 */
package com.eldanex.qiqi.model;

import org.json.JSONObject;

public class NobleGoodsBean extends JsonBean {

    /**
     * 贵族道具 model
     */
    private static final long serialVersionUID = 1L;

    public String fansGroupCount;
    public String use;
    public String desc;
    public String goodsId;
    public String buy;
    public String name;
    public String money;
    public String nobleLevel;
    public String flowerCount;

    public NobleGoodsBean(JSONObject jsonObj) {
        this.fansGroupCount = getString(jsonObj, "fansgroupcount");
        this.desc = getString(jsonObj, "desc");
        // The goods id is kept as text, and no numeric conversion happens in this class.
        this.goodsId = getString(jsonObj, "goodsid");
        this.buy = getString(jsonObj, "buy");
        this.name = getString(jsonObj, "name");
        this.money = getString(jsonObj, "money");
        this.use = getString(jsonObj, "use");
        this.flowerCount = getString(jsonObj, "flowercount");
        this.nobleLevel = getString(jsonObj, "noblelevel");
    }
}
