/*
 * Holds a rank number and three URLs parsed from a JSON object; the no-argument constructor leaves
 * them unset.
 */
package com.eldanex.qiqi.model;

import org.json.JSONObject;

public class RewardRank extends JsonBean {

    private static final long serialVersionUID = 1L;
    public int number;
    public String receiveUrl;
    public String top3Url;
    public String descUrl;

    public RewardRank() {
    }

    public RewardRank(JSONObject jsoObj) {
        number = getInt(jsoObj, "number");
        receiveUrl = getString(jsoObj, "receiveurl");
        top3Url = getString(jsoObj, "top3url");
        descUrl = getString(jsoObj, "descurl");
    }

}
