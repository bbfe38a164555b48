package com.eldanex.live.lib.net.http;

/**
 * Receives the outcome of one request; called on the thread that ran the request.
 */
public interface HttpCallback {

	/** The reply's body. */
	void onSuccess(String response);

	/** No usable reply; code is one of HttpConstants' error codes. */
	void onFailure(int code, String message);
}
