// OkHttp 3.8.1 under the shortened names that the code uses (the served library has the real names);
// OkHttpClient: a(request) makes a call; its Builder: a(t, unit) connect and c(t, unit) read
// time-outs, a() builds.
package c;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class w {
    final OkHttpClient real;

    w(OkHttpClient real) {
        this.real = real;
    }

    public e_2 a(z request) {
        return new e_2(real.newCall(request.real));
    }

    public static final class a_2 {
        private final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        public a_2 a(long timeout, TimeUnit unit) {
            builder.connectTimeout(timeout, unit);
            return this;
        }

        public a_2 c(long timeout, TimeUnit unit) {
            builder.readTimeout(timeout, unit);
            return this;
        }

        public w a() {
            return new w(builder.build());
        }
    }
}
