// OkHttp 3.8.1 under the shortened names that the code uses (the served library has the real names);
// Headers: a(map) makes them from names and values.
package c;

import java.util.Map;

import okhttp3.Headers;

public final class r {
    final Headers real;

    r(Headers real) {
        this.real = real;
    }

    public static r a(Map<String, String> headers) {
        return new r(Headers.of(headers));
    }
}
