/*
 * Shares a web page to QQ or Qzone through the Tencent SDK. Each share method creates the Tencent
 * instance from the static appId if it does not exist yet, turns the caller's Bundle into the
 * SDK's keys through buildParams, and passes the result on with the listener. appId is read when
 * the instance is created, so it must be assigned before the first helper is constructed.
 */
package com.eldanex.live.sdk.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

public class QqShareHelper {
	public static String appId = "";
	private Tencent tencent;
	
	public QqShareHelper(Context context) {
		if (tencent == null) {
			tencent = Tencent.createInstance(appId, context);
		}
	}

	public void shareToQq(Context context, Bundle bundle, IUiListener listener) {
		if (tencent == null) {
			tencent = Tencent.createInstance(appId, context);
		}
		// The context is cast to Activity, so passing any other Context throws ClassCastException.
		tencent.shareToQQ((Activity)context, buildParams(bundle, 3), listener);
	}

	public void shareToQzone(Context context, Bundle bundle, IUiListener listener) {
		if (tencent == null) {
			tencent = Tencent.createInstance(appId, context);
		}
		tencent.shareToQzone((Activity)context, buildParams(bundle, 4), listener);
	}
	
	// qzone 4 | qq 3
	private static Bundle buildParams(Bundle bundle, int type) {
		Bundle params = new Bundle();
		params.putString("title", bundle.getString("title"));
		params.putString("targetUrl", bundle.getString("title_url"));
		params.putString("summary", bundle.getString("content"));
		// Qzone takes imageUrl as a list of strings, while QQ takes one plain string that may be
		// null.
		if (type == 4) {
            ArrayList<String> imageUrl = new ArrayList<String>();
            // A missing or empty image_url falls back to a fixed default picture, so Qzone always
            // gets a one-element list.
            if(bundle.getString("image_url") == null || bundle.getString("image_url").isEmpty()){
                imageUrl.add("https://images.example/user/newImg.png");
                params.putStringArrayList("imageUrl", imageUrl);
            } else {
                imageUrl.add(bundle.getString("image_url"));
                params.putStringArrayList("imageUrl", imageUrl);
            }

		} else {
			params.putString("imageUrl", bundle.getString("image_url"));
		}
		return params;
	}

}
