/*
 * One ranking entry read from JSON: a link, a picture, a name and a rank position.
 */
package com.eldanex.qiqi.model;

import org.json.JSONObject;

public class RankItem extends JsonBean {
    private static final long serialVersionUID = -2310702034557583119L;
    public String url;
    public String pic;
    public String name;
    public String id;
    public int rank;

    public RankItem() {
    }

    /**
     * id is not read from JSON and stays null unless a caller sets it.
     */
    public RankItem(JSONObject jsonObject) {
        url = getString(jsonObject, "url");
        pic = getString(jsonObject, "pic");
        name = getString(jsonObject, "name");
        rank = getInt(jsonObject, "rank");
    }
}
