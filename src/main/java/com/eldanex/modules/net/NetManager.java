/*
 * Singleton that turns RequestItems into Volley StringRequests and queues them through
 * RequestManager under a tag. GET and POST follow the same path. First the retry settings are
 * clamped. Then a request is built whose success listener stores the body and whose error listener
 * maps the Volley error class to a numeric state and message. Finally the filled ResponseItem goes
 * to the BaseRequest's onResponse. Headers come from the optional HttpConfig, and cancel drops the
 * queued requests carrying a tag.
 */
package com.eldanex.modules.net;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.eldanex.modules.util.Logger2;

import java.util.Map;

public class NetManager {
	private HttpConfig httpConfig;
	
	/**
	 * These are public and non-final so the app can replace the texts; getErrorMessage reads them
	 * each time it runs.
	 */
	public static String msgSuccess = "请求成功";
	public static String msgNetworkError = "联网错误，请检查网络状态。";
	public static String msgTimeout = "连接超时，请重试";
	public static String msgCheckNetwork = "请检查您的网络是否可用";
	
	/**
	 * volatile makes the double-checked lock in getInstance publish a fully built instance.
	 */
	private static volatile NetManager instance;

	public static NetManager getInstance() {
		if (instance == null) {
			synchronized (NetManager.class) {
				if (instance == null) {
					instance = new NetManager();
				}
			}
		}
		return instance;
	}

	private NetManager() {
	}
	
	public void setHttpConfig(HttpConfig httpConfig) {
		this.httpConfig = httpConfig;
	}

	/**
	 * Fetched when the NetManager singleton is built, before any request is made.
	 */
	private RequestManager requestManager = RequestManager.getInstance();

