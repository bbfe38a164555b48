/*
 * String-valued parameter map that goes to RequestUrlUtil.buildUrl for GET and into the form body
 * for POST, with helpers that store numbers as decimal text.
 */
package com.eldanex.modules.net;

import java.util.HashMap;
import java.util.Iterator;

public class ParamMap extends HashMap<String, String> {

	private static final long serialVersionUID = -7419791575624891430L;

	/**
	 * Returns the previous value for the key, or null if there was none.
	 */
	public String putInt(String key, int value) {
		return super.put(key, String.valueOf(value));
	}
	
	public String putLong(String key, long value){
		return super.put(key, String.valueOf(value));
	}

	/**
	 * Produces {key:value,...} in HashMap iteration order with a comma after every entry, for
	 * example {page:1,}; an empty map gives {}.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		Iterator<java.util.Map.Entry<String, String>> iterator = entrySet()
				.iterator();
		builder.append("{");
		while (iterator.hasNext()) {
			Entry<String, String> entry = iterator.next();
			builder.append(entry.getKey() + ":").append(entry.getValue())
					.append(",");
		}
		builder.append("}");
		return builder.toString();
	}
}
