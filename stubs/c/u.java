// OkHttp 3.8.1 under the shortened names that the code uses (the served library has the real names);
// MediaType: a(text) parses one.
package c;

import okhttp3.MediaType;

public final class u {
    final MediaType real;

    u(MediaType real) {
        this.real = real;
    }

    public static u a(String type) {
        return new u(MediaType.parse(type));
    }
}
