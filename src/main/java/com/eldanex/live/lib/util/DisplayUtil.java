package com.eldanex.live.lib.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;

import com.eldanex.modules.util.NetworkUtils;

import java.nio.charset.Charset;
import java.util.Collection;

import rx.Subscription;

/**
 * The live library's small helpers (the app's NetworkUtils, plus screen sizes without a context,
 * the device id, boxed numbers and subscriptions).
 */
public class DisplayUtil extends NetworkUtils {

	/** Set once by the application; the helpers without a context read it. */
	private static Context appContext;

	public static void setContext(Context context) {
		appContext = context.getApplicationContext();
	}

	public static int getScreenWidth() {
		return getScreenWidth(appContext);
	}

	public static int getScreenHeight() {
		return getScreenHeight(appContext);
	}

	public static int getScreenWidthPixels() {
		return getScreenWidth(appContext);
	}

	public static Point getScreenSize(Context context) {
		return new Point(getScreenWidth(context), getScreenHeight(context));
	}

	public static int getDisplayWidth(Context context) {
		return getScreenWidth(context);
	}

	public static int getDisplayHeight(Context context) {
		return getScreenHeight(context);
	}

	/**
	 * The id of this installation, kept in a file (see InstallationId).
	 */
	public static String getDeviceId(Context context) {
		return InstallationId.getInstallationId(context);
	}

	public static String getDeviceId() {
		return getDeviceId(appContext);
	}

	/**
	 * An id is kept as it is when it is made of letters, digits and '-' only, at most 64 of them.
	 */
	public static boolean isValidId(String id) {
		return id != null && id.matches("[0-9A-Za-z-]{1,64}");
	}

	/** 0 for null */
	public static int unbox(Integer value) {
		return value == null ? 0 : value.intValue();
	}

	/** 0 for null */
	public static long unbox(Long value) {
		return value == null ? 0L : value.longValue();
	}

	public static int toInt(Integer value) {
		return unbox(value);
	}

	/** The text's UTF-8 bytes; empty for null. */
	public static byte[] toByteArray(String text) {
		return text == null ? new byte[0] : text.getBytes(Charset.forName("UTF-8"));
	}

	public static void openUrl(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Ends every subscription still running and empties the list.
	 */
	public static void unsubscribeAll(Collection<? extends Subscription> subscriptions) {
		if (subscriptions == null) {
			return;
		}
		for (Subscription subscription : subscriptions) {
			if (subscription != null && !subscription.isUnsubscribed()) {
				subscription.unsubscribe();
			}
		}
		subscriptions.clear();
	}
}
