package com.lorvirex;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lorvirex.mlink.YYBCallback;

/**
 * Deep links into the app. router opens the app's own screen that handles a link; checkYYB hands
 * on a link that was kept for the app before it was installed, and there is none here.
 */
public class MLink {
    private static MLink instance;
    private final Context context;

    private MLink(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized MLink getInstance(Context context) {
        if (instance == null) {
            instance = new MLink(context);
        }
        return instance;
    }

    public void checkYYB(YYBCallback callback) {
        callback.onFailed(context);
    }

    public void router(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }
}
