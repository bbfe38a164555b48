package com.eldanex.live.lib.net.http;

/**
 * Constants of the live library's HTTP requests.
 */
public class HttpConstants {

	public enum HttpMethod {
		GET, POST
	}

	/** Code of a request that got no reply: no connection, a timeout or an HTTP error status. */
	public static final int ERROR_NETWORK = -1;

	/** Code of a reply that is not the expected JSON. */
	public static final int ERROR_PARSE = -2;
}
