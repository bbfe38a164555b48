package com.eldanex.live.lib.net.url;

import com.eldanex.live.lib.net.util.Param;

/**
 * One name and value of a url's query.
 */
public class QueryParam extends Param {

	public QueryParam(String name, String value) {
		super(name, value);
	}
}
