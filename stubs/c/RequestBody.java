// OkHttp 3.8.1 under the package name that the code uses (the served library is okhttp3);
// RequestBody: a file to send.
package c;

import java.io.File;

public final class RequestBody {
    final aa body;

    private RequestBody(aa body) {
        this.body = body;
    }

    public static RequestBody create(MediaType type, File file) {
        return new RequestBody(aa.a(type.type, file));
    }
}
