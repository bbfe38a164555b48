/*
 * Parses JSON into a given class with one shared default Gson instance, and returns null instead
 * of throwing on bad input.
 */
package com.eldanex.live.sdk.support;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class JsonParser {

	private static Gson gson;

	static {
		GsonBuilder gsonBuilder = new GsonBuilder();
		gson = gsonBuilder.create();
	}

	public static <T> T fromJson(String json, Class<T> clazz) {
		T result = null;
		try {
			result = gson.fromJson(json, clazz);
		} catch (Exception e) {
			// ignore
		}
		return result;
	}
	
}
