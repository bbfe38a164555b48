// Stand-in for Boxing, the image picker (refused by the registry; the code names some classes by their shortened names).
// Sets the thumbnail loader (BoxingMediaLoader's init under its shortened name).
package com.bilibili.boxing;

public class c_2 {
    private static final c_2 INSTANCE = new c_2();

    public static c_2 a() {
        return INSTANCE;
    }

    public void a(com.bilibili.boxing_impl.a_2 loader) {
        BoxingMediaLoader.getInstance().loader = loader;
    }
}
