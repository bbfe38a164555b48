/*
 * Parses the fans-group level reward list. On retcode 0, a result holding recode is an error, and
 * its recode and msg are copied. Otherwise recode is set to 0 and levels and lastId are read. A
 * nonzero retcode copies only the top-level msg.
 */
package com.eldanex.qiqi.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 粉丝团的升级奖励
 */
public class FansGroupLevelAwardBean extends JsonBean {
    public int retcode;
    public ArrayList<FansGroupLevelAwardItemBean> levels;
    public int lastId;
    public int recode;
    public String msg;

    public FansGroupLevelAwardBean(JSONObject obj) {
        if (obj != null) {
            retcode = getInt(obj, "retcode");
            if (retcode == 0) {
                JSONObject data = getJsonObject(obj, "result");
                if (data != null) {
                    // recode and msg come from inside result here, not from the top level.
                    if (data.has("recode")) {
                        recode = getInt(data, "recode");
                        msg = getString(data, "msg");
                    } else {
                        recode = 0;
                        JSONArray arr = getJsonArray(data, "levels");
                        // levels stays null when the levels array is absent.
                        if (arr != null) {
                            int len = arr.length();
                            levels = new ArrayList<FansGroupLevelAwardItemBean>();
                            for (int i = 0; i < len; i++) {
                                FansGroupLevelAwardItemBean user = new FansGroupLevelAwardItemBean(getJsonObjectAt(arr, i));
                                levels.add(user);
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
        return "FansGroupLevelAwardBean{" +
                "items=" + levels +
                ", lastId=" + lastId +
                ", recode='" + recode + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
