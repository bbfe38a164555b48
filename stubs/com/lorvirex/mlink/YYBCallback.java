package com.lorvirex.mlink;

import android.content.Context;

/**
 * Stand-in for the deep-link SDK's callback of the app-store link check (see com.lorvirex.MLink).
 */
public interface YYBCallback {

	void onFailed(Context context);
}
