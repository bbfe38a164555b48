/*
 * Turns an HttpRequest into an OkHttp request anew on each attempt and runs it on the shared
 * client, blocking the calling thread. POST sends the parameters as a form body and GET appends
 * them to the url's query; common parameters and then headers become HTTP headers. cancel may come
 * from another thread and reaches run through the canceled flag and the current call.
 */
package com.eldanex.live.lib.net.http;

import com.eldanex.live.lib.net.client.HttpClientManager;
import com.eldanex.live.lib.net.request.RequestManager;
import com.eldanex.live.lib.net.util.Param;
import com.eldanex.live.lib.net.util.UrlUtils;
import com.eldanex.live.lib.util.Logger2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One request on its way: RequestManager runs it when it is dispatched. A request that gets no
 * reply is tried again, retryCount more times, before the callback hears of the failure.
 */
public class HttpTask {

	private final HttpRequest request;
	private final HttpCallback callback;
	private final int retryCount;
	/**
	 * Written by cancel and read by run on different threads, so both are volatile.
	 */
	private volatile boolean canceled;
	private volatile Call call;

	private HttpTask(HttpRequest request, HttpCallback callback, int retryCount) {
		this.request = request;
		this.callback = callback;
		this.retryCount = retryCount;
	}

	/**
	 * The task is known to RequestManager from here on, so cancelAll reaches it.
	 */
	public static HttpTask create(HttpRequest request, HttpCallback callback, int retryCount) {
		HttpTask task = new HttpTask(request, callback, retryCount);
		RequestManager.getInstance().add(task);
		return task;
	}

	public HttpRequest getRequest() {
		return request;
	}

	/**
	 * Sends the request and tells the callback; nothing is told once the task is canceled.
	 */
	public void run() {
		String failure = null;
		// With retryCount 2 the attempts are 0, 1 and 2, three tries in all; a cancel between
		// attempts ends the loop.
		for (int attempt = 0; attempt <= retryCount && !canceled; attempt++) {
			try {
				call = HttpClientManager.getInstance().getClient().newCall(buildRequest());
				Response response = call.execute();
				try {
					if (response.isSuccessful()) {
						// The body is read before the finally closes the response, and success
						// returns without reaching onFailure.
						String body = response.body().string();
						if (!canceled && callback != null) {
							callback.onSuccess(body);
						}
						return;
					}
					// A non-2xx status counts as a failed attempt and is retried like an
					// IOException.
					failure = "HTTP " + response.code();
				} finally {
					response.close();
				}
			} catch (IOException e) {
				failure = e.toString();
			}
			Logger2.info("HttpTask", request.getmUrl() + " attempt " + (attempt + 1) + ": " + failure);
		}
		// failure holds the last attempt's reason; with a negative retryCount no attempt runs and
		// it stays null.
		if (!canceled && callback != null) {
			callback.onFailure(HttpConstants.ERROR_NETWORK, failure);
		}
	}

	public void cancel() {
		canceled = true;
		// Read once so the null check and cancel act on the same call even if run replaces it
		// meanwhile.
		Call running = call;
		if (running != null) {
			running.cancel();
		}
	}

	private Request buildRequest() {
		List<Param> params = new ArrayList<Param>();
		if (request.getParams() != null) {
			for (Map.Entry<String, String> entry : request.getParams().entrySet()) {
				params.add(new Param(entry.getKey(), entry.getValue()));
			}
		}
		Request.Builder builder = new Request.Builder();
		if (request.getMethod() == HttpConstants.HttpMethod.POST) {
			FormBody.Builder form = new FormBody.Builder();
			for (Param param : params) {
				form.add(param.getName(), String.valueOf(param.getValue()));
			}
			builder.url(request.getmUrl()).post(form.build());
		} else {
			builder.url(UrlUtils.buildUrl(request.getmUrl(), params));
		}
		// header replaces any earlier value of the same name, so a key in both maps is sent with
		// the value from getHeaders.
		addHeaders(builder, request.getCommonParams());
		addHeaders(builder, request.getHeaders());
		return builder.build();
	}

	private static void addHeaders(Request.Builder builder, Map<String, String> headers) {
		if (headers != null) {
			for (Map.Entry<String, String> entry : headers.entrySet()) {
				builder.header(entry.getKey(), String.valueOf(entry.getValue()));
			}
		}
	}
}
