/*
 * Groups two RoomInfo items, left and right, as one pair.
 */
package com.eldanex.qiqi.model;

public class RoomPair extends JsonBean {
    private static final long serialVersionUID = -6427437945036397779L;
    public RoomInfo left;
    public RoomInfo right;

    /**
     * Counts 1 when right is null and 2 otherwise, without checking left.
     */
    public int getCount() {
        return (right == null) ? 1 : 2;
    }

    /**
     * Index 0 gives left; any other index gives right.
     */
    public RoomInfo getRoomAt(int index) {
        return (index == 0) ? left : right;
    }
}
