/*
 * Offers WeChat, QQ, Weibo and phone-number login, and brings every successful path to
 * handleLoginSuccess. Each button starts its SDK flow. The SDK result is stored as auth info in
 * LoginState and sent to the server through PersonalRequest or LoginRequest. Server replies come
 * back through the binder callbacks bound in init or through the @Subscribe event handlers. A new
 * QQ user takes a longer chain before finishLogin runs: fetch the QQ profile, save it to the
 * server, then upload the avatar. loginType, qqLoggedIn, progressDialog and user are shared across
 * these asynchronous steps, and init must run after the buttons are looked up.
 */
package com.eldanex.qiqi.ui.personal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IInterface;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.eldanex.live.lib.dispatch.MessageDispatcher;
import com.eldanex.modules.app.ActivityStack;
import com.eldanex.modules.util.ClickFilter;
import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.modules.util.PrefsUtil;
import com.eldanex.modules.util.ToastUtils;
import com.eldanex.qiqi.QiQiApplication;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.feature.SettingsPrefs;
import com.eldanex.qiqi.manager.NovicePacksHelper;
import com.eldanex.qiqi.manager.NoviceTaskHelper;
import com.eldanex.qiqi.manager.SRPManager;
import com.eldanex.qiqi.model.LoginUserInfo;
import com.eldanex.qiqi.model.QqAuthInfo;
import com.eldanex.qiqi.model.QqUserBean;
import com.eldanex.qiqi.model.ResultMessage;
import com.eldanex.qiqi.model.ShareContent;
import com.eldanex.qiqi.model.UserInfo2;
import com.eldanex.qiqi.model.WeChatToken;
import com.eldanex.qiqi.callback.PhoneCallback;
import com.eldanex.qiqi.callback.ResultCallback;
import com.eldanex.qiqi.request.LoginRequest;
import com.eldanex.qiqi.request.PersonalRequest;
import com.eldanex.qiqi.request.PushRuleRequest;
import com.eldanex.qiqi.request.SystemRequest;
import com.eldanex.qiqi.net2.Analytics;
import com.eldanex.qiqi.net2.LogAgent;
import com.eldanex.qiqi.ui.ComponentBinder;
import com.eldanex.qiqi.ui.home.MainTabActivity;
import com.eldanex.qiqi.ui.home.PhoneLoginActivity;
import com.eldanex.qiqi.ui.room.UserStateManager;
import com.eldanex.qiqi.utils.ErrorReporter;
import com.eldanex.qiqi.utils.StoragePaths;
import com.eldanex.qiqi.utils.UiUtils;
import com.eldanex.qiqi.utils.UploadUtils;
import com.eldanex.qiqi.utils.WeiboTokenStore;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 第三方及手机号登录页面
 */


public class LoginActivity extends Activity implements View.OnClickListener{
	/**退出当前窗口*/
	private boolean finishOnly=false;
	/**
	 * Set by onClick to "wechat", "qq" or "weibo" and used as the category in failure reports; the
	 * phone button leaves the previous value in place.
	 */
	private String loginType;
	private Tencent tencent;
	/**
	 * True only after QQ authorization completes, and cleared by the WeChat, Weibo and phone
	 * buttons; handleLoginSuccess reads it to decide whether to fetch the QQ profile.
	 */
	private boolean qqLoggedIn;
	private IWXAPI wxApi;
	/**
	 * QQ profile parsed in QqUserInfoListener; onUserInfoModifyFinish and uploadAvatar read it, so
	 * they depend on that listener having run first.
	 */
	private QqUserBean user;
	/**
	 * Shown whenever a login request goes out; each new show replaces the reference, and the
	 * success and failure paths dismiss it.
	 */
	private Dialog progressDialog;
	private View view;
	/**
	 * Sends the WeChat and Weibo logins through the reportLogin overloads.
	 */
	private LoginRequest loginReporter;
	
	
	/**
	 * Created on the first Weibo click and reused after that.
	 */
	private com.sina.weibo.sdk.a.a_2 weiboAuthInfo;
	private com.sina.weibo.sdk.a.a.a_2 weiboSsoHandler;
	/**
	 * Its presence makes onActivityResult forward results to weiboSsoHandler.
	 */
	private WeiboLoginListener weiboAuthListener;
	
