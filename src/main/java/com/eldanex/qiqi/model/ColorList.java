/*
 * Reads a colour entry from JSON: the strings under list are appended to items in order, and color
 * and key are copied.
 */
package com.eldanex.qiqi.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ColorList extends JsonBean {

    private static final long serialVersionUID = 1L;

    /**
     * Allocated at the field, so items is non-null for both constructors and stays empty when no
     * list array is found.
     */
    public ArrayList<String> items = new ArrayList<String>();
    public String color = "";
    public String key = "";

    public ColorList() {
    }

    public ColorList(JSONObject json) {
        JSONArray jsonArray = getJsonArray(json, "list");
        if (jsonArray != null) {
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                items.add(getStringAt(jsonArray, i));
            }
        }
        // These overwrite the empty-string defaults with whatever getString returns.
        color = getString(json, "color");
        key = getString(json, "key");
    }
}
