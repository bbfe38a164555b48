// OkHttp 3.8.1 under the package name that the code uses (the served library is okhttp3);
// Callback of a call.
package c;

import java.io.IOException;

public interface Callback {
    void onFailure(Call call, IOException e);

    void onResponse(Call call, Response response) throws IOException;
}
