/*
 * Resolves the app's storage folders. The root sits under external storage at guagua/qiqi when
 * that storage is mounted, and otherwise in a qiqi folder inside the internal files dir; named
 * subfolders sit below the root. Each getter rebuilds the path and creates any missing folders on
 * every call.
 */
package com.eldanex.qiqi.feature;

import android.os.Environment;

import com.eldanex.qiqi.QiQiApplication;

import java.io.File;

public final class AppStorage {
	private final static String rootDirName = "guagua" + File.separator + "qiqi";

	public static String getAppDir() {
		return QiQiApplication.getInstance2().getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + "qiqi";
	}

	// 获取图片sdcard存储路径
	public static String getImageDir() {
		return getSubDir("image").getAbsolutePath();
	}

	// 获取非法用户sdcard存储路径
	public static File getIllegalDir() {
		return getSubDir("illegal");
	}

	// 获取日志路径
	public static File getDebugDir() {
		return getSubDir("debug");
	}

	// 下载文件
	public static File getDownloadDir() {
		return getSubDir("download");
	}

	private static File getSubDir(String subDirName) {
		File subDir = new File(getRootDir(), subDirName);
		if (!subDir.exists()) {
			subDir.mkdirs();
		}
		return subDir;
	}

	// sdcard 存储路径
	private static File getRootDir() {
		File rootDir = null;
		// Only the mounted state selects external storage; any other state, such as read-only,
		// uses internal storage.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File sdCardDir = Environment.getExternalStorageDirectory();
			rootDir = new File(sdCardDir, rootDirName);
		}
		if (rootDir == null) {
			rootDir = new File(AppStorage.getAppDir());
		}
		if (!rootDir.exists()) {
			rootDir.mkdirs();
		}
		return rootDir;
	}
}
