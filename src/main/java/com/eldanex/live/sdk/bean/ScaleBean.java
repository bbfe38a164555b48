/*
 * A plain holder for a count and a float scale, with no parsing.
 */
package com.eldanex.live.sdk.bean;

/**
 * 缩放比例Bean
 * 
 */
public class ScaleBean {

    public ScaleBean() {
        super();
    }

    public int   count;
    public float scale;
}
