package com.eldanex.qiqi.game.dragon.bean;

import com.eldanex.qiqi.model.JsonBean;

import org.json.JSONObject;

/**
 * One prize of the dragon red packet: its kind (1 to 5) and how many.
 */
public class DragonRedPageItem extends JsonBean {
    private static final long serialVersionUID = 1L;

    public int type;
    public int count;

    public DragonRedPageItem(JSONObject jsonObject) {
        type = getInt(jsonObject, "type");
        count = getInt(jsonObject, "count");
    }
}
