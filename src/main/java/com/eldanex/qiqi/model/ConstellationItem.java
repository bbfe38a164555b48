package com.eldanex.qiqi.model;

/**
 * A star sign as the profile offers it: its id and name.
 */
public class ConstellationItem {
    public final String id;
    public final String name;

    public ConstellationItem(String id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
