// OkHttp 3.8.1 under the package name that the code uses (the served library is okhttp3);
// MultipartBody (e: the form type) and its Builder.
package c;

public final class MultipartBody {
    public static final MediaType e = MediaType.a("multipart/form-data");

    final v body;

    private MultipartBody(v body) {
        this.body = body;
    }

    public static final class Builder {
        private final v.a_2 builder = new v.a_2();

        public Builder setType(MediaType type) {
            builder.a(type.type);
            return this;
        }

        public Builder addFormDataPart(String name, String value) {
            builder.a(name, value);
            return this;
        }

        public Builder addFormDataPart(String name, String fileName, RequestBody body) {
            builder.a(name, fileName, body.body);
            return this;
        }

        public MultipartBody build() {
            return new MultipartBody(builder.a());
        }
    }
}
