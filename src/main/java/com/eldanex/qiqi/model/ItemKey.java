/*
 * Item key whose equality and hash depend only on itemId, so status, position, selected and
 * checked can change without affecting lookups in hashed collections.
 */
package com.eldanex.qiqi.model;

public class ItemKey {
    public int itemId;
    public int status = 0;
    public int position = -1;
    public boolean selected = false;
    public boolean checked = false;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ItemKey itemKey = (ItemKey) o;

        if (itemId != itemKey.itemId) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Returns itemId itself as the hash, which stays consistent with equals.
        return itemId;
    }
}
