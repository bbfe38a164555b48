// OkHttp 3.8.1 under the package name that the code uses (the served library is okhttp3);
// Request and its Builder: url, a(headers), a(body) posts it, build.
package c;

public final class Request {
    final z request;

    private Request(z request) {
        this.request = request;
    }

    public static final class Builder {
        private final z.a_2 builder = new z.a_2();

        public Builder url(String url) {
            builder.a(url);
            return this;
        }

        public Builder a(r headers) {
            builder.a(headers);
            return this;
        }

        public Builder a(MultipartBody body) {
            builder.a(body.body);
            return this;
        }

        public Request build() {
            return new Request(builder.a());
        }
    }
}
