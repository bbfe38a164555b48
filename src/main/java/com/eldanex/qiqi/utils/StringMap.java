/*
 * String-to-String HashMap built with a given initial capacity.
 */
package com.eldanex.qiqi.utils;

import java.util.HashMap;

/**
 * HashMap
 * 
 */
class StringMap extends HashMap<String, String> {
	private static final long serialVersionUID = 1L;

	public StringMap(int p_capacity) {
		super(p_capacity);
	}
}
