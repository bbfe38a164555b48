// OkHttp 3.8.1 under the package name that the code uses (the served library is okhttp3);
// Response: f() is its body, whose e() reads it as text.
package c;

public final class Response {
    final ab response;

    Response(ab response) {
        this.response = response;
    }

    public ab.Body f() {
        return response.f();
    }
}
