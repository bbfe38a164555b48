// OkHttp 3.8.1 under the shortened names that the code uses (the served library has the real names);
// MultipartBody (e: the form type) and its Builder.
package c;

import okhttp3.MultipartBody;

public final class v {
    public static final u e = new u(MultipartBody.FORM);

    final MultipartBody real;

    v(MultipartBody real) {
        this.real = real;
    }

    public static final class a_2 {
        private final MultipartBody.Builder builder = new MultipartBody.Builder();

        public a_2 a(u type) {
            builder.setType(type.real);
            return this;
        }

        public a_2 a(String name, String value) {
            builder.addFormDataPart(name, value);
            return this;
        }

        public a_2 a(String name, String fileName, aa body) {
            builder.addFormDataPart(name, fileName, body.real);
            return this;
        }

        public v a() {
            return new v(builder.build());
        }
    }
}
