/*
 * Wraps one mutable string, readable through the field or getValue.
 */
package com.eldanex.qiqi.model;

public class ValueHolder {
	public String value;

	public ValueHolder(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

}
