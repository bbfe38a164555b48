package com.eldanex.live.lib.net.callback;

/**
 * A request callback that reads its reply into a T and carries a caller's tag, which tells apart
 * replies that arrive on the same callback type.
 */
public interface HttpCallback<T> extends com.eldanex.live.lib.net.http.HttpCallback {

	void setTag(Object tag);

	Object getTag();
}
