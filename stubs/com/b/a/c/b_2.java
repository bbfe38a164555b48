// Universal-Image-Loader 1.9.5 under the shortened names that the code uses (the served library has the real names);
// holds IoUtils' CopyListener.
package com.b.a.c;

public final class b_2 {
    private b_2() {
    }

    /** Told of each copied chunk; false stops the copy. */
    public interface a_2 {
        boolean a(int current, int total);
    }
}
