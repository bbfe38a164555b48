package com.eldanex.qiqi.feature;

import android.content.Context;

import com.eldanex.modules.util.IoUtils;
import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.modules.util.PrefsUtil;
import com.eldanex.qiqi.QiQiApplication;
import com.eldanex.qiqi.utils.ZipExtractor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class WebResourceManager {
	private static int assetVersion = 0; // 本地assets中的版本
	private static int cachedVersion = 0; // 缓存路径中的版本

	public static int webVersion = 1;
	public static String webDownloadUrl = "http://downloads.example/static/web_pack/1.zip";

	public static String webPackName = null;
	private static long lastCheckTime = 0;

	private static String filePrefix = "file://";
	private static String assetBaseUrl = "file:///android_asset/www";
	private static String messagePagePath = "/static/message.html";
	private static String defaultMessageUrl = assetBaseUrl + messagePagePath;

	private static String versionFileName = "/version.dat";
	private static final String localRootDir = AppStorage.getAppDir() + File.separator + "www";
	
	
	public static void init(Context context){
		loadVersions(context);
		webVersion = PrefsUtil.getInt(context, "qiqi", "web_ver");
		webDownloadUrl = PrefsUtil.getString(context, "qiqi", "web_down_url");
		
		// If the stored version is 0 or less, or no URL is stored, the target becomes the current
		// local version, so checkUpdate finds nothing newer.
		if (webVersion <= 0 || webDownloadUrl == null) {
			webVersion = getCurrentVersion();
		}
	}

	public static String getMessageUrl() {
		String messagePageUrl;
		// When the debug flag is 1, the stored debug URL is returned as is, with no version check
		// or update.
		if (PrefsUtil.getInt(QiQiApplication.getInstance2(),
				"qiqi", "debug_is_use") == 1) {
			messagePageUrl = PrefsUtil.getString(QiQiApplication.getInstance2(),
					"qiqi", "debug_message_url");
		} else {
			loadVersions(QiQiApplication.getInstance2());
			StringBuffer pageUrl;
			// Downloaded pages are used only when strictly newer than the assets. If the version
			// says newer but the page file is gone, the download folder is removed and the bundled
			// page is used.
			if (cachedVersion > assetVersion) {
				if (new File(localRootDir + messagePagePath).exists()) {
					pageUrl = new StringBuffer(filePrefix + localRootDir + messagePagePath);
				} else {
					UpdateTask.deleteRecursively(new File(localRootDir));
					pageUrl = new StringBuffer(defaultMessageUrl);
				}
			} else {
				pageUrl = new StringBuffer(defaultMessageUrl);
			}
			// This runs after the URL is chosen, so a download started here affects later calls,
			// not this one.
			checkUpdate();
			messagePageUrl = pageUrl.toString();
		}
		return messagePageUrl;
	}

	private static void loadVersions(Context context) {
		BufferedReader cacheReader = null;
		BufferedReader assetReader = null;
		InputStream is = null;
		try {
			File cache = new File(localRootDir + versionFileName);
			if (cache.exists()) {
				cacheReader = new BufferedReader(new FileReader(cache));
				cachedVersion = NetworkUtils.parseInt(cacheReader.readLine());
				IoUtils.closeQuietly(cacheReader);
			}
			is = context.getAssets().open("www" + versionFileName);
			assetReader = new BufferedReader(new InputStreamReader(is));
			assetVersion = NetworkUtils.parseInt(assetReader.readLine());
		} catch (Exception e) {
			Logger2.logException(e);
		} finally {
			IoUtils.closeQuietly(is);
			IoUtils.closeQuietly(cacheReader);
			IoUtils.closeQuietly(assetReader);
		}
	}

	public static int getCurrentVersion() {
		// For example, cache 5 and assets 3 give 5, and equal values give the assets' version.
		return cachedVersion > assetVersion ? cachedVersion : assetVersion;
	}

	public static void updateWebVersion(int version, String url, String packName) {
		webPackName = packName;
		// packName is stored on every call. The version and URL change, in memory and in
		// preferences, only when the version is higher than the known one and a URL is given.
		if (version > webVersion && url != null) {
			webVersion = version;
			webDownloadUrl = url;
			QiQiApplication app = QiQiApplication.getInstance2();
			PrefsUtil.putInt(app, "qiqi", "web_ver", version);
			PrefsUtil.putString(app, "qiqi", "web_down_url", url);
		}
	}

	public static void checkUpdate() {
		long curTime = System.currentTimeMillis();
		// Checks run at most once every two hours (120 × 60 × 1000 = 7,200,000 ms). The first call
		// passes because lastCheckTime starts at 0.
		if (curTime - lastCheckTime < 120 * 60 * 1000) {
			return;
		}
		lastCheckTime = curTime;
		if (webVersion > getCurrentVersion()) {
			startUpdate();
		}
	}

	private static UpdateTask updateTask;

	private static void startUpdate() {
		// Only one download thread runs at a time, and the thread clears this field when it ends,
		// whether it succeeded or not.
		if (updateTask != null) {
			return;
		}
		updateTask = new UpdateTask();
		updateTask.start();
	}

	private static class UpdateTask extends Thread {

		@Override
		public void run() {
			boolean isSuccess = false;
			int retry = 3;
			// The zip is named after the target version, for example 7.zip in the app directory.
			String packFileName = AppStorage.getAppDir() + File.separator
					+ WebResourceManager.webVersion + ".zip";
			NetworkUtils.ensureDirectory(new File(AppStorage.getAppDir()));
			File tempPack = new File(packFileName);
			// The post-decrement runs the body at most three times, with retry at 3, 2 and 1.
			while (retry-- > 0) {
				if (downloadPackage(tempPack)) {
					isSuccess = true;
					break;
				}
			}
			if (isSuccess) {
				extractPackage(tempPack, WebResourceManager.localRootDir);
				tempPack.delete();
				// init re-reads both version files, so getCurrentVersion now includes the unpacked
				// pack.
				init(QiQiApplication.getInstance2());
			}
			WebResourceManager.updateTask = null;
		}

		private boolean downloadPackage(File destFile) {
			boolean isSuccess = true;
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				// A leftover file is removed first, and a failed download deletes its partial
				// file.
				if (destFile.exists()) {
					destFile.delete();
				}
				URL url = new URL(webDownloadUrl);
				HttpURLConnection con = (HttpURLConnection) url.openConnection();
				// Only the connect timeout is set, at 60 seconds.
				con.setConnectTimeout(60000);
				con.connect();
				is = con.getInputStream();
				fos = new FileOutputStream(destFile);

				byte[] buffer = new byte[1024];
				int length;
				while ((length = is.read(buffer)) != -1) {
					fos.write(buffer, 0, length);
				}
			} catch (Exception e) {
				isSuccess = false;
				Logger2.log("UpdateThread", "download error:" + e.toString());
				destFile.delete();
			} finally {
				IoUtils.closeQuietly(fos);
				IoUtils.closeQuietly(is);
			}
			return isSuccess;
		}

		private static boolean extractPackage(File packFile, String targetDir) {
			boolean isSuccess = false;
			try {
				// A trailing separator is stripped so the "_temp" suffix names a sibling folder,
				// for example .../www_temp.
				if (targetDir.endsWith(File.separator)) {
					targetDir = targetDir.substring(0, targetDir.length() - 1);
				}
				File destDir = new File(targetDir);

				// 先解压到临时目录，再整体改名为目标目录
				ZipExtractor extractor = new ZipExtractor(2048);
				String tempDirName = targetDir + "_temp";
				extractor.extract(packFile.getAbsolutePath(), tempDirName);
				// The old folder is deleted only after extraction returned without throwing, so a
				// failure keeps the old pages and removes just the temp folder.
				deleteRecursively(destDir);
				new File(tempDirName).renameTo(destDir);

				isSuccess = true;
			} catch (Exception e) {
				Logger2.logException(e);
				deleteRecursively(new File(targetDir + "_temp"));
			}
			return isSuccess;
		}

		private static void deleteRecursively(File toDelete) {
			// Children are deleted before their parent, because File.delete does not remove a
			// directory that still has entries.
			if (toDelete.exists()) {
				if (toDelete.isDirectory()) {
					File[] children = toDelete.listFiles();
					for (int i = 0; i < children.length; i++) {
						deleteRecursively(children[i]);
					}
				}
				toDelete.delete();
			}
		}
	}

}
