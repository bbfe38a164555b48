// Stand-in for the Tencent QQ open SDK (not served by any registry): a chat with a QQ number,
// which needs the QQ app; without it nothing starts.
package com.tencent.open.wpa;

import android.app.Activity;
import android.content.Context;

import com.tencent.connect.auth.QQToken;

public class WPA {
    public WPA(Context context, QQToken token) {
    }

    /** Returns 0 when the chat was started, and a negative code when QQ is not there. */
    public int startWPAConversation(Activity activity, String uin, String message) {
        return -1;
    }
}
