package com.eldanex.live.lib.net.util;

import org.apache.http.message.BasicNameValuePair;

/**
 * One name and value of a request's query or form.
 */
public class Param extends BasicNameValuePair {

	public Param(String name, String value) {
		super(name, value);
	}
}
