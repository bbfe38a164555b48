/*
 * Builds one stats event from subclass-supplied common parameters plus per-event fields, and sends
 * it as a fire-and-forget GET. report starts from a fresh getCommonParams map, adds action, city,
 * num and v1 to v4, logs it and passes it to send. send flattens the map into a query-parameter
 * list through buildBody, and buildRequest appends that list to the URL. buildRequest also copies
 * a second getCommonParams call into headers. Responses are closed and failures are dropped, so
 * callers never learn the outcome.
 */
package com.eldanex.live.sdk.stats;

import android.text.TextUtils;

import com.eldanex.live.lib.net.client.HttpClientManager;
import com.eldanex.live.lib.net.http.HttpConstants;
import com.eldanex.live.lib.net.util.Param;
import com.eldanex.live.lib.net.util.UrlUtils;
import com.eldanex.live.sdk.LiveSDKManager;
import com.eldanex.live.sdk.support.RoomLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public abstract class AbstractReporter {

	/**
	 * report and send never read this field; each call asks getCommonParams for a new map instead.
	 */
	public Map<String, String> params = new HashMap<String, String>();
	public static String TAG = "RecordRequest";

	public AbstractReporter() {

	}

	/**
	 * type picks v4: 0 gives "success", 1 gives "fail" and 2 gives an empty value. Any other value
	 * leaves v4 out of the map. A null v3 is sent as the text "null" because of the string
	 * concatenation.
	 */
	public void report(String action, String v3, int type) {
		Map<String, String> myParams = getCommonParams();
		myParams.put("action", action);
		myParams.put("city", String.valueOf(LiveSDKManager.getInstance().getUserSign()));
		myParams.put("num", String.valueOf(1));
		myParams.put("v1", "");
		myParams.put("v2", "");
		myParams.put("v3", v3 + "");
		if (type == 0)
			myParams.put("v4", "success");
		else if (type == 1)
			myParams.put("v4", "fail");
		else if (type == 2)
			myParams.put("v4", "");

        if (null != v3) {
            RoomLogger.logDebugTag(TAG, "V3:" + v3);
        }
		RoomLogger.logDebugTag(TAG, "params:" + myParams.toString());

		send(myParams);
	}

	// 以GET方式发送，公共参数同时作为请求头
	private void send(Map<String, String> params) {
		final List<Param> urlParams = new ArrayList<>();
		RequestBody body = buildBody(params, urlParams);
		// With GET the form body is built but never attached, and the fields travel only in the
		// query. Headers come from a second getCommonParams call, so they can differ from the
		// query if SDK state changed in between.
		Request.Builder builder = buildRequest(HttpConstants.HttpMethod.GET, "https://p.live.example/p", body, urlParams, getCommonParams());
		OkHttpClient client = HttpClientManager.getInstance().getClient();
		client.newCall(builder.build()).enqueue(new okhttp3.Callback() {
			@Override
			public void onFailure(Call call, IOException e) {

			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// Closing the response frees the connection for reuse, since its body is never
				// read.
				response.close();
			}
		});

	}

	public abstract Map<String, String> getCommonParams();

	private RequestBody buildBody(Map<String, String> bodyParams, List<Param> urlParams) {
		FormBody.Builder builder = new FormBody.Builder();
		Set<String> keys = bodyParams.keySet();
		for (String key : keys) {
			if (!TextUtils.isEmpty(key)) {
				// Empty or null keys are skipped, and null values become the literal "null". The
				// same pair goes into both the form and urlParams.
				String value = bodyParams.get(key) == null ? "null" : bodyParams.get(key);
				builder.add(key, value);
				urlParams.add(new Param(key, value));
			}
		}
		return builder.build();
	}

	private Request.Builder buildRequest(HttpConstants.HttpMethod method, String url, RequestBody body, List<Param> urlParams, Map<String, String> headers) {
		Request.Builder builder = new Request.Builder();
		if (method == HttpConstants.HttpMethod.POST) {
			builder.url(url);
			builder.method("POST", body);
		} else {
			url = UrlUtils.buildUrl(url, urlParams);
			builder.url(url);
			builder.method("GET", null);
		}
		Set<String> keys = headers.keySet();
		for (String key : keys) {
			if (!TextUtils.isEmpty(key)) {
				String value = headers.get(key) == null ? "null" : headers.get(key);
				try {
					// header() replaces any earlier value under the same key.
					builder.header(key, value);
				} catch (IllegalArgumentException e) {
					// Header values must be ASCII; the field is still carried in the query.
					RoomLogger.logDebugTag(TAG, "skip header:" + key);
				}
			}
		}
		return builder;
	}

}
