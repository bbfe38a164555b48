/*
 * Builds a tree of named, coded areas from nested JSON: a top-level entry holds State entries,
 * each state holds city entries, and cities are leaves. The two-argument constructor recurses one
 * AreaLevel deeper per layer. indexOfName looks up a child's position by name.
 */
package com.eldanex.qiqi.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AreaInfo extends JsonBean {
    private static final long serialVersionUID = -6849732992915797853L;

    public String name;
    public String code;
    public AreaInfo[] children;

    public AreaInfo() {
    }

    /**
     * Treats the object as top level, so the whole subtree below it is parsed.
     */
    public AreaInfo(JSONObject jsonSubArea) {
        this(jsonSubArea, AreaLevel.county);
    }

    public AreaInfo(JSONObject json, AreaLevel level) {
        name = getString(json, "name");
        code = getString(json, "code");
        JSONArray subs = null;
        // For the listed codes, State is read as an array. For any other code it is read as a
        // single object and wrapped in a one-element array, so both shapes reach the same loop.
        if (level == AreaLevel.county) {
            if (code.equals("1") || code.equals("AUS") || code.equals("GBR") || code.equals("KOR")
                    || code.equals("MYS") || code.equals("USA")) {
                subs = getJsonArray(json, "State");
            } else {
                JSONObject sub = getJsonObject(json, "State");
                if (sub != null) {
                    subs = new JSONArray();
                    subs.put(sub);
                }
            }
        } else if (level == AreaLevel.state) {
            subs = getJsonArray(json, "city");
        } else if (level == AreaLevel.city) {
            subs = null;
        }

        if (subs != null) {
            // The child level is one step down, e.g. county (1) yields state (2) children and
            // state yields city (3); at city level subs stays null, so recursion ends.
            AreaLevel subLevel = AreaLevel.fromValue(level.value + 1);
            int subCount = subs.length();
            children = new AreaInfo[subCount];
            for (int i = 0; i < subCount; i++) {
                try {
                    children[i] = new AreaInfo((JSONObject) subs.get(i), subLevel);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * Returns the first child whose name matches, or 0 when there are no children or no match, so
     * 0 comes back both for a first-child match and for a miss.
     */
    public int indexOfName(String name) {
        if (children == null) {
            return 0;
        }
        for (int i = 0, count = children.length; i < count; i++) {
            if (children[i].name.equals(name)) {
                return i;
            }
        }
        return 0;
    }

    public static enum AreaLevel {
        NONE(0), county(1), state(2), city(3), region(4);

        private int value;

        private AreaLevel(int value) {
            this.value = value;
        }

        /**
         * Maps 1 to 4 to their levels and any other number to NONE, e.g. 5 or 0 gives NONE.
         */
        public static AreaLevel fromValue(int value) {
            AreaLevel level;
            switch (value) {
            case 1:
                level = county;
                break;
            case 2:
                level = state;
                break;
            case 3:
                level = city;
                break;
            case 4:
                level = region;
                break;
            default:
                level = NONE;
                break;
            }
            return level;
        }
    }
}
