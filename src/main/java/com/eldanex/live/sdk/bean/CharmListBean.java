/*
 * Holds the charm ranking reply. parse serializes the whole reply back to text and lets JsonParser
 * map it onto CharmBeanList, which carries top-level rank and profile figures alongside a list of
 * CharmBean entries.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.JsonEntity;
import com.eldanex.live.sdk.support.JsonParser;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

/**
 * 魅力排行
 */
public class CharmListBean extends JsonEntity {

    public CharmBeanList charmList;

    @Override
    public void parse(JSONObject json) throws Exception {
        // A null json throws NullPointerException here, before JsonParser is reached.
        charmList = JsonParser.fromJson(json.toString(), CharmBeanList.class);
    }

    public class CharmBeanList implements Serializable {
        public int rank;

        public String headImgSmall;
        public String nickname;
        public int level;
        public int gender;
        public int rankAmount;
        public String tip;

        public List<CharmBean> list;

        @Override
        public String toString() {
            // Prints only list, leaving the rank and profile fields out.
            return "CirclesBeanList{" +
                    "list=" + list +
                    '}';
        }

    }

    public class CharmBean implements Serializable {
        public long userid;
        public String nickname;
        public String headImgSmall;
        public int gender;
        public int level;
        public int amount;
        public boolean attention;
    }


}
