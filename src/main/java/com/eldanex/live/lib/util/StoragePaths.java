/*
 * Holds one photo directory path under external storage, computed once at class load.
 */
package com.eldanex.live.lib.util;

import android.os.Environment;

import java.io.File;

public class StoragePaths {
    public static final String photoDir = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator
            + "guagua/QiQi/photos";
}
