package com.eldanex.live.lib.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Unpacks a zip file into a folder on a background thread and reports to a listener on the main
 * thread.
 */
public class ZipExtractor {

	public interface ZipListener {
		/** One more entry of the archive is written. */
		void onDownloadProgress(Object tag);

		/** The archive is unpacked; the tag is null when it could not be unpacked. */
		void onDownloadFinished(Object tag);
	}

	/**
	 * Unpacks zipPath into targetDir. Unsubscribing the result stops the listener's calls.
	 */
	public static Subscription extract(final String zipPath, final String targetDir, final Object tag,
			final ZipListener listener) {
		return Observable.create(new Observable.OnSubscribe<String>() {
			@Override
			public void call(Subscriber<? super String> subscriber) {
				try {
					unzip(zipPath, targetDir, subscriber);
					subscriber.onCompleted();
				} catch (Exception e) {
					subscriber.onError(e);
				}
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
			@Override
			public void onNext(String entryName) {
				listener.onDownloadProgress(tag);
			}

			@Override
			public void onCompleted() {
				listener.onDownloadFinished(tag);
			}

			@Override
			public void onError(Throwable e) {
				Logger2.error("ZipExtractor", "extract " + zipPath + " failed", e);
				listener.onDownloadFinished(null);
			}
		});
	}

	private static void unzip(String zipPath, String targetDir, Subscriber<? super String> subscriber) throws Exception {
		ZipFile zip = new ZipFile(zipPath);
		try {
			String base = new File(targetDir).getCanonicalPath() + File.separator;
			byte[] buffer = new byte[8192];
			for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements();) {
				ZipEntry entry = entries.nextElement();
				File file = new File(targetDir, entry.getName());
				// An entry whose path leads out of the folder is not written.
				if (!file.getCanonicalPath().startsWith(base)) {
					continue;
				}
				if (entry.isDirectory()) {
					file.mkdirs();
				} else {
					file.getParentFile().mkdirs();
					InputStream in = zip.getInputStream(entry);
					OutputStream out = new FileOutputStream(file);
					try {
						for (int n; (n = in.read(buffer)) > 0;) {
							out.write(buffer, 0, n);
						}
					} finally {
						out.close();
						in.close();
					}
				}
				subscriber.onNext(entry.getName());
			}
		} finally {
			zip.close();
		}
	}
}
