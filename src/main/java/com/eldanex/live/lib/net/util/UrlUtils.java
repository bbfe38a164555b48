package com.eldanex.live.lib.net.util;

import org.apache.http.client.utils.URLEncodedUtils;

import java.util.List;

/**
 * Builds request urls.
 */
public class UrlUtils {

	/**
	 * The url with the parameters appended to its query, UTF-8 form-encoded.
	 */
	public static String buildUrl(String url, List<Param> params) {
		if (params == null || params.isEmpty()) {
			return url;
		}
		return url + (url.indexOf('?') < 0 ? '?' : '&') + URLEncodedUtils.format(params, "UTF-8");
	}
}
