/*
 * Plain mutable pair of two strings set through the constructor.
 */
package com.eldanex.qiqi.model;

public class StringPair {
    public String first;
    public String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

}
