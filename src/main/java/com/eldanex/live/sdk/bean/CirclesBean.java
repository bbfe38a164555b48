/*
 * Holds the circles reply. parse serializes the reply back to text and JsonParser maps it onto
 * CircleBeanList, whose list holds one Circle per circle with its display fields and top users.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.JsonEntity;
import com.eldanex.live.sdk.support.JsonParser;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

/**
 * 圈子
 */
public class CirclesBean extends JsonEntity {
    public int count;

    public CircleBeanList circles;

    @Override
    public void parse(JSONObject json) throws Exception {
        // count is not touched by parse; only circles is replaced on each call.
        circles = JsonParser.fromJson(json.toString(), CircleBeanList.class);
    }

    public class CircleBeanList implements Serializable {
        public List<Circle> list;

        @Override
        public String toString() {
            return "CirclesBeanList{" +
                    "list=" + list +
                    '}';
        }
    }

    public class Circle implements Serializable {
        public boolean isChecked;

        public String color;
        public String description;
        public int    id;
        public String name;
        public String picture;
        public List<String> topusers;
    }


}
