// OkHttp 3.8.1 under the shortened names that the code uses (the served library has the real names);
// Response: f() is its body, whose e() reads it as text.
package c;

import java.io.IOException;

import okhttp3.Response;

public final class ab {
    final Response real;

    ab(Response real) {
        this.real = real;
    }

    public int b() {
        return real.code();
    }

    public Body f() {
        return new Body();
    }

    public final class Body {
        public String e() throws IOException {
            return real.body().string();
        }
    }
}