	/**
	 * These values become Volley's initial timeout in ms and its retry count. A retryNums below 0
	 * becomes 0 and a retryMills below 5000 becomes 5000, so (-1, 3000) gives a 5000 ms timeout
	 * with no retries. Unlike requestPost, any exception here is logged and swallowed, and then no
	 * callback arrives for the request.
	 */
	public void requestGet(RequestItem item, String tag,
			BaseRequest callback, int retryNums, int retryMills) {

		try {
			if(retryNums < 0){
				retryNums = 0;
			}
			if(retryMills < 5000){
				retryMills = 5000;
			}
			doGet(item, tag, callback, 
				new DefaultRetryPolicy(retryMills, retryNums, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		} catch (Exception e) {
			Logger2.logException(e);
		}
	}

	/**
	 * A null item or an empty url returns without queueing anything, so onResponse is never called
	 * for it.
	 */
	private void doGet(RequestItem item, String tag,
			final BaseRequest callback, DefaultRetryPolicy retryPolicy) {

		if (item == null || TextUtils.isEmpty(item.url)) {
			return;
		}

		String fullUrl = RequestUrlUtil.buildUrl(item.url, item.params);
		// the reply of this url is what the cache keeps and gives back
		item.cacheKey = fullUrl;
		// state starts at 0 and stays 0 on success, which tells onResponse to parse responseData.
		final ResponseItem result = new ResponseItem();
		result.request = item;
		result.state = 0;

        StringRequest request = new StringRequest(Request.Method.GET, fullUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        result.responseData = response;
                        callback.onResponse(result);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Maps the error class to a state code. An error that matches none of the
                        // classes stays -1, for which getErrorMessage gives an empty message and
                        // BaseRequest later fills in a default.
                        int fallbackCode = -1;

                        if (error instanceof TimeoutError) {
                            fallbackCode = 90002;
                        } else if (error instanceof AuthFailureError) {
                            fallbackCode = 403;
                        } else if (error instanceof ServerError) {
                            fallbackCode = 500;
                        } else if (error instanceof com.android.volley.NetworkError) {
                            fallbackCode = 90003;
                        } else if (error instanceof com.android.volley.ParseError) {
                            fallbackCode = 403;
                        } else if (error instanceof com.android.volley.NoConnectionError) {
                            fallbackCode = 90003;
                        }
                        result.state = fallbackCode;

                        if (fallbackCode != 0) {
                            result.message = getErrorMessage(fallbackCode);
                        }

                        callback.onResponse(result);
                    }
                }) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        // When HttpConfig is set, its headers replace Volley's defaults entirely.
                        if(httpConfig != null){
                            return httpConfig.getHeaders();
                        }else{
                            return super.getHeaders();
                        }
                    }
			// Every request uses normal priority.
			@Override
			public Request.Priority getPriority() {
				return Request.Priority.NORMAL;
			}
		};

		if (retryPolicy != null) {
			request.setRetryPolicy(retryPolicy);
		}

		// The tag lets cancel remove this request later.
		requestManager.addToRequestQueue(request, tag);
	}

	/**
	 * Applies the same clamping as requestGet, but exceptions from building or queueing reach the
	 * caller.
	 */
	public void requestPost(RequestItem item, String tag,
			final BaseRequest callback, int retryNums, int retryMills) {
        Logger2.d("NetManager", "doPost doPost");
		if(retryNums < 0){
			retryNums = 0;
		}
		if(retryMills < 5000){
			retryMills = 5000;
		}
		doPost(item, tag, callback,
			new DefaultRetryPolicy(retryMills, retryNums, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
	}

	/**
	 * Unlike doGet, the url is used as is, params go into the form body through getParams, and
	 * cacheKey is left unset.
	 */
	private void doPost(final RequestItem requestObj,
			final String tag, final BaseRequest callback, DefaultRetryPolicy retryPolicy) {
        Logger2.d("NetManager", "doPost start ");
		if (requestObj == null || TextUtils.isEmpty(requestObj.url)) {
			return;
		}
        Logger2.d("NetManager", "doPost start = " + requestObj.successWhat);
		final ResponseItem result = new ResponseItem();
		result.request = requestObj;
		result.state = 0;

        StringRequest request = new StringRequest(Request.Method.POST, requestObj.url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        result.responseData = response;
                        callback.onResponse(result);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        int fallbackCode = -1;

                        if (error instanceof TimeoutError) {
                            fallbackCode = 90002;
                        } else if (error instanceof AuthFailureError) {
                            fallbackCode = 403;
                        } else if (error instanceof ServerError) {
                            fallbackCode = 500;
                        } else if (error instanceof com.android.volley.NetworkError) {
                            fallbackCode = 90003;
                        } else if (error instanceof com.android.volley.ParseError) {
                            fallbackCode = 403;
                        } else if (error instanceof com.android.volley.NoConnectionError) {
                            fallbackCode = 90003;
                        }
                        result.state = fallbackCode;

                        if (fallbackCode != 0) {
                            result.message = getErrorMessage(fallbackCode);
                        }
                        callback.onResponse(result);
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        // A null map falls back to Volley's default, which sends no form body.
                        if (requestObj.params != null) {
                            return requestObj.params;
                        } else {
                            return super.getParams();
                        }
                    }

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
						if(httpConfig != null){
                            // request type 831 also accepts compressed responses
                            if (requestObj.successWhat == 831){
                                Map<String,String> map = httpConfig.getHeaders();
                                map.put("Accept-Encoding","gzip,deflate");
                                return map;
                            }else{
                                return httpConfig.getHeaders();
                            }
                        }else{
                            return super.getHeaders();
                        }
					}
			@Override
			public Request.Priority getPriority() {
				return Request.Priority.NORMAL;
			}
		};

		if (retryPolicy != null) {
			request.setRetryPolicy(retryPolicy);
		}

		requestManager.addToRequestQueue(request, tag);
        Logger2.d("NetManager","requestItem requestType = " + requestObj.successWhat );
	}

	/**
	 * Cancels every request queued under the tag through RequestManager.
	 */
	public void cancel(String tag) {
		requestManager.cancelAll(tag);
	}

	/**
	 * Codes without a case, including -1, give "". Timeouts arrive here as 90002 and network or
	 * no-connection errors as 90003.
	 */
	private String getErrorMessage(int code) {
		String msg = "";
		switch (code) {
		case 0:
			msg = NetManager.msgSuccess;
			break;
		case 90001:
			msg = NetManager.msgNetworkError;
			break;
		case 90002:
			msg = NetManager.msgTimeout;
			break;
		case 400:
			msg = "语法错误导致请求失败:400";
			break;
		case 401:
			msg = "请求需要验证：401";
			break;
		case 403:
			msg = "服务已经验证但拒绝执行：403";
			break;
		case 404:
			msg = "找不到服务：404";
			break;
		case 500:
			msg = "服务器内部错误：500";
			break;
		case 501:
			msg = "不支持当前服务：501";
			break;
		case 90003:
			msg = NetManager.msgCheckNetwork;
			break;
		default:
			msg = "";
			break;
		}
		return msg;
	}
}
