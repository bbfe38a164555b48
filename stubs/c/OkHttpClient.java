// OkHttp 3.8.1 under the package name that the code uses (the served library is okhttp3);
// OkHttpClient: newCall; its Builder: a(t, unit) connect and c(t, unit) read time-outs, build.
package c;

import java.util.concurrent.TimeUnit;

public final class OkHttpClient {
    final w client;

    private OkHttpClient(w client) {
        this.client = client;
    }

    public Call newCall(Request request) {
        return new Call(client.a(request.request));
    }

    public static final class Builder {
        private final w.a_2 builder = new w.a_2();

        public Builder a(long timeout, TimeUnit unit) {
            builder.a(timeout, unit);
            return this;
        }

        public Builder c(long timeout, TimeUnit unit) {
            builder.c(timeout, unit);
            return this;
        }

        public OkHttpClient build() {
            return new OkHttpClient(builder.a());
        }
    }
}
