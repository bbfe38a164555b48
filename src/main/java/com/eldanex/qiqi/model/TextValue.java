/*
 * Wraps one string value given at construction.
 */
package com.eldanex.qiqi.model;

public class TextValue {

    public String value;


    public TextValue(String str) {
        value = str;
    }

    public String getValue() {
        return value;
    }
}
