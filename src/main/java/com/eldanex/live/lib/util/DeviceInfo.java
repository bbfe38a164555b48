package com.eldanex.live.lib.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * What the device tells about itself: its phone id, its Android id and its model.
 */
public class DeviceInfo {

	/**
	 * The phone's device id; null when the phone gives none or the app may not read it.
	 */
	public static String getDeviceId(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return tm == null ? null : tm.getDeviceId();
		} catch (Exception e) {
			Logger2.logException(e);
			return null;
		}
	}

	/**
	 * The id used when the phone gives no device id: the Android id of this device.
	 */
	public static String getBackupDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * Maker, model and Android version, e.g. "Google Pixel 4,Android 10".
	 */
	public static String getDeviceInfo(Context context) {
		return Build.MANUFACTURER + " " + Build.MODEL + ",Android " + Build.VERSION.RELEASE;
	}
}
