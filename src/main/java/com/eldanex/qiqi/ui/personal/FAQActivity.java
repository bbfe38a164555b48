/*
 * Help screen that routes taps on its rows to feedback, the official social pages, an in-app FAQ
 * page or QQ customer service. onClick dispatches by view id, and only the feedback and
 * customer-service rows send Analytics and LogAgent events before acting. The customer-service
 * path scans installed packages through isQqInstalled, then either shows a confirm dialog or opens
 * a configured URL with ACTION_VIEW.
 */
package com.eldanex.qiqi.ui.personal;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.eldanex.qiqi.R;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.net2.Analytics;
import com.eldanex.qiqi.net2.LogAgent;
import com.eldanex.qiqi.ui.QiQiBaseActivity;
import com.eldanex.qiqi.ui.home.FeedBackActivity;
import com.eldanex.qiqi.utils.UiUtils;
import com.eldanex.qiqi.widget.ConfirmDialog;
import com.tencent.open.wpa.WPA;
import com.tencent.tauth.Tencent;

import java.util.List;

/**
 * 常见问题
 * 
 */
public class FAQActivity extends QiQiBaseActivity {
	/**
	 * Recreated on every customer-service tap and read later by the dialog listener, which does
	 * nothing while it is null.
	 */
	private Tencent tencent;
	private ConfirmDialog noQqDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qiqi_activity_faq);
		setTitle(R.string.qiqi_personal_faq);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.qiqi_ll_opinion_feedback:
			// Both events are sent before startActivity, so they are recorded even if the next
			// screen fails to open.
			Analytics.onEventWithLabel(this, "settingFunction", "意见反馈");
			LogAgent.getInstance().onClick(v, getClass().toString(), 1, "意见反馈", 1, 1);
			startActivity(new Intent(this, FeedBackActivity.class));
			break;
		case R.id.qiqi_ll_customer_service:
			Analytics.onEventWithLabel(this, "settingFunction", "QQ客服");
			LogAgent.getInstance().onClick(v, getClass().toString(), 1, "客服QQ", 1, 1);
			openCustomerService();
			break;
		case R.id.qiqi_ll_wb_platform:
			startActivity(new Intent(this, OfficalWBActivity.class));
			break;
		case R.id.qiqi_ll_wx_platform:
			startActivity(new Intent(this, OfficalWXActivity.class));
			break;
		case R.id.qiqi_ll_faq:
			startActivity(new Intent(this, FAQuestion.class));
			break;
		}
	}

	/**
	 * 启动客服QQ
	 */
	private void openCustomerService() {
		tencent = Tencent.createInstance("", this);
		// When the scan finds no match a confirm dialog is shown; otherwise the configured URL
		// string is parsed and handed to whatever app handles ACTION_VIEW.
		if (!isQqInstalled()) {
			noQqDialog = UiUtils.showConfirmDialog(this, getString(R.string.qiqi_no_install_qq_note),
				getString(R.string.qiqi_install), getResources().getString(R.string.qiqi_text_cancel),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						// Only the positive button acts: the openId and access token from
						// LoginState are set on the Tencent instance before the WPA is built from
						// its token.
						case DialogInterface.BUTTON_POSITIVE:
							if (tencent != null) {
								tencent.setOpenId(LoginState.getOpenId());
								tencent.setAccessToken(LoginState.getAccessToken(), LoginState.getCachedQQUser().expiresIn);
								final WPA wpa = new WPA(FAQActivity.this, tencent.getQQToken());
								wpa.startWPAConversation(FAQActivity.this,
									getString(R.string.qiqi_customer_service_qq), "");
							}
							break;
						}
					}
				}, null, true);
		} else {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(getString(R.string.qiqi_customer_serivce_url)));
			startActivity(intent);
		}
	}

	private boolean isQqInstalled() {
		boolean isInstalled = false;
		PackageManager pm = this.getPackageManager();
		List<PackageInfo> packageInfos = pm != null ? pm.getInstalledPackages(0) : null;
		// Linear scan for an exact package name that stops at the first match; false if no entry
		// matches.
		for (PackageInfo info : packageInfos) {
			if (info.packageName.equals("com.tencent.mobileqq")) {
				isInstalled = true;
				break;
			}
		}
		return isInstalled;
	}
}
