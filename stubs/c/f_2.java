// OkHttp 3.8.1 under the shortened names that the code uses (the served library has the real names);
// Callback: a(call, error) on failure, a(call, response) on a response.
package c;

import java.io.IOException;

public interface f_2 {
    void a(e_2 call, IOException e);

    void a(e_2 call, ab response) throws IOException;
}
