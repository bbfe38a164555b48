/*
 * Describes one outgoing request and travels inside its ResponseItem back to
 * BaseRequest.onResponse.
 */
package com.eldanex.modules.net;

import java.io.Serializable;

public class RequestItem implements Serializable {
	public enum RequestMethod {
		get, post,
	}

    private static final long serialVersionUID = 1815758707628124121L;

	public RequestMethod method = RequestMethod.get;
    public String url;
    public ParamMap params;
    public int successWhat;
    public int failWhat;
    /**
     * Assigned by BaseRequest after NetManager has queued the request.
     */
    public Integer requestId;
    public boolean retry;
    /**
     * Set when the item is built, and onResponse measures delay from here.
     */
    public long timestamp = System.currentTimeMillis();
    public String tag;
    public boolean useCache;
    public int delay = 0;

    public String cacheKey;
}
