package com.eldanex.live.lib.net.http;

import com.eldanex.live.lib.dispatch.MessageDispatcher;
import com.eldanex.live.lib.net.callback.HttpCallback;
import com.eldanex.live.lib.util.Logger2;

import org.json.JSONObject;

/**
 * A reply of the live API, which is also the callback of its request. The reply is the envelope
 * {"state": code, "msg": message, "content": {...}}: state 0 is success, and then parse reads
 * the content. Success or not, the model is posted through MessageDispatcher when the request
 * ends, so its subscribers receive it.
 */
public abstract class BaseModel implements HttpCallback<JSONObject> {

	private int code = HttpConstants.ERROR_NETWORK;
	private String message = "";
	private Object tag;

	/** Reads this model's own fields from the reply's content. */
	public abstract void parse(JSONObject content) throws Exception;

	/** Whether the reply may be kept for later; every model may, unless it says otherwise. */
	protected boolean isCacheable() {
		return true;
	}

	@Override
	public void onSuccess(String response) {
		try {
			JSONObject json = new JSONObject(response);
			code = json.optInt("state", HttpConstants.ERROR_PARSE);
			message = json.optString("msg");
			if (code == 0) {
				JSONObject content = json.optJSONObject("content");
				parse(content == null ? new JSONObject() : content);
			}
		} catch (Exception e) {
			Logger2.error("BaseModel", getClass().getSimpleName() + " parse " + response, e);
			code = HttpConstants.ERROR_PARSE;
			message = String.valueOf(e.getMessage());
		}
		MessageDispatcher.getInstance().post(this);
	}

	@Override
	public void onFailure(int code, String message) {
		this.code = code;
		this.message = String.valueOf(message);
		MessageDispatcher.getInstance().post(this);
	}

	public boolean isSuccess() {
		return code == 0;
	}

	public boolean isValid() {
		return isSuccess();
	}

	public int getCode() {
		return code;
	}

	public int getErrorCode() {
		return code;
	}

	public int getStatusCode() {
		return code;
	}

	public int getStatus() {
		return code;
	}

	public int getState() {
		return code;
	}

	public int getType() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public String getErrorMessage() {
		return message;
	}

	public String getError() {
		return message;
	}

	public boolean hasMessage() {
		return message.length() > 0;
	}

	@Override
	public void setTag(Object tag) {
		this.tag = tag;
	}

	@Override
	public Object getTag() {
		return tag;
	}
}
