// Stand-in for the QQ wallet pay SDK (not served). Payment goes through the QQ app, which this
// device doesn't have: a request is never paid; it is answered with a failed PayResponse.
package com.tencent.mobileqq.openpay.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mobileqq.openpay.data.pay.PayApi;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

public final class OpenApiFactory {
    private OpenApiFactory() {
    }

    public static IOpenApi getInstance(final Context context, String appId) {
        return new IOpenApi() {
            private PayApi pending;

            @Override
            public boolean isMobileQQInstalled() {
                return false;
            }

            @Override
            public boolean execApi(PayApi api) {
                pending = api;
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, final IOpenApiListener listener) {
                if (pending == null || listener == null) {
                    return false;
                }
                final PayResponse response = new PayResponse();
                response.serialNumber = pending.serialNumber;
                response.retMsg = "QQ is not installed: not paid";
                pending = null;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onOpenResponse(response);
                    }
                });
                return true;
            }
        };
    }
}
