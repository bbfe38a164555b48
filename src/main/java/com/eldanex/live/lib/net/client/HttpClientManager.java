package com.eldanex.live.lib.net.client;

import okhttp3.OkHttpClient;

/**
 * The one HTTP client of the live library, shared by all its requests.
 */
public class HttpClientManager {

	private static HttpClientManager instance;

	private final OkHttpClient client = new OkHttpClient();

	public static synchronized HttpClientManager getInstance() {
		if (instance == null) {
			instance = new HttpClientManager();
		}
		return instance;
	}

	public OkHttpClient getClient() {
		return client;
	}
}
