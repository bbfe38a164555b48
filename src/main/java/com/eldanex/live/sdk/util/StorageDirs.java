package com.eldanex.live.sdk.util;

import android.content.Context;

import com.eldanex.live.sdk.LiveSDKManager;

import java.io.File;

/**
 * The live SDK's folders, under the app's external files folder (its internal one where there is
 * no external storage); each is made when asked for.
 */
public class StorageDirs {

    public static File getGiftDir() {
        return dir("gift");
    }

    public static File getSuperGiftDir() {
        return dir("supergift");
    }

    public static File getSuperGiftZipDir() {
        return dir("supergift_zip");
    }

    public static File getImageDir() {
        return dir("image");
    }

    public static File getTempDir() {
        return dir("temp");
    }

    private static File dir(String name) {
        Context context = LiveSDKManager.getInstance().getApplication();
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        File dir = new File(new File(root, "live"), name);
        dir.mkdirs();
        return dir;
    }
}
