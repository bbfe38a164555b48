/*
 * Settings screen with four on/off switches backed by SettingsPrefs, plus entries for chat
 * settings, version check, about, cache clearing and logout. Switch states are loaded from
 * SettingsPrefs before their listeners are attached. Some switches are written on change, and all
 * four are written again when the screen finishes, which also sends the push rule. Version-check
 * results come back through VersionCheckCallback, which is bound in onCreate. Logout runs as two
 * delayed steps: a confirmation, then a non-cancellable progress dialog, after which session and
 * third-party login data are cleared and every activity gives way to the login screen.
 */
package com.eldanex.qiqi.ui.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.eldanex.modules.app.ActivityStack;
import com.eldanex.modules.util.ClickFilter;
import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.modules.util.PrefsUtil;
import com.eldanex.qiqi.QiQiApplication;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.callback.AppCallback;
import com.eldanex.qiqi.callback.PushSettingCallback.PushSettingCallbackStub;
import com.eldanex.qiqi.request.LoginRequest;
import com.eldanex.qiqi.request.PushRuleRequest;
import com.eldanex.qiqi.request.SystemRequest;
import com.eldanex.qiqi.feature.FriendChatManager;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.feature.SettingsPrefs;
import com.eldanex.qiqi.manager.NoviceTaskHelper;
import com.eldanex.qiqi.manager.SRPManager;
import com.eldanex.qiqi.net2.Analytics;
import com.eldanex.qiqi.net2.LogAgent;
import com.eldanex.qiqi.ui.QiQiBaseActivity;
import com.eldanex.qiqi.ui.personal.ChatSettingsActivity;
import com.eldanex.qiqi.ui.personal.LoginActivity;
import com.eldanex.qiqi.utils.CacheManager;
import com.eldanex.qiqi.utils.UiUtils;
import com.eldanex.qiqi.utils.WeiboTokenStore;
import com.eldanex.qiqi.widget.ConfirmDialog;
import com.eldanex.qiqi.widget.LoadingFramelayout;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

