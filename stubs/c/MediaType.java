// OkHttp 3.8.1 under the package name that the code uses (the served library is okhttp3);
// MediaType: a(text) parses one.
package c;

public final class MediaType {
    final u type;

    private MediaType(u type) {
        this.type = type;
    }

    public static MediaType a(String type) {
        return new MediaType(u.a(type));
    }
}
