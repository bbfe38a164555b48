/*
 * Bottom panel of five share targets. The constructor hands image, title, link and content to the
 * ShareManager singleton, so the share data is in place before any button can be pressed. Each
 * click first checks the network, then logs an analytics event, stores a result code and starts
 * the matching share call, and the dialog closes after every click.
 */
package com.eldanex.qiqi.ui.room;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;

import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.modules.util.ToastUtils;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.feature.ShareManager;
import com.eldanex.qiqi.net2.Analytics;

/**
 * Description : 分享对话框
 */
public class ShareDialog extends Dialog implements OnClickListener {

	private Context context;

	private View wechatButton, momentButton, weiboButton, qqButton,
			qzoneButton;

	private String shareTitle;
	private String shareContent;
	private String shareUrl;
	private String shareImageUrl;

	public ShareDialog(Context context, String title, String content,
			String url, String imageUrl) {
		super(context, R.style.ShareDialog);
		this.context = context;
		this.shareTitle = title;
		this.shareContent = content;
		this.shareUrl = url;
		this.shareImageUrl = imageUrl;
		ShareManager.getInstance().setShareInfo(shareImageUrl, shareTitle,
				shareUrl, shareContent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qiqi_dialog_share);
		bindViews();

		// Anchored to the bottom at full screen width and 168 dp tall, e.g. 504 px on a density-3
		// screen.
		Window window = getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.gravity = Gravity.BOTTOM;
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = NetworkUtils.dipToPx(context, 168f);
		window.setAttributes(layoutParams);
	}

	private void bindViews() {
		wechatButton = findViewById(R.id.share_wechat);
		wechatButton.setOnClickListener(this);

		momentButton = findViewById(R.id.share_moment);
		momentButton.setOnClickListener(this);

		weiboButton = findViewById(R.id.share_weibo);
		weiboButton.setOnClickListener(this);

		qqButton = findViewById(R.id.share_qq);
		qqButton.setOnClickListener(this);

		qzoneButton = findViewById(R.id.share_qzone);
		qzoneButton.setOnClickListener(this);
	}

	@Override
	public void dismiss() {
		Logger2.debug("ShareDialog", "dismiss");
		getWindow().setWindowAnimations(R.style.dialogAnim);
		super.dismiss();
	}

	@Override
	public void onClick(View v) {
		// Without a network only a toast is shown and no share starts, but the dialog still closes
		// below.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			ToastUtils.showToast(context, R.string.qiqi_share_no_network);
		} else {
			switch (v.getId()) {
			// 分享到微信好友
			case R.id.share_wechat:
				Analytics.onEvent(context, "share_wechat");
				// Codes 1 to 5 tell the targets apart in the order WeChat friend, moments, QQ
				// friend, Qzone, Weibo; each is set before its share call.
				ShareManager.getInstance().setResultCode(1);
				// The boolean picks friend (true) or moments (false) here, and friend or Qzone in
				// the QQ cases below.
				ShareManager.getInstance().shareToWeChat(context, true);
				break;

			// 分享到微信朋友圈
			case R.id.share_moment:
				Analytics.onEvent(context, "share_moments");
				ShareManager.getInstance().setResultCode(2);
				ShareManager.getInstance().shareToWeChat(context, false);
				break;

			// 分享到QQ好友
			case R.id.share_qq:
				Analytics.onEvent(context, "share_qq");
				ShareManager.getInstance().setResultCode(3);
				ShareManager.getInstance().shareToQq(context, true);
				break;

			// 分享到Qzone空间
			case R.id.share_qzone:
				Analytics.onEvent(context, "share_qzone");
				ShareManager.getInstance().setResultCode(4);
				ShareManager.getInstance().shareToQq(context, false);
				break;

			// 分享到新浪微博
			case R.id.share_weibo:
				Analytics.onEvent(context, "share_weibo");
				ShareManager.getInstance().setResultCode(5);
				ShareManager.getInstance().shareViaSdk(context);
				break;

			}
		}
		// Reached for every click, the no-network case included.
		this.dismiss();
	}

}
