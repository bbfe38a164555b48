/*
 * A title and content pair with public fields and no parsing constructor.
 */
package com.eldanex.qiqi.model;

public class PairBean extends JsonBean {
    public static final long serialVersionUID = 1L;

    public String title;
    public String content;
}
