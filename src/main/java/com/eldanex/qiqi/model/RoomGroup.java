/*
 * UI state for one room group: its member list, count fields, and selection, expansion and load
 * flags.
 */
package com.eldanex.qiqi.model;

import java.util.ArrayList;

public class RoomGroup {
    public final ArrayList<ChatUser> members = new ArrayList<ChatUser>();
    public boolean selected = false;
    public boolean expanded = false;
    public boolean loaded = false;
    public int id;
    public int total;
    public int count;

    /**
     * A single static list shared by the whole process; ArrayList is not synchronized.
     */
    public static final ArrayList<RoomGroup> groups = new ArrayList<RoomGroup>();

}
