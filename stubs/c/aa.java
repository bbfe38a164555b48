// OkHttp 3.8.1 under the shortened names that the code uses (the served library has the real names);
// RequestBody: a(type, file) sends a file.
package c;

import java.io.File;

import okhttp3.RequestBody;

public final class aa {
    final RequestBody real;

    aa(RequestBody real) {
        this.real = real;
    }

    public static aa a(u type, File file) {
        return new aa(RequestBody.create(type.real, file));
    }
}
