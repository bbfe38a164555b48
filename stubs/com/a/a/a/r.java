package com.a.a.a;

import org.apache.http.NameValuePair;
import org.apache.http.conn.ssl.SSLSocketFactory;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import standin.http.HttpReply;

/**
 * Stand-in for the HTTP client of android-async-http that the code names by its shortened name
 * (not served under these names), handing on to HttpURLConnection. a(url, params, handler) posts
 * the form with the headers set so far and answers the handler before it returns, on the
 * calling thread. HttpsURLConnection checks the platform's trusted certificates and the host
 * name itself, which is what the socket factory handed in does, so that factory is not needed.
 */
public class r {

    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private int timeout = 10 * 1000;

    public void setSSLSocketFactory(SSLSocketFactory sslSocketFactory) {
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
        try {
            StringBuilder form = new StringBuilder();
            for (NameValuePair field : params.fields) {
                form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(field.getName(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(field.getValue(), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            int status = connection.getResponseCode();
            byte[] body = HttpReply.body(connection);
            if (status / 100 == 2) {
                handler.onSuccess(status, HttpReply.headers(connection), body);
            } else {
                handler.onFailure(status, HttpReply.headers(connection), body, null);
            }
        } catch (Exception e) {
            handler.onFailure(0, null, null, e);
        }
    }
}
