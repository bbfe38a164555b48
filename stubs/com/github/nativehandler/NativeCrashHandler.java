// Stand-in for NativeCrashHandler (not served): it reports crashes of native code, and this
// build loads none, so there is nothing to register.
package com.github.nativehandler;

import android.content.Context;

public class NativeCrashHandler {
    private boolean registered;

    public void registerForNativeCrash(Context context) {
        registered = true;
    }

    public void unregisterForNativeCrash() {
        registered = false;
    }
}
