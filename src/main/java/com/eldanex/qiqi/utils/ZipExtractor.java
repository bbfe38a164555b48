/*
 * Unpacks every entry of a zip archive into a destination directory, creating folders as needed
 * and copying file data through one reusable buffer. Entries whose canonical path falls outside
 * the destination are skipped. Any exception is logged and ends extraction, and the archive is
 * closed in all cases.
 */
package com.eldanex.qiqi.utils;

import com.eldanex.modules.util.IoUtils;
import com.eldanex.modules.util.Logger2;
import com.eldanex.zip.ArchiveEntry;
import com.eldanex.zip.ZipArchive;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Enumeration;

public class ZipExtractor {
	private int bufferSize;
	private ZipArchive zipFile;
	/**
	 * The buffer and bytesRead are instance state, so one extractor runs one extraction at a time.
	 */
	private byte[] buffer;

	public ZipExtractor() {
		this(512);
	}

	public ZipExtractor(final int bufferSize) {
		this.bufferSize = bufferSize;
		buffer = new byte[this.bufferSize];
	}

	private int bytesRead;

	public void extract(final String zipFile, final String location) {
		this.zipFile = null;
		try {
			this.zipFile = new ZipArchive(zipFile);
			// Canonical form resolves .. segments and links, so isInside compares real paths.
			String basePath = new File(location + File.separator).getCanonicalPath();
			for (Enumeration<?> entries = this.zipFile.entries(); entries
					.hasMoreElements();) {
				ArchiveEntry entry = (ArchiveEntry) entries.nextElement();
				File file = new File(location + File.separator
						+ entry.getName());

				if (!isInside(basePath, file)) {
					continue;
				}

				if (entry.isDirectory()) {
					file.mkdirs();
				} else {
					File parent = file.getParentFile();
					if (!parent.exists()) {
						parent.mkdirs();
					}

					InputStream zin = this.zipFile.getInputStream(entry);
					try {
						FileOutputStream fout = new FileOutputStream(file);
						try {
							while ((bytesRead = zin.read(buffer)) > 0) {
								fout.write(buffer, 0, bytesRead);
							}
						} finally {
							fout.close();
						}
					} finally {
						zin.close();
					}
				}

			}
		} catch (Exception e) {
			Logger2.logException(e);
		} finally {
			IoUtils.closeQuietly(this.zipFile);
		}
	}

	private static boolean isInside(final String basePath, final File file) throws java.io.IOException {
		String filePath = file.getCanonicalPath();
		// Appending the separator stops a sibling such as /data/out2 from matching the base
		// /data/out.
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return filePath.equals(basePath) || filePath.startsWith(prefix);
	}
}
