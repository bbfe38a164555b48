package com.a.a.a;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the HTTP client of android-async-http that the code names by its shortened name
 * (not served under these names), handing on to Apache HttpClient. a(url, params, handler) posts
 * the form with the headers set so far and answers the handler before it returns, on the
 * calling thread.
 */
public class r {

    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private int timeout = 10 * 1000;
    private SSLSocketFactory sslSocketFactory;

    public void setSSLSocketFactory(SSLSocketFactory sslSocketFactory) {
        this.sslSocketFactory = sslSocketFactory;
    }

    /** Sets a header for the following requests. */
    public void a(String name, String value) {
        headers.put(name, value);
    }

    /** Connect and read timeout in ms. */
    public void b(int timeout) {
        this.timeout = timeout;
    }

    /** POSTs the form to url. */
    public void a(String url, n params, d_2 handler) {
        DefaultHttpClient client = new DefaultHttpClient();
        HttpConnectionParams.setConnectionTimeout(client.getParams(), timeout);
        HttpConnectionParams.setSoTimeout(client.getParams(), timeout);
        if (sslSocketFactory != null) {
            client.getConnectionManager().getSchemeRegistry().register(new Scheme("https", sslSocketFactory, 443));
        }
        try {
            HttpPost post = new HttpPost(url);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                post.setHeader(header.getKey(), header.getValue());
            }
            post.setEntity(new UrlEncodedFormEntity(params.fields, "UTF-8"));
            HttpResponse response = client.execute(post);
            int status = response.getStatusLine().getStatusCode();
            byte[] body = response.getEntity() == null ? null : EntityUtils.toByteArray(response.getEntity());
            if (status / 100 == 2) {
                handler.onSuccess(status, response.getAllHeaders(), body);
            } else {
                handler.onFailure(status, response.getAllHeaders(), body, null);
            }
        } catch (Exception e) {
            handler.onFailure(0, null, null, e);
        } finally {
            client.getConnectionManager().shutdown();
        }
    }
}
