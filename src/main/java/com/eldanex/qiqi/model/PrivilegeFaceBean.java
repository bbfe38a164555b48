/*
 * Holds one noble emoticon with its level, face id and title, and orders emoticons by level in
 * ascending order.
 */
package com.eldanex.qiqi.model;

import org.json.JSONObject;

/**
 * 贵族表情
 *
 */
public class PrivilegeFaceBean extends JsonBean implements Comparable {


    /**
     * The argument is cast to PrivilegeFaceBean, so comparing with any other type throws
     * ClassCastException.
     */
    @Override
    public int compareTo(Object another) {
        return compareLevel((PrivilegeFaceBean) another);
    }

    /**
     * The result is negative when this level is lower; levels 3 and 5 give -2.
     */
    public int compareLevel(PrivilegeFaceBean bean) {
        return this.level - bean.level;
    }

    public int level;
    public String faceId;
    public String title;

    public PrivilegeFaceBean(JSONObject object) {
        super();
        this.level = getInt(object, "level");
        this.faceId = getString(object, "faceId");
        this.title = getString(object, "title");
    }

    @Override
    public String toString() {
        return "PrivilegeFaceBean{" +
                "level='" + level + '\'' +
                ", faceId='" + faceId + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
