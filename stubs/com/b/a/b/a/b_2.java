// Universal-Image-Loader 1.9.5 under the shortened names that the code uses (the served library has the real names);
// FailReason.
package com.b.a.b.a;

import com.nostra13.universalimageloader.core.assist.FailReason;

public class b_2 {
    final FailReason real;

    public b_2(FailReason real) {
        this.real = real;
    }

    /** The kind of failure. */
    public FailReason.FailType a() {
        return real.getType();
    }

    public Throwable b() {
        return real.getCause();
    }
}
