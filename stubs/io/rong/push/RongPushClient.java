package io.rong.push;

import android.content.Context;

/** Stand-in for Rong IM's push client: vendor push channels are not here, registering does nothing. */
public class RongPushClient {
    public static void registerHWPush(Context context) {
    }

    public static void registerMiPush(Context context, String appId, String appKey) {
    }
}
