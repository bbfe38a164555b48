package io.rong.callkit;

/** Stand-in for Rong IM call kit's floating call box; the stand-in never shows one. */
public class CallFloatBoxView {
    private static boolean showing;

    public static boolean isShowing() {
        return showing;
    }

    public static void hideFloatBox() {
        showing = false;
    }

    public static void close() {
        showing = false;
    }
}
