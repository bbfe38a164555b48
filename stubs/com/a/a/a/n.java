package com.a.a.a;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the request parameters of the async HTTP client that the code names by its
 * shortened name (android-async-http, not served under these names): the form fields of a POST.
 */
public class n {

    final List<NameValuePair> fields = new ArrayList<NameValuePair>();

    public void a(String name, String value) {
        fields.add(new BasicNameValuePair(name, value));
    }

    public void a(String name, long value) {
        a(name, String.valueOf(value));
    }
}
