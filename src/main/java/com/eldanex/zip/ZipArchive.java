/*
 * Opens a zip file by name and hands out its entries as ArchiveEntry copies.
 */
package com.eldanex.zip;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * A zip file read with java.util.zip; its entries come as ArchiveEntry.
 */
public class ZipArchive extends ZipFile {

	public ZipArchive(String name) throws IOException {
		super(name);
	}

	@Override
	public Enumeration<? extends ArchiveEntry> entries() {
		final Enumeration<? extends ZipEntry> entries = super.entries();
		return new Enumeration<ArchiveEntry>() {
			@Override
			public boolean hasMoreElements() {
				return entries.hasMoreElements();
			}

			@Override
			public ArchiveEntry nextElement() {
				// Each call wraps the next entry in a new ArchiveEntry built from it, one at a
				// time as the caller walks the list.
				return new ArchiveEntry(entries.nextElement());
			}
		};
	}
}
