package com.lorvirex;

import android.content.Context;
import android.net.Uri;

import com.lorvirex.mlink.YYBCallback;

/**
 * Stand-in for the deep-link SDK's entry point (MLink), which is not to be had here. No app
 * store hands over a pending link and no page registers a link route, so checkYYB always
 * reports that there is no link and router opens nothing.
 */
public class MLink {

	private final Context context;

	private MLink(Context context) {
		this.context = context;
	}

	public static MLink getInstance(Context context) {
		return new MLink(context);
	}

	/** Asks for a link the app store kept from before the install: there is none. */
	public void checkYYB(YYBCallback callback) {
		if (callback != null) {
			callback.onFailed(context);
		}
	}

	/** Opens the page registered for the link: no page is registered. */
	public void router(Uri uri) {
	}
}
