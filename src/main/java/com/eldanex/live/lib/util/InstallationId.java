/*
 * Gives the app a lasting installation identifier. On first use it derives one from device
 * identifiers or a random UUID and writes it to the INSTALLATION file in internal storage; later
 * it reads that file back. A synchronized getter caches the value in a static field.
 */
package com.eldanex.live.lib.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class InstallationId {
	private static String installationId = null;

	public synchronized static String getInstallationId(Context context) {
		if (installationId == null) {
			File installation = new File(context.getFilesDir(), "INSTALLATION");
			// Any exception leaves the cache null, so this call returns null and the next call
			// tries again.
			try {
				if (!installation.exists()) {
					writeInstallation(context,installation);
				}
				installationId = readFile(installation);
				System.out.println("installation = "+installationId);
			} catch (Exception e) {
			}
		}
		return installationId;
	}

	public static String readFile(File file) throws IOException {
		FileInputStream f = new FileInputStream(file);

		// Reads as many bytes as available() reports, in a single read.
		byte[] buffer = new byte[f.available()];
		f.read(buffer);
		f.close();
		return new String(buffer);
	}

	public static void writeInstallation(Context context, File file) throws IOException {
		String installationId = null;
		try {
			installationId = DeviceInfo.getDeviceId(context);
			// Uses the backup ID when the first value is empty, is the literal text "null", or
			// DisplayUtil.parseNumber gives 0.
			installationId = (TextUtils.isEmpty(installationId) || installationId.equals("null") || DisplayUtil.parseNumber(installationId) == 0)? DeviceInfo.getBackupDeviceId(context) : installationId;
		} catch (Exception e) {
			Logger2.logException(e);
		}

		// If both lookups gave nothing, a random UUID is used. A value that DisplayUtil.isValidId
		// rejects is then replaced by its Md5Util.md5 result.
		installationId = TextUtils.isEmpty(installationId) ? UUID.randomUUID().toString() : installationId;
		installationId = DisplayUtil.isValidId(installationId) ? installationId : Md5Util.md5(installationId);

		FileOutputStream out = new FileOutputStream(file);
		out.write(installationId.getBytes());
		out.close();
	}
}
