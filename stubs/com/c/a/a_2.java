// Stand-in for the pay SDK that the code names com.c (Midas; not served). Paying needs the pay
// servers: a pay call is always answered unpaid (cancelled, code 2). Only a test may set the
// answer.
package com.c.a;

import android.os.Handler;
import android.os.Looper;

public final class a_2 {
    private static c_2 callback;
    private static int answer = b_2.PAY_RESULT_CANCEL;

    private a_2() {
    }

    /** Sets the callback of the next pay calls. */
    public static void a(c_2 payCallback) {
        callback = payCallback;
    }

    /** Sets the result code of later pay calls; for tests only. */
    public static void setAnswerForTest(int resultCode) {
        answer = resultCode;
    }

    /** Starts a payment for the signed-in user; the callback gets the result. */
    public static void a(String openId, String openKey, String sessionId, String sessionType, String zoneId,
            String pf, String pfKey, String token, int resId) {
        final c_2 target = callback;
        if (target == null) {
            return;
        }
        final b_2 result = new b_2();
        result.a = answer;
        result.e = answer == b_2.PAY_RESULT_OK ? 0 : -1;
        result.f = answer == b_2.PAY_RESULT_OK ? 0 : -1;
        result.g = answer == b_2.PAY_RESULT_OK ? "" : "not paid";
        result.h = "";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.a(result);
            }
        });
    }
}
