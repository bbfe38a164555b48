package com.eldanex.live.lib.net.url;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the query of a url.
 */
public class UrlQueryParser {

	/**
	 * The decoded names and values of the uri's query, in order; charset null means UTF-8.
	 */
	public static List<QueryParam> parse(URI uri, String charset) {
		List<QueryParam> result = new ArrayList<QueryParam>();
		for (NameValuePair pair : URLEncodedUtils.parse(uri, charset == null ? "UTF-8" : charset)) {
			result.add(new QueryParam(pair.getName(), pair.getValue()));
		}
		return result;
	}
}
