package com.eldanex.zip;

import java.util.zip.ZipEntry;

/**
 * One entry of a ZipArchive.
 */
public class ArchiveEntry extends ZipEntry {

	public ArchiveEntry(ZipEntry entry) {
		super(entry);
	}
}
