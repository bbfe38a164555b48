package com.eldanex.live.sdk.media;

import com.eldanex.live.sdk.util.StorageDirs;

import java.io.File;
import java.io.IOException;

/** The folder that recordings are made in. */
public class MediaCacheUtils {

    /** Makes sure the recording folder exists and can be written. */
    public static File prepare() throws IOException {
        File dir = StorageDirs.getTempDir();
        if (!dir.isDirectory() || !dir.canWrite()) {
            throw new IOException("cannot write " + dir);
        }
        return dir;
    }
}
