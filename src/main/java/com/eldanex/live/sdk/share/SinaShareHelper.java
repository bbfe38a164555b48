/*
 * Hands Weibo sharing to SinaActivity, putting the whole Bundle in the bundle extra and starting
 * it from the given context.
 */
package com.eldanex.live.sdk.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.eldanex.live.sdk.ui.SinaActivity;

public class SinaShareHelper {
	public static String appId = "";

	public static void launch(final Context context, Bundle bundle) {
		Intent intent = new Intent(context, SinaActivity.class);
		intent.putExtra("bundle", bundle);
		context.startActivity(intent);
	}

}
