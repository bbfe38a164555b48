/*
 * Holds an anchor's name, image URL and id as public mutable fields, with value equality over all
 * three. equals and hashCode use the same three fields, each null-safe, so they stay consistent
 * with each other.
 */
package com.eldanex.qiqi.ui.findanchor;

public class FindAnchorItem {
    public String name;
    public String imageUrl;
    public String anchorId;

    public FindAnchorItem(String name, String imageUrl, String anchorId) {
        this.name = name;
        this.imageUrl = imageUrl;
        this.anchorId = anchorId;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        FindAnchorItem other = (FindAnchorItem) obj;
        // Two null fields count as equal; a null on only one side makes the items unequal.
        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;
        if (anchorId == null) {
            if (other.anchorId != null)
                return false;
        } else if (!anchorId.equals(other.anchorId))
            return false;
        if (imageUrl == null) {
            if (other.imageUrl != null)
                return false;
        } else if (!imageUrl.equals(other.imageUrl))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Folds each field in as 31*result+hash, with null counting as 0; all three null gives
        // 31*(31*(31*1+0)+0)+0 = 29791. Changing a field after the item is stored in a hash set or
        // map changes its hash, and the entry can no longer be found.
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + ((anchorId == null) ? 0 : anchorId.hashCode());
        result = prime * result + ((imageUrl == null) ? 0 : imageUrl.hashCode());
        return result;
    }
}
