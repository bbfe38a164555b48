// OkHttp 3.8.1 under the shortened names that the code uses (the served library has the real names);
// Call: a(callback) runs it in the background.
package c;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class e_2 {
    final Call real;

    e_2(Call real) {
        this.real = real;
    }

    public void a(final f_2 callback) {
        real.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.a(e_2.this, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                callback.a(e_2.this, new ab(response));
            }
        });
    }

    /** Cancels it. */
    public void b() {
        real.cancel();
    }
}
