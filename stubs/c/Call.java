// OkHttp 3.8.1 under the package name that the code uses (the served library is okhttp3);
// Call: enqueue runs it in the background.
package c;

import java.io.IOException;

public final class Call {
    final e_2 call;

    Call(e_2 call) {
        this.call = call;
    }

    public void enqueue(final Callback callback) {
        call.a(new f_2() {
            @Override
            public void a(e_2 c, IOException e) {
                callback.onFailure(Call.this, e);
            }

            @Override
            public void a(e_2 c, ab response) throws IOException {
                callback.onResponse(Call.this, new Response(response));
            }
        });
    }
}
