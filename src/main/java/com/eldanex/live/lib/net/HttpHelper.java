/*
 * Builds and queues HTTP requests. get and post fill a pooled HttpRequest with the URL, method and
 * headers. They merge in common parameters from the config in HttpConfigHolder and add a random
 * "r" parameter. The request is then wrapped in an HttpTask and posted to the stats Dispatcher.
 * They use zero retries and return the request's id.
 */
package com.eldanex.live.lib.net;

import com.eldanex.live.lib.net.http.HttpCallback;
import com.eldanex.live.lib.net.http.HttpConstants;
import com.eldanex.live.lib.net.http.HttpRequest;
import com.eldanex.live.lib.net.http.HttpTask;
import com.eldanex.live.stats.Dispatcher;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class HttpHelper {

	protected static int request(String url, HttpConstants.HttpMethod method, Map<String, String> params,
			Map<String, String> headers, HttpCallback callback, int retryCount) {
		HttpRequest request = HttpRequest.obtain();
		request.setmUrl(url);
		request.setMethod(method);
		request.setHeaders(headers);

        HashMap<String, String> commonParams = null;
        // With no registered config an empty map is used, so the request never gets null common
        // params.
        HttpConfig config = HttpConfigHolder.getInstance().getHttpConfig();
        if (config != null) {
            commonParams = config.getCommonParams();
        } else {
            commonParams = new HashMap<String, String>();
        }
		request.setCommonParams(commonParams);

        // A null params map is replaced with a new one; a caller's non-null map has "r" put into
        // it directly.
        if (params == null) {
            params = new HashMap<String, String>();
        }
		//添加随机数
		params.put("r", randomString());
		if (params != null) {
            ParamsHelper.apply(params, commonParams);
		}
		
		request.setParams(params);
		HttpTask task = HttpTask.create(request, callback, retryCount);
		enqueue(task);

		return request.getRequestId();
	}

	protected static int request(String url, HttpConstants.HttpMethod method, Map<String, String> params,
			Map<String, String> headers, HttpCallback callback) {
		return request(url, method, params, headers, callback, 0);
	}

	public static int get(String url, Map<String, String> params, Map<String, String> headers,
			HttpCallback callback) {
		return request(url, HttpConstants.HttpMethod.GET, params, headers, callback);
	}

	public static int post(String url, Map<String, String> params, Map<String, String> headers,
			HttpCallback callback) {
		return request(url, HttpConstants.HttpMethod.POST, params, headers, callback);
	}

	private static void enqueue(HttpTask task) {
		Dispatcher.getInstance().post(task);
	}
	//加上一个随机数：由4~9个随机小写字母组成的随机字符串
	public static String randomString() {
		// Seeded with the current time in milliseconds; nextInt(10) yields 0 to 9, and raising
		// values below 4 to 4 gives lengths of 4 to 9.
		Random random = new Random(System.currentTimeMillis());
		int length = random.nextInt(10);
		if (length < 4) {
			length = 4;
		}
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < length; i++) {
            // 97 is 'a' in ASCII, so nextInt(26) + 97 picks a letter from a to z.
            builder.append(((char) (random.nextInt(26) + 97)));
		}
		return builder.toString();
	}
}
