// Stand-in for the pay SDK that the code names com.c (Midas; not served): its settings. They
// are kept; no payment is ever made through this stand-in.
package com.c;

import android.content.Context;

public final class a_2 {
    static String env = "release";
    static String offerId;
    static String propUnit;
    static boolean logEnabled;
    static int screenType;

    private a_2() {
    }

    /** Binds the SDK to the paying activity. */
    public static void a(Context context) {
    }

    public static void setEnv(String value) {
        env = value;
    }

    public static void setOfferId(String value) {
        offerId = value;
    }

    public static void a(boolean value) {
        logEnabled = value;
    }

    public static void a(int value) {
        screenType = value;
    }

    public static void setPropUnit(String value) {
        propUnit = value;
    }

    /** Unbinds the paying activity. */
    public static void b() {
    }
}
