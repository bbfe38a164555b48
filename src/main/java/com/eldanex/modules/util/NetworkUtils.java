/*
 * Gathers stateless Android helpers, each of which reads a Context, its resources or a system
 * service on every call. All network checks go through activeNetwork. getNetworkState folds their
 * answer into 0, 1 or 2, and getNetworkTypeName turns that into a word. Size helpers read the
 * display metrics, and keyboard helpers call InputMethodManager. The parse helpers turn null or
 * bad text into a fallback instead of throwing. Many public methods only forward to another one.
 */
package com.eldanex.modules.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.eldanex.live.lib.util.ChannelReader;

import java.io.File;

/**
 * The app's small helpers: network state, sizes in dp, the soft keyboard, number parsing and text
 * width, app version and channel.
 */
public class NetworkUtils {

	// ---- network ----

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager counts as no network, so callers get false or 0 rather
		// than an exception.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	public static boolean isNetworkConnected(Context context) {
		return isNetworkAvailable(context);
	}

	public static boolean isConnected(Context context) {
		return isNetworkAvailable(context);
	}

	public static boolean isWifiConnected(Context context) {
		NetworkInfo info = activeNetwork(context);
		// Only a connected network of type WIFI counts; any other connected type, mobile among
		// them, gives false.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * @return 0 无网络, 1 wifi, 2 移动网络
	 */
	public static int getNetworkState(Context context) {
		// The active network is queried twice, here and in isWifiConnected. For example, a
		// connected mobile network fails the wifi test and gives 2.
		if (!isNetworkAvailable(context)) {
			return 0;
		}
		return isWifiConnected(context) ? 1 : 2;
	}

	public static String getNetworkTypeName(Context context) {
		switch (getNetworkState(context)) {
		case 1:
			return "wifi";
		case 2:
			return "mobile";
		default:
			return "none";
		}
	}

	// ---- sizes ----

	public static int dip2px(Context context, float dp) {
		// Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
		// plus 0.5 is 5.0, so 5 px rather than 4.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dipToPx(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int dpToPx(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int dp2px(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int getStatusBarHeight(Context context) {
		// Looks up the platform's own status_bar_height dimension by name; getIdentifier returns 0
		// when it is absent, and the height is then 0.
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	/** inBitmap reuse of decoded bitmaps needs API 11 */
	public static boolean hasHoneycomb() {
		return SdkChecker.supportsInBitmap();
	}

	public static boolean canReuseBitmap() {
		return SdkChecker.supportsInBitmap();
	}

	public static boolean isAvailable() {
		return SdkChecker.supportsInBitmap();
	}

	// ---- soft keyboard ----

	private static InputMethodManager inputMethod(Context context) {
		return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	public static void hideSoftInput(View view, Context context) {
		hideSoftInputByToken(view.getWindowToken(), context);
	}

	public static void hideSoftInput(IBinder token, Context context) {
		hideSoftInputByToken(token, context);
	}

	public static void hideKeyboard(View view, Context context) {
		hideSoftInput(view, context);
	}

	public static void hideSoftInputByToken(IBinder token, Context context) {
		inputMethod(context).hideSoftInputFromWindow(token, 0);
	}

	public static void showSoftInput(Context context) {
		// A toggle, so SHOW_FORCED shows a hidden keyboard, but a keyboard already showing gets
		// hidden by this call.
		inputMethod(context).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	}

	public static void toggleSoftInput(Activity activity) {
		// HIDE_NOT_ALWAYS means a keyboard shown with SHOW_FORCED, as showSoftInput does, is not
		// hidden by this toggle.
		inputMethod(activity).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	// ---- numbers and text ----

	/** 0 when the text is no number */
	public static long parseLong(String s) {
		try {
			// trim allows surrounding spaces. Null throws on trim and, like text out of long
			// range, lands in the catch: parseLong(" 42 ") is 42, parseLong(null) is 0.
			return Long.parseLong(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static long toLong(String s) {
		return parseLong(s);
	}

	public static long parseNumber(String s) {
		return parseLong(s);
	}

	public static long formatUserId(String s) {
		return parseLong(s);
	}

	/** 0 when the text is no number */
	public static int parseInt(String s) {
		return parseInt(s, 0);
	}

	public static int toInt(String s) {
		return parseInt(s, 0);
	}

	public static int getRegionLevel(String s) {
		return parseInt(s, 0);
	}

	/** -1 when the text is no number */
	public static int parseCode(String s) {
		return parseInt(s, -1);
	}

	/**
	 * Shared by the public int parsers, which differ only in the fallback: parseCode("abc") is -1
	 * while parseInt("abc") is 0.
	 */
	private static int parseInt(String s, int fallback) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return fallback;
		}
	}

	public static double toNumber(String s) {
		try {
			// Accepts decimals and exponents, for example "1.5e3" gives 1500.0; null or other text
			// gives 0.
			return Double.parseDouble(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static boolean isDigits(String s) {
		// isDigitsOnly alone is true for "", so emptiness is checked first; null and "" both give
		// false.
		return !TextUtils.isEmpty(s) && TextUtils.isDigitsOnly(s);
	}

	/**
	 * Width of a text in half-width units: a character outside ASCII (a Chinese one) counts 2. A
	 * profile field that the server left out (null) measures 0.
	 */
	public static int getTextLength(String s) {
		int length = 0;
		for (int i = 0; s != null && i < s.length(); i++) {
			// Example: "ab中" is 1 + 1 + 2 = 4. Counting is per UTF-16 unit, so a character made of
			// two units counts 4.
			length += s.charAt(i) < 128 ? 1 : 2;
		}
		return length;
	}

	public static int getStringWidth(String s) {
		return getTextLength(s);
	}

	/** The first max characters and "..." when the text is longer */
	public static String truncate(String s, int max) {
		// Example: truncate("abcdef", 4) is "abcd...", which is 7 characters; a null text comes
		// back null.
		if (s == null || s.length() <= max) {
			return s;
		}
		return s.substring(0, max) + "...";
	}

	public static String encrypt(String s) {
		// Base64 of the text's bytes in the platform default charset, on one line because of
		// NO_WRAP; the text must not be null.
		return Base64.encodeToString(s.getBytes(), Base64.NO_WRAP);
	}

	// ---- app ----

	public static String getVersionName(Context context) {
		try {
			// Reads versionName of this app's own package, or "" when the package manager cannot
			// find it.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static String getAppVersion(Context context) {
		return getVersionName(context);
	}

	public static String getChannel(Context context) {
		return ChannelReader.getChannel(context);
	}

	public static String getChannelName(Context context) {
		return ChannelReader.getChannel(context);
	}

	public static void sendMessageDelayed(Handler handler, int what, long delayMillis) {
		// Removing pending messages with this what first keeps only one queued, so each call
		// pushes delivery back. Calls at 0 and 300 ms with a 500 ms delay deliver once, at 800 ms.
		handler.removeMessages(what);
		handler.sendEmptyMessageDelayed(what, delayMillis);
	}

	public static boolean ensureDir(File dir) {
		// True when the directory exists or was made; false if a file has that name or mkdirs
		// fails.
		return dir.isDirectory() || dir.mkdirs();
	}

	public static boolean ensureDirectory(File dir) {
		return ensureDir(dir);
	}
}
