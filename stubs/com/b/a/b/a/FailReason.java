// Universal-Image-Loader 1.9.5 under the shortened names that the code uses (the served library has the real names);
// FailReason (named in full in the shortened package).
package com.b.a.b.a;

public class FailReason extends b_2 {
    public FailReason(com.nostra13.universalimageloader.core.assist.FailReason real) {
        super(real);
    }

    public com.nostra13.universalimageloader.core.assist.FailReason.FailType getType() {
        return real.getType();
    }

    public Throwable getCause() {
        return real.getCause();
    }
}
