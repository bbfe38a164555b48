/*
 * Base for request classes. It builds a RequestItem, hands it to NetManager as a GET or POST, and
 * later receives the filled ResponseItem in onResponse. onResponse may fall back to the cache,
 * parses the JSON body through parseCustom, extractContent and the subclass's parseData, and then
 * posts one Message to the shared EventManager handler. On success that message uses successWhat
 * with the parsed objects; on failure it uses failWhat with state, message and request id. All
 * instances share one static handler and one id counter, and each instance stamps its own tag on
 * the requests it sends.
 */
package com.eldanex.modules.net;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.eldanex.modules.event.EventManager;
import com.eldanex.modules.util.Logger2;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRequest {
	private String tag = null;

	/**
	 * Read once when the class loads, so the EventManager singleton and its handler exist before
	 * any request is built.
	 */
	private static Handler handler = EventManager.getInstance().getHandler();

	/**
	 * Ids start at 1 and grow across all instances, and getAndIncrement keeps them distinct when
	 * requests start on several threads.
	 */
	private static final AtomicInteger requestIds = new AtomicInteger(1);

	/**
	 * Optional hook that parseResponse calls after parseMessage, only when the body does not parse
	 * as a success; its return value is ignored.
	 */
	public ResponseParser parser = null;

	public BaseRequest(String tag) {
		this.tag = tag;
	}

	/**
	 * Routes the item to NetManager by its method, then numbers the item and returns that id. The
	 * id is written only after requestGet or requestPost has returned.
	 */
	private final int dispatch(final RequestItem item, final boolean useCache,
			int retryLimit, int retryDuration) {
		switch (item.method) {
		case get:
			NetManager.getInstance().requestGet(item, tag, this,
					retryLimit, retryDuration);
			break;
		case post:
			NetManager.getInstance().requestPost(item, tag, this,
					retryLimit, retryDuration);
			break;
		}
		item.requestId = requestIds.getAndIncrement();
		return item.requestId;
	}

	/**
	 * GET with no retries and a 15000 ms timeout per attempt.
	 */
	public int get(String url, ParamMap params, int successWhat,
				int failWhat, boolean useCache, int duration) {
		return enqueue(url, params, successWhat, failWhat, useCache, duration, 0, 15000,
				false);
	}

	/**
	 * A duration of 0 sends the success message as soon as the response is handled.
	 */
	public int get(String url, ParamMap params, int successWhat,
                   int failWhat, boolean useCache) {
		return get(url, params,
				successWhat, failWhat, useCache, 0);
	}

	/**
	 * Builds a GET item, since get is the default method. useCache is stored as retry, which turns
	 * on both saving a good reply to the cache and falling back to the cache on failure. duration
	 * becomes delay, the minimum time in ms from building the item to sending the success message.
	 */
	public int enqueue(String url, ParamMap params, int successWhat,
					int failWhat, boolean useCache, int duration,
					int retryLimit, int retryDuration, boolean highPriority) {
		RequestItem item = new RequestItem();
		item.url = url;
		item.params = params;
		item.successWhat = successWhat;
		item.failWhat = failWhat;
		item.tag = tag;
		item.retry = useCache;
		item.delay = duration;
		return dispatch(item, false, retryLimit, retryDuration);
	}

	/**
	 * POST with no retries and a 15000 ms timeout per attempt.
	 */
	public int post(String url, ParamMap params, int successWhat,
			int failWhat, boolean useCache, int duration) {
		return post(url, params, successWhat, failWhat, useCache, duration, 0,
				15000);
	}

	public int post(String url, ParamMap params, int successWhat,
                    int failWhat, boolean useCache) {
		return post(url, params, successWhat, failWhat, useCache, 0);
	}

	/**
	 * retry and useCache keep their default of false here, so onResponse neither stores nor loads
	 * the cache for POST replies.
	 */
	public int post(String url, ParamMap params, int successWhat,
			int failWhat, boolean useCache, int duration, int retryLimit,
			int retryDuration) {
		RequestItem item = new RequestItem();
		item.url = url;
		item.params = params;
		item.successWhat = successWhat;
		item.tag = tag;
		item.failWhat = failWhat;
		item.method = RequestItem.RequestMethod.post;
		item.delay = duration;
		return dispatch(item, false, retryLimit, retryDuration);
	}

	/**
	 * Static, so callers can cancel by tag without an instance; each instance stamps its
	 * constructor tag on every request it sends.
	 */
	public static void cancel(String tag) {
		NetManager.getInstance().cancel(tag);
	}

	/**
	 * Replaces responseData with the cached text for the request's cacheKey. Only a hit marks the
	 * item as successful and fromCache; a miss leaves state unchanged and responseData null.
	 */
	private void loadFromCache(final ResponseItem item) {
		item.responseData = CacheManager.getInstance().load(
				item.request.cacheKey);
		if (item.responseData != null) {
			item.state = 0;
			item.fromCache = true;
		}
	}

	/**
	 * Returns the parsed objects or null. Any exception, such as a body that is not a JSON object
	 * or a non-numeric state, sets state to -1 so that onResponse reports failure.
	 */
	private Object[] parseResponse(final ResponseItem item) {
		Object[] objs = null;
		try {
			if (item != null && item.responseData != null) {
				JSONObject json = new JSONObject(item.responseData);
				if (json != null) {
					objs = parseCustom(item, json);
					if (objs == null) {
						JSONObject content = extractContent(item, json);
						if (item.state == 0 && content != null) {
							objs = parseData(item, content);
							// Only a live reply is saved, off the calling thread; cache hits are
							// skipped so they are not written back.
							if (item.request != null && item.request.retry
									&& !item.fromCache) {
								// we should store responseData to cache when
								// parseData correct
								AsyncTaskExecutor.execute(new Runnable() {
									@Override
									public void run() {
										CacheManager.getInstance()
												.store(item.request.cacheKey,
														item.responseData);
									}
								});
							}
						} else {
							// For a failure or missing content, the server's message text is
							// copied so that onResponse can report it.
							parseMessage(item, json);
							if (parser != null) {
								parser.parse(item, content);
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			Logger2.logException(e);
			item.state = -1;
		} catch (Exception e) {
			Logger2.logException(e);
			item.state = -1;
		}

		return objs;
	}

	/**
	 * Override to parse the whole body yourself. A non-null result skips extractContent and
	 * parseData, and state stays 0, so the result is sent as a success.
	 */
	protected Object[] parseCustom(final ResponseItem item, JSONObject json)
			throws JSONException {
		return null;
	}

	/**
	 * Called by NetManager's Volley listeners for both success and error. The order is: preload
	 * from the cache when useCache is set, then fall back to the cache on a transport error when
	 * retry is set, then parse, with one cache-based retry when a live reply parses as a failure.
	 * Exactly one message is then posted to the shared handler.
	 */
	public final void onResponse(final ResponseItem item) {
		Object[] objs = null;
		if (item != null && item.request != null) {
            Logger2.log("BaseRequest", "requestCallback item.state = " + item.state + ",  " + item.request.url +
                    "(" + (item.request.params == null ? null : item.request.params.toString()) + "), requestID " + item.request.requestId + " item.responseData=" + item.responseData);

			if (item.request.useCache) {
				loadFromCache(item);
			}

			// A transport error, whose state was set by NetManager, is replaced by the cached
			// reply when retry is on.
			if (item.state != 0) {
				if (item.request.retry) {
					loadFromCache(item);
				}
			}

			if (item.state == 0
					&& item.responseData != null) {
				objs = parseResponse(item);
				// fromCache stops a cache hit that parsed as a failure from being reloaded and
				// parsed again.
				if (item.state != 0
						&& item.request.retry && !item.fromCache) {
					loadFromCache(item);
					objs = parseResponse(item);
				}
			}
			if (item.state == 0) {
				// obtainMessage puts objs in msg.obj, and MethodInvoker spreads that array as the
				// subscriber's arguments.
				Message msg = handler.obtainMessage(item.request.successWhat,
						objs);
				// delay counts from when the request was built. With a delay of 500 and the reply
				// handled 200 ms after timestamp, the message waits 300 ms; if it is handled after
				// 700 ms, the message goes at once.
				if (item.request.delay > 0) {
					long delayMillis = item.request.delay
							- (System.currentTimeMillis() - item.request.timestamp);
					if (delayMillis > 0) {
						handler.sendMessageDelayed(msg, delayMillis);
					} else {
						handler.sendMessage(msg);
					}
				} else {
					handler.sendMessage(msg);
				}
			} else {
				// Failure subscribers receive (state, message, requestId), and an empty message is
				// first replaced by a fixed default text.
				fillDefaultMessage(item);
				objs = new Object[] { item.state, item.message,
						item.request.requestId };
				Message msg = handler.obtainMessage(item.request.failWhat, objs);
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * "message" takes priority over "msg"; with neither key, item.message keeps its earlier value.
	 */
	public void parseMessage(ResponseItem item, JSONObject json)
			throws JSONException {
		if (json.has("message"))
			item.message = json.get("message").toString();
		else if (json.has("msg"))
			item.message = json.get("msg").toString();
	}

	/**
	 * Reads the numeric "state", which defaults to -1 when missing. With state 0 and a "content"
	 * key, it returns that object, where an empty string yields an empty object, and copies
	 * non-empty paging fields from content.page into item. Otherwise it returns the whole body.
	 */
	protected JSONObject extractContent(ResponseItem item, JSONObject json)
			throws JSONException {
		item.state = -1;
		if (json.has("state")) {
			item.state = Integer.parseInt(json.get("state").toString());
		}
		JSONObject contentObj = null;
		if (item.state == 0 && json.has("content")) {
			if (TextUtils.isEmpty(json.getString("content"))) {
				contentObj = new JSONObject();
			} else {
				contentObj = json.getJSONObject("content");
			}
			// get page info
			if (contentObj.has("page")) {
				// A paging value that is present but not numeric makes getInt throw, which fails
				// the whole parse with state -1.
				JSONObject pageObj = contentObj.getJSONObject("page");
				if (pageObj.has("page") && !pageObj.getString("page").equals("")) {
					item.page = pageObj.getInt("page");
				}
				if (pageObj.has("totalPage")
						&& !pageObj.getString("totalPage").equals("")) {
					item.totalPage = pageObj.getInt("totalPage");
				}
				if (pageObj.has("pageSize")
						&& !pageObj.getString("pageSize").equals("")) {
					item.pageSize = pageObj.getInt("pageSize");
				}
				if (pageObj.has("totalNum")
						&& !pageObj.getString("totalNum").equals("")) {
					item.totalNum = pageObj.getInt("totalNum");
				}
			}
		} else {
			contentObj = json;
		}
		return contentObj;
	}

	/**
	 * Leaves any server or transport message alone and fills only an empty one: a fixed success
	 * text for state 0 and a fixed failure text for every other state.
	 */
	private void fillDefaultMessage(ResponseItem item) {
		if (item != null && TextUtils.isEmpty(item.message)) {
			switch (item.state) {
			case 0:
				item.message = "请求成功";
				break;
			default:
				item.message = "请求失败，请稍后重试";
				break;
			}
		}
	}

	/**
	 * Subclasses turn the content object into the arguments for the successWhat subscriber; any
	 * exception thrown here becomes state -1.
	 */
	public abstract Object[] parseData(final ResponseItem item, JSONObject json)
			throws JSONException;

	/**
	 * These getters never throw. A null object, a missing key or a wrong type is logged and yields
	 * the default: false, 0, "" or null.
	 */
	public boolean getBoolean(JSONObject json, String name, boolean defaultValue) {
		boolean value = defaultValue;
		try {
			if (json != null && json.has(name)) {
				value = json.getBoolean(name);
			}
		} catch (JSONException e) {
			Logger2.logException(e);
		} catch (Exception e) {
			Logger2.logException(e);
		}
		return value;
	}

	public boolean getBoolean(JSONObject json, String name) {
		return getBoolean(json, name, false);
	}

	public int getInt(JSONObject json, String name) {
		int value = 0;
		try {
			if (json != null && json.has(name)) {
				value = json.getInt(name);
			}
		} catch (JSONException e) {
			Logger2.logException(e);
		} catch (Exception e) {
			Logger2.logException(e);
		}
		return value;
	}

	public long getLong(JSONObject json, String name) {
		long value = 0;
		try {
			if (json != null && json.has(name)) {
				value = json.getLong(name);
			}
		} catch (JSONException e) {
			Logger2.logException(e);
		} catch (Exception e) {
			Logger2.logException(e);
		}
		return value;
	}

	/**
	 * A value whose string form is "null" comes back as "".
	 */
	public String getString(JSONObject json, String name) {
		String value = "";
		try {
			if (json != null && json.has(name)) {
				value = json.getString(name).equals("null") ? "" : json
						.getString(name);
			}
		} catch (JSONException e) {
			Logger2.logException(e);
		} catch (Exception e) {
			Logger2.logException(e);
		}
		return value;
	}

	public JSONArray getJSONArray(JSONObject json, String name) {
		JSONArray values = null;
		try {
			if (json != null && json.has(name)) {
				values = json.getJSONArray(name);
			}
		} catch (JSONException e) {
			Logger2.logException(e);
		} catch (Exception e) {
			Logger2.logException(e);
		}
		return values;
	}

	public JSONObject getJSONObject(JSONObject json, String name) {
		JSONObject value = null;
		try {
			if (json != null && json.has(name)) {
				value = json.getJSONObject(name);
			}
		} catch (JSONException e) {
			Logger2.logException(e);
		} catch (Exception e) {
			Logger2.logException(e);
		}
		return value;
	}

	public interface ResponseParser {
		public Object[] parse(final ResponseItem item, JSONObject json)
				throws JSONException;
	}
}
