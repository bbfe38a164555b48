/*
 * Bottom-anchored share sheet for one fixed link: it keeps the url, text and image url given at
 * construction, and each platform button builds a Bundle and hands it to SDKRoomProxyShare. The
 * proxy is created in onCreate, so clicks depend on the dialog having been created, which show()
 * brings about. Every share click and cancel dismisses the dialog.
 */
package com.eldanex.live.sdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.eldanex.live.sdk.AppResources;
import com.eldanex.live.sdk.proxy.SDKRoomProxyShare;

/**
 * 分享对话框
 */

public class ShareLinkDialog extends Dialog implements View.OnClickListener {

	// ###################### Fields #######################
	private String url;
	private String content;
	private String imageUrl;
	private Context context;
	private SDKRoomProxyShare shareProxy;
    private String shareTitle;
	// ################## Public Methods ##################

	public ShareLinkDialog(Activity _activity, String url, String content,
			String imageUrl) {
		super(_activity, AppResources.Style.li_ShareDialogTheme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setCancelable(true);
		setCanceledOnTouchOutside(true);
		this.context = _activity;
		this.url = url;
		this.content = content;
		this.imageUrl = imageUrl;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		Log.d("ShareDialog", "CLASS ShareDialog,FUNC onCreate(),RUN...");

		super.onCreate(savedInstanceState);

		View view = LayoutInflater.from(getContext()).inflate(
				AppResources.Layout2.li_dialog_share2, null);
		try {
			setContentView(view);
		} catch (Exception e) {
		}
		init(view);

		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.gravity = Gravity.BOTTOM;
		lp.alpha = 1.0f;
		getWindow().setAttributes(lp);
		// Built from the Activity passed to the constructor, after the buttons are wired.
		shareProxy = new SDKRoomProxyShare(context);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();

	}

	private void init(View view) {

		Log.d("ShareDialog", "CLASS ShareDialog,FUNC init(),RUN...");

		// 控制层
		view.findViewById(AppResources.Id.btn_share_wx).setOnClickListener(
				this);
		view.findViewById(AppResources.Id.btn_share_wxfriends)
				.setOnClickListener(this);
		view.findViewById(AppResources.Id.btn_share_weibo).setOnClickListener(
				this);
		view.findViewById(AppResources.Id.btn_share_qq).setOnClickListener(
				this);
		view.findViewById(AppResources.Id.btn_share_qqzone).setOnClickListener(
				this);
		view.findViewById(AppResources.Id.btn_cancel).setOnClickListener(this);
	}

	@Override
	public void show() {
		getWindow().setWindowAnimations(AppResources.Style.dialogAnim);
		super.show();

	}

	@Override
	public void dismiss() {
		getWindow().setWindowAnimations(AppResources.Style.dialogAnim);
		super.dismiss();
	}

	@Override
	public void onClick(View v) {
		boolean dismiss = true;
		int vid = v.getId();
		if (vid == AppResources.Id.btn_cancel) {
			dismiss();
			return;
		} else if (vid == AppResources.Id.btn_share_wx) {
			// Each branch passes its platform's type code so buildShareBundle can adjust the
			// content.
			shareProxy.shareToWeChat(buildShareBundle(0));
		} else if (vid == AppResources.Id.btn_share_wxfriends) {
			shareProxy.shareToWeChatMoments(buildShareBundle(1));
		} else if (vid == AppResources.Id.btn_share_weibo) {
			shareProxy.shareToSina(context, buildShareBundle(2));
		} else if (vid == AppResources.Id.btn_share_qq) {
			shareProxy.shareToQq(buildShareBundle(3), new QqShareListener());
		} else if (vid == AppResources.Id.btn_share_qqzone) {
			shareProxy.shareToQzone(buildShareBundle(4), new QqShareListener());
		}
		// dismiss is still true at this point, so every share button closes the dialog after
		// handing off.
		if (dismiss) {
			dismiss();
		}

	}

    /**
     * type:0微信1朋友圈2微博3QQ4QQ空间
     */
	private Bundle buildShareBundle(int type) {
		Bundle bundle = new Bundle();
        // When shareTitle is null, a fixed default title is sent.
        if (null == shareTitle){
            bundle.putString("title", "示例互动平台");
        }else {
            bundle.putString("title", shareTitle);
        }
		// title_url and url both carry the same link.
		bundle.putString("title_url", url);
		bundle.putString("url", url);
        // Weibo (type 2) gets the link appended to the text: content "Watch" with url "u" becomes
        // "Watch u"; other platforms get the content alone.
        if (type==2) {
            bundle.putString("content", content+" "+url);
		}else {
            bundle.putString("content", content);
		}
        bundle.putString("image_url", imageUrl);
		// The bundled logo id is sent alongside image_url.
		bundle.putInt("image_id",
				AppResources.DrawableRes.li_logo);
		return bundle;
	}

	@Override
	public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
		super.setOnDismissListener(listener);
	}
}
