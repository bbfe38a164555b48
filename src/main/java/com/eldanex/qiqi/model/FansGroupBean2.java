/*
 * Parses a paged list of fans groups from a response. On retcode 0 it reads the result.result
 * array into FansGroupItemBean entries and reads result.lastId; any other retcode keeps only the
 * top-level msg.
 */
package com.eldanex.qiqi.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FansGroupBean2 extends JsonBean {


    public int retcode;
    public ArrayList<FansGroupItemBean> items;
    public int lastId;
    public String msg;

    public FansGroupBean2(JSONObject obj) {
        if (obj != null) {
            retcode = getInt(obj, "retcode");
            if (retcode == 0) {
                JSONObject data = getJsonObject(obj, "result");
                if (data != null) {
                    // When result carries a recode key nothing is read, so items stays null and
                    // lastId stays 0.
                    if (data.has("recode")) {
                    } else {
                        JSONArray arr = getJsonArray(data, "result");
                        // A missing array leaves items null rather than empty.
                        if (arr != null) {
                            int len = arr.length();
                            items = new ArrayList<FansGroupItemBean>();
                            for (int i = 0; i < len; i++) {
                                FansGroupItemBean user = new FansGroupItemBean(getJsonObjectAt(arr, i));
                                items.add(user);
                            }
                        }
                        lastId = getInt(data, "lastId");
                    }
                }
            } else {
                msg = getString(obj, "msg");
            }
        }
    }

    @Override
    public String toString() {
        return "FansGroupBean{" +
                "items=" + items +
                ", lastId=" + lastId +
                ", msg='" + msg + '\'' +
                '}';
    }

}
