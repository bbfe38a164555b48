// Stand-in for the Baidu statistics SDK (not served; named by its shortened name): page
// resume/pause counts, which go to Baidu's servers and so are only counted here.
package com.baidu.mobstat;

import android.content.Context;

public final class d_2 {
    private static int resumed;

    private d_2() {
    }

    public static void a(Context context) {
        resumed++;
    }

    public static void b(Context context) {
        resumed--;
    }
}
