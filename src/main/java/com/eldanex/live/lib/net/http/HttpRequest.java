package com.eldanex.live.lib.net.http;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * What one request sends: url, method, headers, the common parameters and its own parameters.
 * Each request gets an id of its own, counted from 1.
 */
public class HttpRequest {

	private static final AtomicInteger lastId = new AtomicInteger();

	private final int requestId = lastId.incrementAndGet();
	private String mUrl;
	private HttpConstants.HttpMethod method = HttpConstants.HttpMethod.GET;
	private Map<String, String> headers;
	private Map<String, String> commonParams;
	private Map<String, String> params;

	public static HttpRequest obtain() {
		return new HttpRequest();
	}

	public int getRequestId() {
		return requestId;
	}

	public String getmUrl() {
		return mUrl;
	}

	public void setmUrl(String url) {
		mUrl = url;
	}

	public HttpConstants.HttpMethod getMethod() {
		return method;
	}

	public void setMethod(HttpConstants.HttpMethod method) {
		this.method = method;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public void setHeaders(Map<String, String> headers) {
		this.headers = headers;
	}

	/** The common parameters are sent as headers too. */
	public Map<String, String> getCommonParams() {
		return commonParams;
	}

	public void setCommonParams(Map<String, String> commonParams) {
		this.commonParams = commonParams;
	}

	public Map<String, String> getParams() {
		return params;
	}

	public void setParams(Map<String, String> params) {
		this.params = params;
	}
}
