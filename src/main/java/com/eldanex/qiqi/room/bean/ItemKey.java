/*
 * Value key for an item. Two keys are equal when id, name and level match, with type ignored.
 * hashCode uses the same three fields, so equal keys collide as hash maps and sets require.
 */
package com.eldanex.qiqi.room.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class ItemKey implements Serializable{

    private static final long serialVersionUID = 1L;
    public int id;
    public String name;
    public int level;
    public byte type;

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            boolean equal = false;
            // The exact class check means a subclass instance never equals an ItemKey.
            // TextUtils.equals treats two null names as equal.
            if (o != null && o.getClass() == ItemKey.class) {
                ItemKey it = (ItemKey) o;
                equal = it.id == id && TextUtils.equals(it.name, name) && it.level == level;
            }
            if (!equal)
                return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Example: id 3, name null, level 2 gives 31*(31*3+0)+2 = 2885.
        int result = id;
        result = 31 * result + (name == null ? 0 : name.hashCode());
        result = 31 * result + level;
        return result;
    }

}
