// OkHttp 3.8.1 under the shortened names that the code uses (the served library has the real names);
// Request and its Builder: a(url), a(headers), a(body) posts it, a() builds.
package c;

import okhttp3.Request;

public final class z {
    final Request real;

    z(Request real) {
        this.real = real;
    }

    public static final class a_2 {
        private final Request.Builder builder = new Request.Builder();

        public a_2 a(String url) {
            builder.url(url);
            return this;
        }

        public a_2 a(r headers) {
            builder.headers(headers.real);
            return this;
        }

        public a_2 a(v body) {
            builder.post(body.real);
            return this;
        }

        public a_2 a(aa body) {
            builder.post(body.real);
            return this;
        }

        public z a() {
            return new z(builder.build());
        }
    }
}
