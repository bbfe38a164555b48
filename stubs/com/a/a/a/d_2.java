package com.a.a.a;

import org.apache.http.Header;

/**
 * Stand-in for the response handler of the async HTTP client that the code names by its
 * shortened name (android-async-http, not served under these names): success for a 2xx reply,
 * failure for any other reply or when no reply came.
 */
public abstract class d_2 {

    public abstract void onSuccess(int statusCode, Header[] headers, byte[] body);

    public abstract void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error);
}
