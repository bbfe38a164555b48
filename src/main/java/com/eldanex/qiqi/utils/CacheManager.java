/*
 * Reports and clears four on-disk caches: the Universal Image Loader disk cache, the Fresco main
 * file cache and two app directories. getCacheSize adds their byte counts and returns megabytes
 * with two decimals.
 */
package com.eldanex.qiqi.utils;

import com.eldanex.qiqi.feature.AppStorage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * 缓存大小统计与清理
 */
public class CacheManager {

	public static String getCacheSize() {
		long cacheSize = 0;

        cacheSize += sizeOf(ImageLoader.getInstance().getDiskCache().getDirectory());
        cacheSize += com.facebook.drawee.backends.pipeline.Fresco.getImagePipelineFactory().getMainFileCache().getSize();

        File logDir = new File(StoragePaths.cacheDir);
        if (logDir.exists()) {
            cacheSize += sizeOf(logDir);
        }
        File imageDir = new File(AppStorage.getImageDir());
        if (imageDir.exists()) {
            cacheSize += sizeOf(imageDir);
        }

		// Bytes become mebibytes: 5,242,880 bytes gives 5.00, returned as "5.00M".
		double docSize = cacheSize / 1024d / 1024d;
		return String.format("%.2f", docSize) + "M";
	}

	public static void clearCache() {
        ImageLoader.getInstance().clearDiskCache();
        com.facebook.drawee.backends.pipeline.Fresco.getImagePipelineFactory().getMainFileCache().clearAll();
        deleteDirContents(StoragePaths.cacheDir);
        deleteDirContents(AppStorage.getImageDir());
	}

    /**
     * Walks directories recursively; a directory whose listFiles returns null adds 0.
     */
    private static long sizeOf(File file) {
        long size = 0;
        if (file.isFile()) {
            size += file.length();
        } else {
            File[] fileList = file.listFiles();
            if (fileList != null) {
                for (File f : fileList) {
                    size += sizeOf(f);
                }
            }
        }
        return size;
    }

    /**
     * Deletes only the directory's direct children; File.delete does not remove a non-empty
     * subdirectory, so nested content stays.
     */
    private static void deleteDirContents(String dir) {
        File logDir = new File(dir);
        if (logDir.exists()) {
            File[] files = logDir.listFiles();
            for (File file : files) {
                file.delete();
            }
        }
    }
}