	/**登录按钮*/
	private ImageButton wechatLogin, qqLogin,weiboLogin,phoneLogin;
	private TextView tipsTextView;
	
	/**
	 * Holds the callback bindings made in init; onDestroy releases them.
	 */
	private ComponentBinder listenerManager;
	/**
	 * Activity-private preferences (mode 0) that hold the loginsign flag.
	 */
	private SharedPreferences preferences;
	private SystemRequest stateSubmitter;
	/**
	 * Issues thirdLogin and saveUserInfo; their results arrive on the callbacks bound through
	 * listenerManager.
	 */
	private PersonalRequest loginRequest;
	private ThirdLoginResultCallback thirdLoginResultCallback;
	ThirdLoginFailCallback thirdLoginCallback;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pushed onto ActivityStack here and removed in onDestroy.
		ActivityStack.push(this);
		LogAgent.getInstance().startTime = System.currentTimeMillis();
		// Must come before setContentView, because the window feature cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.qiqi_activity_login);
		view = findViewById(R.id.qiqi_rl_login_bg);
		view.setBackgroundResource(R.drawable.qiqi_splash_bg);

		// When true, finishLogin only closes this screen instead of also opening MainTabActivity.
		finishOnly = getIntent().getBooleanExtra("finish_only", false);

		preferences = getPreferences(0);
		wechatLogin = (ImageButton) findViewById(R.id.ib_login_wechat);
		qqLogin = (ImageButton) findViewById(R.id.ib_login_qq);
		weiboLogin = (ImageButton) findViewById(R.id.ib_login_weibo);
		phoneLogin = (ImageButton) findViewById(R.id.ib_login_phone);
		tipsTextView = (TextView) findViewById(R.id.tv_login_readme);
		
		String htmltext = "<font color='#075fa3'><a href=\"http://client.app-site.example/statement/privacy.html\">齐齐服务和隐私条款</a></font>";
		// Turns the HTML anchor into a span; the LinkMovementMethod set below is what makes the
		// link respond to taps.
		Spanned str = Html.fromHtml(htmltext);
		tipsTextView.append(str);
		tipsTextView.setMovementMethod(LinkMovementMethod.getInstance());

		// Registered up front; onClick recreates it if it is ever null.
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");

		// Must follow the findViewById calls, because init attaches click listeners to the
		// buttons.
		init();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		
		//add 百度流量统计
		if("99".equals(QiQiApplication.channel)){
            Logger2.debug("LoginActivity", "onResume 99");
            com.baidu.mobstat.d_2.a(this);
        }
		
