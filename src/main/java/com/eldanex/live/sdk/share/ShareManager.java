/*
 * Single entry point for sharing. It builds the QQ and WeChat helpers once in the constructor, so
 * their static appIds must be set beforehand, and it forwards each call with the stored context.
 */
package com.eldanex.live.sdk.share;

import android.content.Context;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;

public class ShareManager {

	protected Context context;
	private QqShareHelper qqShare;
	private WeChatShareHelper weChatShare;

	public ShareManager(Context context) {
		this.context = context;
		qqShare = new QqShareHelper(context);
		weChatShare = new WeChatShareHelper(context);
	}

	public void shareToQzone(Bundle bundle, IUiListener listener) {
		qqShare.shareToQzone(context, bundle, listener);
	}

	public void shareToQq(Bundle bundle, IUiListener listener) {
		qqShare.shareToQq(context, bundle, listener);
	}

	/**
	 * Uses the context argument, not the stored field.
	 */
	public void shareToSina(Context context, Bundle bundle) {
		SinaShareHelper.launch(context, bundle);
	}

	public void shareToWeChat(Bundle bundle) {
		// Scene 0 is a chat session; the moments call passes 1, which sendMessage sends to the
		// timeline.
		weChatShare.share(context, bundle, 0);
	}

	public void shareToWeChatMoments(Bundle bundle) {
		weChatShare.share(context, bundle, 1);
	}

}
