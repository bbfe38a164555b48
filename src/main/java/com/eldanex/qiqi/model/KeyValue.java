/*
 * Plain mutable holder for one key and its string value.
 */
package com.eldanex.qiqi.model;

public class KeyValue {
	public String key;
	public String value;
}