		// Sends the first-startup report at most once, because submitLoginState sets loginsign to
		// true.
		if(!preferences.getBoolean("loginsign", false)){
			submitLoginState();
	 	}
		LogAgent.getInstance().reportSession(LoginActivity.this.getClass().toString(), 1);
		// An unreachable network only shows a toast and does not disable the login buttons.
		boolean available = NetworkUtils.isNetworkAvailable(this);
		if (!available) {
			ToastUtils.show(this, R.string.network_unreachable,true);
		}
	}
	
	@Override
	protected void onPause() {
		LogAgent.getInstance().packageName = this.getClass().toString();
		super.onPause();
		MobclickAgent.onPause(this);
		if("99".equals(QiQiApplication.channel)){
            com.baidu.mobstat.d_2.b(this);
        }
	}
	
	@Override
	protected void onDestroy() {
		// Undoes the bind calls made in init.
		listenerManager.release();
		if(view!=null){
			// Clearing the background drops the reference to the splash drawable before the
			// activity goes away.
			view.setBackgroundResource(0);
			System.gc();
		}
		ActivityStack.remove(this);
		// Pairs with the discard call at the end of init.
		MessageDispatcher.getInstance().commit(this);
		super.onDestroy();
	}
	
	
	private void submitLoginState(){
		Logger2.debug("LoginActivity", "onResume submitState userid :"+ LoginState.getUserId());
		SharedPreferences.Editor editor = preferences.edit();
   	 	// The flag is written before the report is sent, so a failed report is not retried on a
   	 	// later resume; commit writes it synchronously.
   	 	editor.putBoolean("loginsign", true);
   	 	editor.commit();
   	 	stateSubmitter = new SystemRequest(LoginActivity.this.toString());
   	 	stateSubmitter.reportFirstStartup();
	}
	
	private void init() {
		listenerManager = new ComponentBinder(this);
		loginRequest = new PersonalRequest("LoginActivity");
		thirdLoginResultCallback = new ThirdLoginResultCallback();
		thirdLoginCallback = new ThirdLoginFailCallback();
		
		// Binding both callbacks lets the results of PersonalRequest calls reach this activity.
		listenerManager.bind(new IInterface[]{thirdLoginResultCallback});
		listenerManager.bind(new IInterface[]{thirdLoginCallback});
		
		// Builds one ClickFilter per entry in buttonIds, each with a 3000 ms interval and that
		// single id; clearing the list first stops a repeated init from duplicating guards.
		if (buttonClickGuards == null) {
			buttonClickGuards = new ArrayList<ClickFilter>();
		}
		buttonClickGuards.clear();
		for (int index = 0; index < buttonIds.length; index++) {
			ClickFilter guard = new ClickFilter();//默认交易间隔3s
			guard.setInterval(3000);
			guard.addIds(new int[]{buttonIds[index]});
			buttonClickGuards.add(guard);
		}
		loginReporter = new LoginRequest("login");
		
		wechatLogin.setOnClickListener(this);
		phoneLogin.setOnClickListener(this);
		qqLogin.setOnClickListener(this);
		weiboLogin.setOnClickListener(this);
		MessageDispatcher.getInstance().discard(this);
	}
	
	/**
	 * Called from onClick for the QQ button; both tencent and qqLoginListener are created only
	 * once and then reused.
	 */
	public void onLogin(View v) {
		LogAgent.getInstance().onClick(v, this.getClass().toString(), 1, "登录", 3, 1);
		if (tencent == null) {
			tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
		}
		Analytics.onEvent(this, "qqLoginClick");
		if (qqLoginListener == null) {
			qqLoginListener = new QqLoginListener();
		}

		// Logging out first clears any stored QQ session, so login starts a new authorization
		// instead of reusing an old one.
		tencent.logout(this);
		tencent.login(this, "all", qqLoginListener);

	}
	
	private List<ClickFilter> buttonClickGuards = new ArrayList<ClickFilter>();
	/**
	 * Indexed in parallel with buttonClickGuards: guard i was built for buttonIds[i].
	 */
	private int[] buttonIds = new int[] { R.id.ib_login_qq, R.id.ib_login_wechat,R.id.ib_login_weibo,R.id.ib_login_phone };

	@Override
	public void onClick(View v) {
		// Drops the click as soon as any guard reports isFastClick for any of the four ids, not
		// only the id of the tapped view.
		for (ClickFilter guard : buttonClickGuards) {
			for (int index = 0; index < buttonIds.length; index++) {
				if (guard.isFastClick(buttonIds[index])) {
					return;
				}
			}
		}
		
		switch(v.getId()){
			case R.id.ib_login_wechat:{
				// Clearing this keeps handleLoginSuccess from starting the QQ profile fetch after
				// a WeChat login.
				qqLoggedIn = false;
				if (wxApi == null) {
					wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
					wxApi.registerApp("YOUR_WECHAT_APP_ID");
				}
	
				if (!wxApi.isWXAppInstalled()) {
					ToastUtils.show(this, "请先安装微信应用");
	
				}
	
				if (!wxApi.isWXAppSupportAPI()) {
					ToastUtils.show(this, "请先安装微信应用");
				}
	
				// Set before the request goes out, so a later failure report carries the right
				// category.
				loginType="wechat";
				// Asks for the snsapi_userinfo scope; the reply comes back as a BaseResp in
				// onEventWChatResp.
				SendAuth.Req req = new SendAuth.Req();
				req.scope = "snsapi_userinfo";
				req.state = "qiqi_login";
				wxApi.sendReq(req);
	
				break;
			}
			case R.id.ib_login_qq:{
				loginType="qq";
				if (tencent == null) {
					tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
				}
				onLogin(v);
				break;
			}
			case R.id.ib_login_weibo:{
				loginType="weibo";
				qqLoggedIn = false;
				if (weiboAuthInfo == null) {
					weiboAuthInfo = new com.sina.weibo.sdk.a.a_2(this, "YOUR_WEIBO_APP_KEY","http://sns.whalecloud.com/sina2/callback","");
				}
				if(weiboSsoHandler==null){
					weiboSsoHandler = new com.sina.weibo.sdk.a.a.a_2(this, weiboAuthInfo);
				}
				
				if(weiboAuthListener==null){
					weiboAuthListener = new WeiboLoginListener();
				}
				
				weiboSsoHandler.a(weiboAuthListener);
				break;
			}
			case R.id.ib_login_phone:{
				qqLoggedIn = false;
				// Request code 10003; PhoneLoginActivity reports success with result code 10004,
				// which onActivityResult handles.
				startActivityForResult(new Intent(this, PhoneLoginActivity.class), 10003);
				break;
			}
		}
	}


	/**
	 * Created lazily in onLogin; once non-null, onActivityResult also passes result data to
	 * Tencent.handleResultData.
	 */
	private QqLoginListener qqLoginListener = null;
	
	/**
	 * A null result skips every step. Otherwise it stores the login, broadcasts the success
	 * action, fetches push rules and resets room, SRP and novice state.
	 */
	private void handleLoginSuccess(UserInfo2 result,boolean validate) {
		try {
			if (result != null) {
				LoginState.setLogin(result);
				SettingsPrefs.setNewUser(result.isNew);
				Intent intent = new Intent("com.eldanex.qiqi.action.LOGINSECCESS");
				sendBroadcast(intent);
				new PushRuleRequest(this.toString()).fetchPushRule();
				UserStateManager.getInstance().reset();
				SRPManager.INSTANCE.clearAll();
				// The three novice flags are reset first, and then isEnabled is set from
				// result.isNp.
				NoviceTaskHelper.isFinished = false;
				NoviceTaskHelper.isLoaded = false;
				NoviceTaskHelper.isEnabled = false;
				if(result.isNp){
					NoviceTaskHelper.isEnabled = true;
				} else{
					NoviceTaskHelper.isEnabled = false;
				}
				NovicePacksHelper.getInstance().reset();
				NoviceTaskHelper.INSTANCE.resetState();
				// Only a QQ login for a new user starts the longer chain. That chain runs
				// QqUserInfoListener, then saveUserInfo, then an onUserInfoModify callback, then
				// uploadAvatar, and finishLogin comes last. The loading dialog stays up until that
				// chain dismisses it.
				if(tencent != null && qqLoggedIn && result.isNewUser()){
					UserInfo userInfo = new UserInfo(this, tencent.getQQToken());
	                userInfo.getUserInfo(new QqUserInfoListener(this, "get_user_info"));
				}else{
					UiUtils.dismissLoadingDialog(progressDialog);
					finishLogin();
				}
			}
		} catch (Exception e) {
			// An exception is only logged, and the screen stays open.
			Logger2.error(e);
		}
	}
	
	
	private void finishLogin(){
		if(!finishOnly){
			Intent intent = new Intent(this,MainTabActivity.class);
			startActivity(intent);
		}
		// Result code 10001 tells the caller that login finished, whether or not MainTabActivity
		// was started.
		setResult(10001);
		finish();
	}
	
	private class QqLoginListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			// The old login is cleared and the new QQ auth saved only when the response carries an
			// openid. thirdLogin then reads the openid and token from LoginState either way.
			if (((JSONObject) response).has("openid")) {
				// 清除本地原数据
				LoginState.logout();
				new QqAuthInfo((JSONObject) response).save();
			}
			
			loginRequest.thirdLogin(LoginState.getOpenId(), LoginState.getAccessToken());

			Analytics.onEvent(LoginActivity.this, "qqLoginSuccess");
			LogAgent.getInstance().reportRaw(106, 1, LoginState.getOpenId(), LoginState.getAccessToken());
			// Stays visible until a server callback dismisses it.
			progressDialog = UiUtils.showLoadingDialog(LoginActivity.this, "", false, false);
			// 将登陆的类型缓存
			PrefsUtil.putString(QiQiApplication.getInstance2(), "QQUserInfo", 
					"LoginType", "QQ");
			// Marks QQ as the current method so handleLoginSuccess can fetch the QQ profile for a
			// new user.
			qqLoggedIn = true;
		}

		@Override
		public void onError(UiError uiError) {
			// Builds the custom report text, for example "errorCode<:>100" for error code 100.
			String error = "errorCode<:>" + uiError.errorCode;
			LogAgent.getInstance().reportCustom(4097, error);
			ToastUtils.show(LoginActivity.this, R.string.qiqi_login_qq_error, true);
			LogAgent.getInstance().reportRaw(107, 1, uiError.errorCode + "");
		}

		@Override
		public void onCancel() {
			ToastUtils.show(LoginActivity.this, R.string.qiqi_login_qq_cancel, true);
		}
	}

	/**
	 * Weibo login calls this overload; the arguments go to requestOpenLogin in the order they are
	 * received.
	 */
	private void reportLogin(final String token,final String openId,final String loginType) {
		loginReporter.getInstance().requestOpenLogin(token, openId, loginType);
	}
	
	/**
	 * WeChat login calls this overload with its auth code as the first argument.
	 */
	private void reportLogin(final String token,final String openId){
		loginReporter.getInstance().requestThirdPartyLogin(token, openId);
	}
	
	private class QqUserInfoListener implements IUiListener {
		private Context context;
        private String tag;

        QqUserInfoListener(Context context, String tag) {
                this.context = context;
                this.tag = tag;
        }

        @Override
        public void onComplete(Object response) {
        	Logger2.debug("LoginActivity", "onComplete qq user info---->" + response);
        	// Parses the profile JSON into the shared user field.
        	user = new QqUserBean(response.toString());
        	// 请求修改个人数据
        	if(loginRequest != null){
        		loginRequest.saveUserInfo(LoginState.getOpenId(), LoginState.getUserId(),LoginState.getAccessToken(),
        				user.nickname, String.valueOf(user.gender), "0", "", "", user.province, user.city, 1);
        	}
        }

        @Override
        public void onError(UiError uiError) {
        	// If fetching the profile fails or is cancelled, login still completes, just without
        	// profile data.
        	Logger2.debug("LoginActivity", "onerror msg --" + uiError.errorMessage);
            UiUtils.dismissLoadingDialog(progressDialog);
        	finishLogin();
        }

        @Override
        public void onCancel() {
        	Logger2.debug("LoginActivity", "onCancel");
            UiUtils.dismissLoadingDialog(progressDialog);
        	finishLogin();
        }        
	}
	
	public void uploadAvatar(){
		// Runs on a worker thread because loadImageSync blocks while it downloads the QQ avatar.
		new Thread(){
			public void run() {
				super.run();
                // Download image bitmap
                boolean result = StoragePaths.saveImage(com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImageSync(user.figureUrl), StoragePaths.rootPath, "avatar.png");
                // Upload goes ahead only when avatar.png was saved under rootPath; otherwise login
                // finishes straight away.
                if (result) {
                    ShareContent avatarTarget = new ShareContent();
                    // The ShareContent fields carry the upload parameters: title is "imgBig", url
                    // holds the user id, shareType holds the callback and desc holds the local
                    // file path.
                    avatarTarget.title = "imgBig";
                    avatarTarget.url = LoginState.getUserId();
                    avatarTarget.shareType = new UploadUtils.UploadCallback() {
                        @Override
                        public void onResult(String result) {
                            UiUtils.dismissLoadingDialog(progressDialog);
                            applyUserHead(result);
                            finishLogin();
                        }

                        @Override
                        public void onErrorCode(int code) {
                            UiUtils.dismissLoadingDialog(progressDialog);
                            finishLogin();
                        }
                    };
                    avatarTarget.desc = StoragePaths.rootPath + File.separator + "avatar.png";
                    UploadUtils.uploadHeadImage(avatarTarget);
                }else{
                	finishLogin();
                }				
			};
		}.start();
	}
		/**
		 * Expects a reply shaped like {"retcode":0,"result":{"imgSmall":"..."}}. Only retcode 0
		 * with a non-empty imgSmall updates the stored user head, and parse errors are silently
		 * ignored.
		 */
		private void applyUserHead(String result){
		try{
	        if (!TextUtils.isEmpty(result)) {
	            JSONObject jsonObject = new JSONObject(result);
	            if (jsonObject.has("retcode")) {
	                int code = jsonObject.getInt("retcode");
	                if (0 == code) {
	                    if (jsonObject.has("result")) {
	                        JSONObject resultJo = jsonObject.getJSONObject("result");
	                        if (resultJo.has("imgSmall")) {
	                            String uploadFile = resultJo.getString("imgSmall");
	                            if(!TextUtils.isEmpty(uploadFile)){
	    	    	            	LoginState.setUserHead(uploadFile);
	    	    	            }
	                        } 
	                    } 
	                } 
	            } 
	        } 
		}catch(Exception e){
			
		}
	}
		
		/**
		 * Keeps the cached openid when it is non-empty and otherwise takes loginUserInfo.openId;
		 * for example, a cached "" falls back to the server value. meck becomes the access token.
		 */
		public void setToken(LoginUserInfo loginUserInfo){
			QqAuthInfo qQInfo = LoginState.getCachedQQUser();
			QqAuthInfo authInfo = new QqAuthInfo();
			if(qQInfo.openid != null && !qQInfo.openid.equals("")){
				authInfo.openid = qQInfo.openid;
			}else{
				authInfo.openid = loginUserInfo.openId;
			}
			authInfo.webToken = loginUserInfo.webToken;
			authInfo.accessToken = loginUserInfo.meck;

			LoginState.setQQuser(authInfo);
			authInfo.save();
		}
		@Subscribe(threadMode = ThreadMode.MAIN)
		public void onEventLoginResult(LoginUserInfo loginUserInfo) {
			UserInfo2 uInfo=new UserInfo2();
			uInfo.meck=loginUserInfo.meck;
			uInfo.userId=loginUserInfo.userId+"";
			uInfo.nickname=loginUserInfo.nickname;
			uInfo.isNp=loginUserInfo.isNp;
			uInfo.isNew=loginUserInfo.isNew;
			setToken(loginUserInfo);
			handleLoginSuccess(uInfo,true);
			// Also dismisses the dialog that the new-QQ-user path in handleLoginSuccess leaves
			// open.
			UiUtils.dismissLoadingDialog(progressDialog);
		}
		
		@Subscribe(threadMode = ThreadMode.MAIN)
		public void onEventLoginFail(ResultMessage resultMessage) {
			UiUtils.dismissLoadingDialog(progressDialog);
			ToastUtils.show(LoginActivity.this, resultMessage.message);
			ErrorReporter.getInstance().report(loginType,resultMessage.state+"-"+resultMessage.message,true);
		}
		
		@Subscribe(threadMode = ThreadMode.MAIN)
		public void onEventWChatTokenResp(WeChatToken weChatToken) {
			QqAuthInfo auth = new QqAuthInfo();
			auth.openid = weChatToken.openId;
			auth.webToken = weChatToken.accessToken;
			LoginState.setQQuser(auth);
			auth.save();
		}
		
		@Subscribe(threadMode = ThreadMode.MAIN)
		public void onEventWChatResp(BaseResp resp) {
			// Only a SendAuth reply with ERR_OK goes on; any other error code is ignored without a
			// toast.
			if (resp instanceof SendAuth.Resp) {
				final SendAuth.Resp auth = (SendAuth.Resp) resp;
				String code = auth.code;
	
				switch (resp.errCode) {
				case BaseResp.ErrCode.ERR_OK: {
					QqAuthInfo authInfo = new QqAuthInfo();
					authInfo.openid = auth.openId;
					LoginState.setQQuser(authInfo);
					authInfo.save();
					// The auth code is sent to the server only after the openid has been saved.
					reportLogin(code, "wechat");
					progressDialog = UiUtils.showLoadingDialog(this, "", false, false);
					break;
				}
				default:
					break;
				}
	
			}
		}
		
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Forwards to the Weibo handler once a Weibo login has been attempted, and then to the
			// QQ SDK.
			if (weiboAuthListener != null ) {
				weiboSsoHandler.a(requestCode, resultCode, data);
			}
			
			if(qqLoginListener != null){
				Tencent.handleResultData(data, qqLoginListener);
			}
			
			if(resultCode == 10004){
				// Result code 10004 comes from PhoneLoginActivity, with the logged-in user passed
				// in the "loginUserInfo" extra.
				final LoginUserInfo loginUserInfo = (LoginUserInfo) data.getSerializableExtra("loginUserInfo");
				final UserInfo2 uInfo=new UserInfo2();
				uInfo.meck = loginUserInfo.meck;
				uInfo.userId=loginUserInfo.userId+"";
				uInfo.nickname=loginUserInfo.nickname;
				uInfo.isNp=loginUserInfo.isNp;
				uInfo.isNew=loginUserInfo.isNew;
				setToken(loginUserInfo);
				LoginState.isLoading = true;
				// handleLoginSuccess is posted to run 1000 ms later on this thread's looper, with
				// isLoading set to true beforehand.
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						handleLoginSuccess(uInfo,true);
					}
				}, 1000);
				
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
		
	/**
	 * Receives PersonalRequest results: a third-party login result goes to handleLoginSuccess, and
	 * a profile-save result goes on to the avatar upload.
	 */
	private class ThirdLoginResultCallback extends ResultCallback.Stub{
		
			    @Override
				public void onThirdLoginFinish(UserInfo2 userInfo) {
			    	handleLoginSuccess(userInfo, true);
				}

				@Override
				public void onThirdLoginFail(int state, String errMsg) {
					UiUtils.dismissLoadingDialog(progressDialog);

					// Builds text such as "state<:>3<%>errMsg<:>timeout" for the custom report.
					StringBuilder content = new StringBuilder();
					content.append("state").append("<:>");
					content.append(state);
					content.append("<%>");
					content.append("errMsg").append("<:>");
					content.append(errMsg);
					LogAgent.getInstance().reportCustom(4097, content.toString());
					
					ToastUtils.show(LoginActivity.this, errMsg, true);
					ErrorReporter.getInstance().report(loginType,state+"-"+errMsg,true);
				}
				
				@Override
				public void onUserInfoModifyFail(int state, String errMsg) {
					// A failed profile save still uploads the avatar, so login completes either
					// way.
					super.onUserInfoModifyFail(state, errMsg);
					Logger2.debug("PersonalCallBack","onUserInfoModifyFail--"+state+ "--errMsg--" + errMsg);
					uploadAvatar();
				}
				
				@Override
				public void onUserInfoModifyFinish() {
					super.onUserInfoModifyFinish();
					Logger2.debug("PersonalCallBack","onUserInfoModifyFinish");
					// Copies the QQ profile into the cached user info only when a cached copy
					// exists.
					UserInfo2 userInfo = LoginState.getCachedUserInfo();
					if(userInfo != null){
						userInfo.gender = user.gender;
						userInfo.nickname = user.nickname;
						userInfo.province = user.province;
						userInfo.city = user.city;
					}
					uploadAvatar();
				}
			}
	
