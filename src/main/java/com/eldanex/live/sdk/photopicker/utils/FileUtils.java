/*
 * Checks whether a path names an existing file or directory; null, empty or whitespace-only paths,
 * and any exception thrown during the check, yield false.
 */
package com.eldanex.live.sdk.photopicker.utils;

import java.io.File;

public class FileUtils {
    public static boolean fileExists(String strFile) {
        boolean exists = false;
        if (strFile != null && strFile.trim().length() > 0) {
            try {
                File f = new File(strFile);
                if (f.exists()) {
                    exists = true;
                }
            } catch (Exception ex) {
            }
        }

        return exists;
    }
}
