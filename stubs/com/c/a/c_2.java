// Stand-in for the pay SDK that the code names com.c (Midas; not served): the pay callback.
package com.c.a;

public interface c_2 {
    /** The result of a pay call. */
    void a(b_2 result);

    /** The sign-in ticket has expired. */
    void h();
}