public class SettingActivity extends QiQiBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private CheckBox msgNoticeSwitch;
	private CheckBox roomAnimationSwitch;
	private CheckBox nobilitySwitch;
	private CheckBox motoringSwitch;

	private TextView chatSettingsView;
	
	private TextView checkUpdateView;
	private TextView aboutView;
	private View exitLoginView;
	
	private ConfirmDialog logoutDialog;

	private PushSettingCallback pushSettingCallback;
	private VersionCheckCallback versionCheckCallback;
	/**
	 * Configured with an interval of 5000 in initViews; onClick ignores check-update clicks that
	 * it reports as fast.
	 */
	private ClickFilter updateChecker;
	
	private TextView cacheSizeView;
	private LoadingFramelayout clearCacheLoading;
	/**
	 * Handles the delayed message posted by the clear-cache click: it ends the spinner and shows
	 * 0.00M, but only if the spinner is still shown. onDestroy removes any pending message.
	 */
	private Handler cacheHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(clearCacheLoading.isShown()){
				clearCacheLoading.stopLoading();
				cacheSizeView.setText("0.00M");
				cacheSizeView.setVisibility(View.VISIBLE);
				
			}
		};
	};
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.qiqi_activity_setting);
        this.setTitle(R.string.qiqi_activity_setting);
        initViews();
        
        this.pushSettingCallback = new PushSettingCallback();
        this.versionCheckCallback = new VersionCheckCallback();
        // VersionCheckCallback handles the result of the version check started in onClick.
        this.binder.bind(this.pushSettingCallback);
        this.binder.bind(this.versionCheckCallback);
    }

	private void initViews(){
        // 消息通知
        msgNoticeSwitch = (CheckBox) findViewById(R.id.qiqi_sw_msg_notice);
        // 送礼特效
        roomAnimationSwitch = (CheckBox) findViewById(R.id.qiqi_sw_room_animation);
        
        // 座驾入场
        findViewById(R.id.qiqi_sw_motoring_layout).setVisibility(View.VISIBLE);
        
        // 豪华座驾入场
        findViewById(R.id.qiqi_sw_nobility_layout).setVisibility(View.VISIBLE);
        
        motoringSwitch = (CheckBox) findViewById(R.id.qiqi_sw_motoring);
        nobilitySwitch = (CheckBox) findViewById(R.id.qiqi_sw_nobility);
        
        this.chatSettingsView = (TextView)findViewById(R.id.qiqi_ll_chat_settings);
        this.chatSettingsView.setVisibility(View.VISIBLE);
        
        this.aboutView = (TextView) findViewById(R.id.qiqi_ll_about_qiqi);

        // 退出登陆
        exitLoginView = findViewById(R.id.qiqi_ll_exit_login);

        checkUpdateView = (TextView) findViewById(R.id.qiqi_ll_check_update);
        checkUpdateView.setOnClickListener(this);
        chatSettingsView.setOnClickListener(this);
        exitLoginView.setOnClickListener(this);
        this.aboutView.setOnClickListener(this);

        findViewById(R.id.qiqi_ll_clear_cache).setOnClickListener(this);
        
        // Switch states are loaded before the listeners are attached, so setting them here does
        // not fire onCheckedChanged.
        loadSwitchSettings();
        msgNoticeSwitch.setOnCheckedChangeListener(this);
        roomAnimationSwitch.setOnCheckedChangeListener(this);
        motoringSwitch.setOnCheckedChangeListener(this);
        nobilitySwitch.setOnCheckedChangeListener(this);
        updateChecker = new ClickFilter();
        updateChecker.setInterval(5000);
        updateChecker.addViews(checkUpdateView);
        
        cacheSizeView = (TextView) findViewById(R.id.qiqi_cache_size);
        // Shows the size text returned by CacheManager; after a clear it is replaced with 0.00M
        // rather than read again.
        cacheSizeView.setText(CacheManager.getCacheSize());
        clearCacheLoading = (LoadingFramelayout) findViewById(R.id.qiqi_clear_cache_loading);
        
        // In debug builds, tapping the title opens DebugActivity.
        if (Logger2.DEBUG) {
        	titleText.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					startActivity(new Intent(SettingActivity.this, DebugActivity.class));
				}
			});
        }
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.qiqi_ll_chat_settings:
			Intent intent = new Intent(this, ChatSettingsActivity.class);
			this.startActivity(intent);
			break;
		case R.id.qiqi_ll_check_update:
			LogAgent.getInstance().onClick(v, getClass().toString(), 1, "检查更新", 1, 1);
			// When the click is accepted, the stored update time is reset to 0 and a version check
			// is sent; the loading overlay stays until VersionCheckCallback hides it.
			if(!updateChecker.isFastClick(this.checkUpdateView)){
				Analytics.onEventWithLabel(this, "settingFunction", "检查更新");
				showLoading("", false, false);
				PrefsUtil.putLong(SettingActivity.this, "qiqi", "record_update_time", 0L);
				new SystemRequest(this.toString()).checkVersion("Android", NetworkUtils.getAppVersion(this));
			}
			break;

		case R.id.qiqi_ll_about_qiqi:
			Analytics.onEventWithLabel(this, "settingFunction", "关于齐齐");
			LogAgent.getInstance().onClick(v, getClass().toString(), 1, "关于齐齐", 1, 1);
			Intent intent1 = new Intent(this, AboutActivity.class);
			this.startActivity(intent1);
			break;

		case R.id.qiqi_ll_exit_login:
			LogAgent.getInstance().onClick(v, getClass().toString(), 1, "退出", 5, 1);
			confirmExitLogin();
			break;
			
		case R.id.qiqi_ll_clear_cache:
			// Clearing is followed by a fixed 2000 ms spinner, not by the completion of
			// clearCache; the handler then shows 0.00M.
			CacheManager.clearCache();
			this.cacheSizeView.setVisibility(View.GONE);
			this.clearCacheLoading.startLoading();
			cacheHandler.sendEmptyMessageDelayed(0, 2000);
			
			break;
		default:
			break;
		}
	}

	/**
	 * Each switch maps to 0 when checked and -1 when unchecked.
	 */
	public void saveSwitchSettings() {
		if (msgNoticeSwitch.isChecked()) {
			SettingsPrefs.setMessageNotice(0);
		} else {
			SettingsPrefs.setMessageNotice(-1);
		}
		if (roomAnimationSwitch.isChecked()) {
			SettingsPrefs.setRoomAnimation(0);
		} else {
			SettingsPrefs.setRoomAnimation(-1);
		}

		if (motoringSwitch.isChecked()) {
			SettingsPrefs.setMotoringState(0);
		} else {
			SettingsPrefs.setMotoringState(-1);
		}

		if (nobilitySwitch.isChecked()) {
			SettingsPrefs.setNobilityState(0);
		} else {
			SettingsPrefs.setNobilityState(-1);
		}
	}

	public void loadSwitchSettings() {
		msgNoticeSwitch.setChecked(SettingsPrefs.isMessageNoticeEnabled());
		roomAnimationSwitch.setChecked(SettingsPrefs.isRoomAnimationEnabled());
		motoringSwitch.setChecked(SettingsPrefs.isMotoringStateEnabled());
		nobilitySwitch.setChecked(SettingsPrefs.isNobilityStateEnabled());
	}

	/**
	 * Saves all four switches and sends the push rule with 1 or 0 for message notice and room
	 * animation; the third value is always 0. Room animation is saved only here, because its
	 * change handler only logs.
	 */
	@Override
	public void finish() {
		saveSwitchSettings();
		new PushRuleRequest(this.toString()).updatePushRule(
				msgNoticeSwitch.isChecked() ? 1 : 0,
				roomAnimationSwitch.isChecked() ? 1 : 0, 0);
		this.setResult(RESULT_OK);
		super.finish();
	}

	/**
	 * Only the positive button proceeds, after a 200 ms delay, to doLogout.
	 */
	private void confirmExitLogin() {
		UiUtils.showConfirmDialog(this, this.getString(R.string.qiqi_is_quit), this.getString(R.string.qiqi_confirm), getResources().getString(R.string.qiqi_text_cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case DialogInterface.BUTTON_POSITIVE:
							new Handler().postDelayed(new Runnable() {
								public void run() {
									doLogout();
								}
							}, 200);
							break;
						case DialogInterface.BUTTON_NEGATIVE:
							break;
						}
					}
				},null,true);
	}
	
	private void doLogout(){
		Analytics.onEventWithLabel(SettingActivity.this, "settingFunction", "退出登录");
		// Progress dialog with both buttons hidden and cancelling turned off, so it stays up
		// through the 600 ms delay below.
		logoutDialog = UiUtils.showConfirmDialog(SettingActivity.this, SettingActivity.this.getString(R.string.qiqi_exiting_login),"","",null,null,false);
		logoutDialog.getCancelButton().setVisibility(View.GONE);
		logoutDialog.getConfirmButton().setVisibility(View.GONE);
	 	logoutDialog.setCancelable(false);
		new Handler().postDelayed(new Runnable() {
			public void run() {
				logoutDialog.dismiss();
				// Order: clear the login state, token and uid; sign out of the third-party service
				// used to log in; reset the helper singletons and chat; broadcast the logout; then
				// open LoginActivity and finish every activity on the stack.
				LoginState.logout();
				PrefsUtil.putString(QiQiApplication.getInstance2(), "QQUserInfo", "webToken", "");
				PrefsUtil.putString(QiQiApplication.getInstance2(), "QQUserInfo", "QiQi_uid", "");
				String loginType = PrefsUtil.getString(
						QiQiApplication.getInstance2(), "QQUserInfo",
						"LoginType");
				// LoginType is read after the token and uid are cleared, and it is not cleared
				// here.
				logoutThirdParty(loginType);
				NoviceTaskHelper.INSTANCE.resetState();
				SRPManager.INSTANCE.clearAll();
				FriendChatManager.getInstance().logout();
				SettingActivity.this.sendBroadcast(new Intent(
						"com.eldanex.qiqi.action.LOGOUTSECCESS"));
				
				Intent intent = new Intent(SettingActivity.this,
						LoginActivity.class);
				startActivity(intent);
				ActivityStack.finishAll();
			}
		}, 600);
	}

    /**
     * Null or unknown types and phone logins need no third-party call. WeChat unregisters the app,
     * QQ matches either letter case and calls logout, and Weibo revokes the stored token.
     */
    void logoutThirdParty(String loginType) {
        if (loginType != null) {
            switch (loginType) {
                case "wechat":
                    IWXAPI wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
                    wxapi.unregisterApp();
                    break;
                case "qq":
                case "QQ":
                    Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
                    tencent.logout(this);
                    break;
                case "weibo":
                    LoginRequest loginRequest = new LoginRequest("logout").getInstance();
                    loginRequest.requestWeiboRevoke(WeiboTokenStore.loadToken(this).getToken(), "YOUR_WEIBO_APP_ID");
                    break;
                case "phone":
                default:
                    break;
            }
        }

    }

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Message notice, nobility and motoring are saved immediately; room animation is only
		// logged here and is saved in finish.
		switch (buttonView.getId()) {
		case R.id.qiqi_sw_msg_notice:
			/* 是否打开 消息提醒 */
			if (msgNoticeSwitch.isChecked()) {
				SettingsPrefs.setMessageNotice(0);
			} else {
				SettingsPrefs.setMessageNotice(-1);
			}
			LogAgent.getInstance().onClick(buttonView, getClass().toString(), 8, "消息提醒", 3, 1);
			Analytics.onEventWithLabel(this, "settingFunction", "消息提醒");
			break;
		case R.id.qiqi_sw_room_animation:
			/* 是否打开 送礼特效 */
			LogAgent.getInstance().onClick(buttonView, getClass().toString(), 8, "展示送礼特效", 3, 1);
			Analytics.onEventWithLabel(this, "settingFunction", "展示送礼特效");
			break;
		case R.id.qiqi_sw_nobility:
			if (nobilitySwitch.isChecked()) {
				SettingsPrefs.setNobilityState(0);
			} else {
				SettingsPrefs.setNobilityState(-1);
			}
			break;
		case R.id.qiqi_sw_motoring:
			if (motoringSwitch.isChecked()) {
				SettingsPrefs.setMotoringState(0);
			} else {
				SettingsPrefs.setMotoringState(-1);
			}
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops any pending clear-cache message so the handler does not touch views after
		// destruction.
		cacheHandler.removeMessages(0);
	}

	private class VersionCheckCallback extends AppCallback.AppCallbackStub {
        @Override
        public void onCheckVersionFinish() {
        	hideLoading();
        	// The newest-version toast shows only when no new version was found.
        	if(!QiQiApplication.getInstance2().getUserSession().hasNewVersion()){
        		showToast(R.string.qiqi_text_newest_version);
        	}
        }

        @Override
        public void onCheckVersionFail(int errorCode, String errorText) {
        	// The loader is hidden and the server's error text is shown as a toast.
        	hideLoading();
        	showToast(errorText);
        	super.onCheckVersionFail(errorCode, errorText);
        }
    }
	
	/**
	 * Only passes through to the stub, so push-setting results are not acted on.
	 */
	private class PushSettingCallback extends PushSettingCallbackStub{

		@Override
		public void onPostPushSettingFinsh() {
			super.onPostPushSettingFinsh();
		}

		@Override
		public void onPostPushSettingFail(int errorType, String errorMessage) {
			super.onPostPushSettingFail(errorType, errorMessage);
		}
		
	}
}
