/*
 * Immutable pair of an integer code and the label that names it, both set once in the constructor.
 */
package com.eldanex.qiqi.model;

/**
 * 用于保存带有含义的整数代码
 */

public class LabeledCode {

    private int code;
    private String label;

    public LabeledCode(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public int getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }
}