/**
 * For phone-login failures it only dismisses the dialog and shows the message; nothing is
 * reported.
 */
private class ThirdLoginFailCallback extends PhoneCallback.PhoneCallbackStub{
		
		@Override
		public void onThirdLoginFail(int state, String errMsg) {
			UiUtils.dismissLoadingDialog(progressDialog);
			ToastUtils.show(LoginActivity.this, errMsg);
		}
	}

		private class WeiboLoginListener implements com.sina.weibo.sdk.a.c_2{

			@Override
			public void a(Bundle values) {
				// Proceeds only when the token built from values is non-null and passes its a()
				// check. It then stores the uid and access token as auth info, saves the token and
				// sends the login with a loading dialog.
				com.sina.weibo.sdk.a.b_2 tmpToken = com.sina.weibo.sdk.a.b_2.a(values);
				if(tmpToken != null && tmpToken.a()){
					String uid = tmpToken.b();
					String accessToken = tmpToken.c();
					
					QqAuthInfo authInfo = new QqAuthInfo();
					authInfo.openid = uid;
					authInfo.accessToken = accessToken;
					LoginState.setQQuser(authInfo);
					authInfo.save();
					WeiboTokenStore.saveToken(LoginActivity.this,tmpToken);
					reportLogin("weibo", uid,accessToken);
					progressDialog = UiUtils.showLoadingDialog(LoginActivity.this, "", false, false);
				}
			}

			@Override
			public void onCancel() {
				ToastUtils.show(LoginActivity.this, "微博登录取消", true);
			}

			@Override
			public void a(com.sina.weibo.sdk.c.c_2 e) {
				ToastUtils.show(LoginActivity.this, "微博登录异常", true);
			}
		}
}
