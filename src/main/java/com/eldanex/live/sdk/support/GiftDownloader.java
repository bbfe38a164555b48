/*
 * Downloads one file over HTTP into a local directory on an RxJava IO thread and reports success
 * through a listener. It also stores a version string for each gift in preferences, so callers can
 * skip downloads that are already current. Callers first call init, may call setTag and
 * setOnDowloadListener, and then call start or download; cancel unsubscribes the running task. The
 * listener runs on the IO thread, so any UI work must be posted back to the main thread. Each
 * download rewrites the target file from length zero.
 */
package com.eldanex.live.sdk.support;

import android.text.TextUtils;

import com.eldanex.live.lib.util.PrefsUtil;
import com.eldanex.live.lib.util.LiveSDKFileUtil;
import com.eldanex.live.sdk.LiveSDKManager;

import rx.Subscription;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class GiftDownloader {

	/**
	 * Download URL; the same value is also sent as the Referer header.
	 */
	private String referer;

	private String dirPath;
	
	private String fileName;

	private long contentLength;

	private File localFile;

	private int version;

	private DownloadListener listener;

	/**
	 * Any caller object; it is passed back unchanged in onDownloadComplete.
	 */
	private Object tag;
	
	private Subscription downloadTask;

	public interface DownloadListener {

		void onDownloadComplete(String path, String dirPath, String fileName, Object tag);

	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	public void setOnDowloadListener(DownloadListener l) {
		listener = l;
	}

	/**
	 * Only stores the values; nothing touches the network until download is called.
	 */
	public void init(String referer, String dir, final String fileName, int version) {
		this.referer = referer;
		this.dirPath = dir;
		this.fileName = fileName;
		this.version = version;
	}
	
	public void start() throws IOException {
		download();
	}

	public void download() {
		// The directory is created before subscribing, so the worker thread can open the file
		// inside it.
		File dirFile = new File(dirPath);
		LiveSDKFileUtil.mkdirs(dirFile);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		localFile = new File(dirFile, fileName);
		// just(referer) emits the URL once, and subscribeOn moves the connection and the file
		// writes off the calling thread. The returned Subscription is what cancel unsubscribes.
		downloadTask = rx.Observable.just(referer).subscribeOn(rx.schedulers.Schedulers.io())
				.subscribe(new rx.functions.Action1<String>() {
					@Override
					public void call(String address) {
						try {
							URL url = new URL(address);
							HttpURLConnection conn = (HttpURLConnection) url.openConnection();
							conn.setConnectTimeout(15000);
							conn.setRequestMethod("GET");
							conn.setRequestProperty("Accept", "image/gif, image/jpeg, "
									+ "image/pjpeg, image/pjpeg, application/x-shockwave-flash, "
									+ "application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, "
									+ "application/x-ms-application, application/vnd.ms-excel, "
									+ "application/vnd.ms-powerpoint, application/msword, */*");
							conn.setRequestProperty("Accept-Language", "");
							conn.setRequestProperty("Referer", referer);
							conn.setRequestProperty("Charset", "UTF-8");
							conn.setRequestProperty("User-Agent",
									"Mozilla/4.0 (compatible; MSIE 8.0; "
											+ "Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; "
											+ ".NET CLR 2.0.50727; .NET CLR 3.0.04506.30; "
											+ ".NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
							conn.setRequestProperty("Connection", "Keep-Alive");
							conn.connect();
							// Only 200 is accepted. Any other code is thrown as an IOException and
							// caught below.
							if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
								contentLength = conn.getContentLength();
								//come here if current url connects successfully ...
								if (contentLength <= 0) {
									throw new IOException("the file that you download has a wrong size ... ");
							    }
								RoomLogger.logSuperGiftAnim("SuperGiftDownloadHelper", "createFileByUrl(),localFile："+localFile.getAbsolutePath());

								InputStream is = conn.getInputStream();
								byte[] buffer = new byte[1024];
								RandomAccessFile out = new RandomAccessFile(localFile, "rw");
								// Truncating matters when an older, longer copy is at the same
								// path; without it, stale trailing bytes would stay after the new
								// content.
								out.setLength(0);
								int offset = 0;
								// read returns how many bytes it filled on this pass, at most
								// 1024, and only that many are written.
								while ((offset = is.read(buffer)) != -1) {
									out.write(buffer, 0, offset);
								}
								out.close();
								is.close();

								//成功后回调
								if (listener != null) {
									// The listener gets the URL's path part (for ".../a/b.zip?x=1"
									// that is "/a/b.zip"), not the local file path; the local file
									// is dirPath plus fileName.
									String name = url.getPath();

									listener.onDownloadComplete(name, dirPath, fileName, tag);
								}
							} else {
								throw new IOException("url that you conneted has error ...");
							}
						} catch (MalformedURLException e) {
							e.printStackTrace();
						} catch (ProtocolException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				});
	}

	public void cancel() {
		if (downloadTask != null) {
			downloadTask.unsubscribe();
		}
	}

	/**
	 * Returns true only when both arguments are non-empty and giftVersion equals the string that
	 * saveGiftVersion stored for giftId. For example, with "3" stored, asking for "3" gives true
	 * and "4" gives false.
	 */
	public static boolean isGiftVersionCurrent(String giftId, String giftVersion) {
		RoomLogger.logSuperGiftAnim("SuperGiftDownloadHelper", "compareGiftVersion(),giftId:" + giftId + "," + "giftVersion:" + giftVersion);

		boolean isCurrent = false;
		if (!TextUtils.isEmpty(giftId) && !TextUtils.isEmpty(giftVersion)) {
			String versionStore = PrefsUtil.getString(LiveSDKManager.getInstance().getApplication(), "jufan", giftId);
			if (!TextUtils.isEmpty(versionStore) && giftVersion.equals(versionStore)) {
				isCurrent = true;
			} else {
				isCurrent = false;
			}
		}

		return isCurrent;
	}

	public static void saveGiftVersion(String giftId, String giftVersion) {
		RoomLogger.logSuperGiftAnim("SuperGiftDownloadHelper", "saveGiftVersion(),giftId:" + giftId + "," + "giftVersion:" + giftVersion);
		// An empty id or version is not stored, so a blank version can never count as current.
		if (!TextUtils.isEmpty(giftId) && !TextUtils.isEmpty(giftVersion)) {
			PrefsUtil.putString(LiveSDKManager.getInstance().getApplication(), "jufan", giftId, giftVersion);
		}
	}
	
}
