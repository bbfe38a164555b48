// Stand-in for the pay SDK that the code names com.c (Midas; not served): the result of a pay
// call: result code (a: 0 paid, -1 error, 2 cancelled), pay state (e), provide state (f),
// message (g) and extra (h).
package com.c.a;

public class b_2 {
    public static final int PAY_RESULT_OK = 0;
    public static final int PAY_RESULT_ERROR = -1;
    public static final int PAY_RESULT_CANCEL = 2;

    public int a;
    public int e;
    public int f;
    public String g;
    public String h;
}
