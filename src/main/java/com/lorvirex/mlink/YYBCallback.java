package com.lorvirex.mlink;

import android.content.Context;

/**
 * Told when no deferred link was waiting for the app.
 */
public interface YYBCallback {
    void onFailed(Context context);
}
