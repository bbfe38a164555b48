/*
 * Appends UTF-8 encoded query parameters to a URL and keeps any query it already has.
 */
package com.eldanex.modules.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * A GET url: the parameters follow the path as key=value pairs, UTF-8 url-encoded.
 */
public class RequestUrlUtil {

	public static String buildUrl(String url, Map<String, String> params) {
		if (params == null || params.isEmpty()) {
			return url;
		}
		StringBuilder builder = new StringBuilder(url);
		// A URL that already holds '?' gets '&' first. For example, buildUrl("/a?x=1", {k: "a b"})
		// gives "/a?x=1&k=a+b", and a null value gives "k=".
		char separator = url.indexOf('?') < 0 ? '?' : '&';
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				String value = entry.getValue() == null ? "" : entry.getValue();
				builder.append(separator).append(URLEncoder.encode(entry.getKey(), "UTF-8"))
						.append('=').append(URLEncoder.encode(value, "UTF-8"));
				separator = '&';
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return builder.toString();
	}
}
