package com.eldanex.live.sdk.util;

/** URL checks of the live SDK. */
public class UrlUtils {
    /** Whether the text is an http or https address. */
    public static boolean isHttpUrl(String url) {
        if (url == null) {
            return false;
        }
        String u = url.trim().toLowerCase(java.util.Locale.ROOT);
        return u.startsWith("http://") || u.startsWith("https://");
    }
}
