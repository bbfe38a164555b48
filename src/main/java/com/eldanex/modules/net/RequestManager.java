package com.eldanex.modules.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley request queue, made by init from the Application. Requests are tagged so
 * that a page can cancel its own.
 */
public class RequestManager {
	private static final RequestManager instance = new RequestManager();
	private RequestQueue requestQueue;

	private RequestManager() {
	}

	public static RequestManager getInstance() {
		return instance;
	}

	public synchronized void init(Context context) {
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
	}

	public void addToRequestQueue(Request<?> request, String tag) {
		request.setTag(tag);
		requestQueue.add(request);
	}

	public void cancelAll(String tag) {
		if (requestQueue != null) {
			requestQueue.cancelAll(tag);
		}
	}
}
