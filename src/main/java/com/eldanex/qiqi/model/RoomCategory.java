/*
 * A hall room category with id, picture and name read from the keys cateid, pic and catename;
 * sortOrder is not filled by the parser.
 */
package com.eldanex.qiqi.model;

import com.eldanex.modules.util.Logger2;

import org.json.JSONObject;

public class RoomCategory extends JsonBean {

    private static final long serialVersionUID = 1L;

    public int cateId;
    
    public String pic;

    public String cateName;

    public int sortOrder;

    public RoomCategory() {
    }

    public RoomCategory(JSONObject json) {
        cateId = getInt(json, "cateid");
        pic = getString(json, "pic");
        cateName = getString(json, "catename");
    }

    /**
     * Equal only when id, name and picture all match; a null name or picture on this object throws
     * inside the try, which is logged and yields false, so two categories with null names are
     * never equal.
     */
    @Override
    public boolean equals(Object o) {
        boolean isEquals = false;
        try {
            if (o instanceof RoomCategory) {
                RoomCategory category = (RoomCategory) o;
                if (category.cateId == this.cateId && cateName.equals(category.cateName) && pic.equals(category.pic)) {
                    isEquals = true;
                }
            }
        } catch (Exception e) {
            Logger2.error("RoomCate","equals error ",e);
        }
        return isEquals;
    }
}
