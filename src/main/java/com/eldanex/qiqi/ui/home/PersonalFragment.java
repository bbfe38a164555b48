/*
 * Shows the logged-in user's profile tab: avatar, nickname, ID, gender, noble or diamond badge,
 * fans-level badge, balance, sign-in tip and unread-message badge, and sends taps on its entries
 * to other screens. createView creates a PersonalRequest and binds a PersonalCallback through a
 * ComponentBinder. Requests sent on resume and when the tab opens come back through that callback,
 * which updates the views through a weak reference to the fragment. A RoomEventHandler registered
 * with RoomManager's request sender recomputes the fans badge when room packets arrive. onDestroy
 * releases the binder, unregisters the listener and cancels the delayed navigation message.
 */
package com.eldanex.qiqi.ui.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IInterface;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.live.sdk.LiveSDK;
import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.modules.util.PrefsUtil;
import com.eldanex.modules.util.ToastUtils;
import com.eldanex.qiqi.QiQiApplication;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.callback.ResultCallback;
import com.eldanex.qiqi.database.BaseDao;
import com.eldanex.qiqi.database.DatabaseManager;
import com.eldanex.qiqi.database.MessageDao;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.model.DailyGoods;
import com.eldanex.qiqi.model.MessageGroup;
import com.eldanex.qiqi.model.UserInfo2;
import com.eldanex.qiqi.net2.Analytics;
import com.eldanex.qiqi.net2.LogAgent;
import com.eldanex.qiqi.request.PersonalRequest;
import com.eldanex.qiqi.room.RoomManager;
import com.eldanex.qiqi.room.callback.IRoomEventListener;
import com.eldanex.qiqi.room.packet.extended.ChildPacket;
import com.eldanex.qiqi.room.packet.extended.ByteArrayPacket;
import com.eldanex.qiqi.room.packet.extended.DetailPacket;
import com.eldanex.qiqi.room.packet.extended.GroupPacket;
import com.eldanex.qiqi.room.packet.extended.LongLongIntPacket;
import com.eldanex.qiqi.room.packet.extended.NestedMPacket;
import com.eldanex.qiqi.ui.ComponentBinder;
import com.eldanex.qiqi.ui.findanchor.AnchorWorksActivity;
import com.eldanex.qiqi.ui.findanchor.ArcImageView;
import com.eldanex.qiqi.ui.friend.RomanticInvitationActivity;
import com.eldanex.qiqi.ui.personal.AttentionAnchorActivity;
import com.eldanex.qiqi.ui.personal.AttentionHistoryActivity;
import com.eldanex.qiqi.ui.personal.AttentionRoomActivity;
import com.eldanex.qiqi.ui.personal.FAQActivity;
import com.eldanex.qiqi.ui.personal.MedalActivity;
import com.eldanex.qiqi.ui.personal.NewFansGroupManagerActivity;
import com.eldanex.qiqi.ui.personal.NobilityWebActivity;
import com.eldanex.qiqi.ui.personal.PersonalInfoActivity;
import com.eldanex.qiqi.ui.personal.head.HeadImgModifyActivity;
import com.eldanex.qiqi.utils.ChargeNavigator;
import com.eldanex.qiqi.utils.UiUtils;
import com.eldanex.qiqi.utils.WeakHandler;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PersonalFragment extends LifeControlFragment implements View.OnClickListener{
	/**
	 * Created with the fragment, so it posts to the looper of the thread that constructed it.
	 * PersonalCallback uses it to schedule balance re-requests 3000 ms later.
	 */
	private Handler retryHandler = new Handler();
	private Context context;
	private Button photoTextButton;// 照片审核按钮
	private View messageView;// 系统信息
	private TextView userNameView,qiqiIdView,fansLevelView;
	private ImageView nobleLevelView, genderView,signTipView,modifyView,messageReadIcon;// 性别
	private ArcImageView photoView;
	private RelativeLayout userInfoContainer;
	private View startLiveView;// 开始直播按钮
	private View uploadPhotoView;// 上传私密照按钮
	private View privatePhotoDivider;// 私密照处的虚线
	private View attentionAnchorView,attentionRoomView,FAQView,settingView,userInfoView,moneyAreaView,medalView,nobilityView,fansGroupView,romanticInvitationView,attentionHistoryView,signInView;
	private TextView coinView;
	private PersonalRequest userInfoRequester;
	/**
	 * Captured once in the constructor from LoginState. The ID label reads it through resetState,
	 * so it does not follow a later login change unless the fragment is recreated.
	 */
	private String userId = "";
	private Dialog loadingDialog;//开始直播按钮时使用
	private RoomEventHandler roomEventHandler;
	/**
	 * Counts the delayed balance retries scheduled in onMyMoneyFinish, which stops scheduling once
	 * this reaches 5. It is reset only in onDestroy.
	 */
	private int moneyRetryCount = 0;// 获取豆豆的次数
	private ComponentBinder dataManager;
	/**
	 * Kept as a field as well as being bound in createView. Request results for this screen arrive
	 * through it.
	 */
	private ResultCallback userDataCallback;
	private View photoContainer;
	/**
	 * Set in onAttach only when the host is a MainTabActivity and cleared in onDetach. While it is
	 * null, tapping sign-in only logs the click.
	 */
	private SignStateListener signStateListener;
	
	/**
	 * Implemented by the host activity. The sign-in click reports true through it.
	 */
	public interface SignStateListener{
		void onSignStateChanged(boolean isSign);
	}

	public PersonalFragment() {
		userId = LoginState.getUserId();
	}

	/**
	 * Registered in createView and removed in onDestroy. Each override only decides whether a
	 * packet should trigger updateFansLevel, which does the actual recomputation.
	 */
	private class RoomEventHandler extends IRoomEventListener.Stub{
		@Override
		public void onGroupPacket(GroupPacket packet) {
			// Only the first packet.count entries are read. Every entry of type 101 triggers a
			// refresh, so two such entries refresh twice.
			for (int i = 0; i < packet.count; i++) {
				switch (packet.items[i].type) {
				case 101:
					updateFansLevel();
					break;
				default:
					break;
				}
			}
		}

		@Override
		public void onNestedMPacket(NestedMPacket packet) {
			// Ignored unless the user holds a mic (id > 0), the badge is not already visible and
			// the packet's id equals that mic id. With mic id 0 nothing happens.
			if (RoomManager.getInstance().getMyMicId() > 0 && fansLevelView.getVisibility() != View.VISIBLE && packet.id == RoomManager.getInstance().getMyMicId()) {
				updateFansLevel();
			}
		}

		@Override
		public void onChildPacket(ChildPacket packet) {
			// Uses the same three conditions as onNestedMPacket, but matches the mic id against
			// the nested detail's userId.
			if (RoomManager.getInstance().getMyMicId() > 0 && fansLevelView.getVisibility() != View.VISIBLE && packet.detail.userId == RoomManager.getInstance().getMyMicId()) {
				updateFansLevel();
			}
		}

		@Override
		public void onByteArrayPacket(ByteArrayPacket packet) {
			// The length check keeps data[0] from being read when the packet is empty.
			if (packet.length > 0 && packet.data[0] == 0) {
				updateFansLevel();
			}
		}

	}

	/**
	 * The binder, callback and room listener are set up before inflation. initViews must run
	 * before the update calls because they dereference the view fields it assigns.
	 */
	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		dataManager = new ComponentBinder(context);
		userInfoRequester = new PersonalRequest("");
		userDataCallback = new PersonalCallback(new WeakReference<PersonalFragment>(this));
		// Binding the callback is what routes userInfoRequester's results to PersonalCallback.
		dataManager.bind(new IInterface[]{userDataCallback});
		roomEventHandler = new RoomEventHandler();
		RoomManager.getInstance().getRequestSender().addListener(roomEventHandler);

		View view = inflater.inflate(R.layout.qiqi_personal_fragment_m,
				container, false);
		initViews(view);
		updateSignTip();
		updateCoin();
		updateUserInfoView();
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Consumes pending LoginState flags first, so a requested balance refresh is sent before
		// the views are redrawn from the cache.
		ensurePendingMap();
		updateLiveButton();
		updateMessageBadge();
		updateUserInfoView();
		updateCoin();
		clearPending();
		// Award list and anchor state are requested on every resume.
		if(userInfoRequester != null){
			userInfoRequester.getUserAwardList(LoginState.getOpenId(), LoginState.getAccessToken());
			userInfoRequester.getAnchorState();
		}
	}

	/**
	 * Requests the group list, passing the value stored in prefs file "qiqi" under
	 * "lastupdatetime" followed by the user id.
	 */
	private void clearPending() {
		if(userInfoRequester != null) {
			userInfoRequester.queryGroupList(LoginState.getUserId(), LoginState.getOpenId(), LoginState.getAccessToken(), PrefsUtil.getString(QiQiApplication.getInstance2(), "qiqi", "lastupdatetime" + LoginState.getUserId()));
		}
	}

	/**
	 * Consumes two one-shot LoginState flags, and each is cleared after use. isReady sets the
	 * cached imgState to 0, which later makes updateUserInfoView show photoTextButton. isSelected
	 * triggers a balance request.
	 */
	private void ensurePendingMap() {
		if (LoginState.isReady && userInfoRequester != null) {
			LoginState.getCachedUserInfo().imgState = 0;
			LoginState.isReady = false;
		}
		if (LoginState.getCachedUserInfo() != null && LoginState.getCachedUserInfo().isSelected) {
			userInfoRequester.getBalance(LoginState.getOpenId(), LoginState.getAccessToken());
			LoginState.getCachedUserInfo().isSelected = false;
		}
	}

	@Override
	public void onDestroy() {
		// removeMessages(1) drops a pending AnchorWorksActivity launch so it cannot fire after
		// destruction. The retry counter is reset here.
		if (dataManager != null) {
			dataManager.release();
		}
		RoomManager.getInstance().getRequestSender().removeListener(roomEventHandler);
		uploadHandler.removeMessages(1);
		moneyRetryCount = 0;
		super.onDestroy();
	}

	/**
	 * Each time this tab opens, balance, user info and the group list are requested before the
	 * superclass handling runs.
	 */
	@Override
	public void onTabOpened(Fragment lastFragment) {
		ensureQueue();
		super.onTabOpened(lastFragment);
	}

	/**
	 * Message 1 opens AnchorWorksActivity. It is posted with a delay by the upload-photo click.
	 * WeakHandler passes the owner fragment into onMessage.
	 */
	private WeakHandler<PersonalFragment> uploadHandler = new WeakHandler<PersonalFragment>(this) {

		@Override
		protected void onMessage(PersonalFragment owner, Message msg) {
			switch (msg.what) {
			case 1:
				owner.startActivity(new Intent(owner.getActivity(), AnchorWorksActivity.class));
				break;
			}
		}
	};

	private void initViews(View view) {
		userInfoContainer = (RelativeLayout) view
				.findViewById(R.id.qiqi_personal_user_info_container);
		photoContainer = view.findViewById(R.id.qiqi_layout_personal_photo_container);
		startLiveView = view.findViewById(R.id.qiqi_iv_startLive);
		uploadPhotoView = view
				.findViewById(R.id.qiqi_personal_upload_photo);
		privatePhotoDivider = view
				.findViewById(R.id.private_photo_divider);
		coinView = (TextView) view.findViewById(R.id.tv_personal_coin);
		photoView = (ArcImageView) view
				.findViewById(R.id.qiqi_layout_personal_photo);
		userNameView = (TextView) view
				.findViewById(R.id.qiqi_tv_personal_userName);
		qiqiIdView = (TextView) view
				.findViewById(R.id.qiqi_tv_personal_qiqiId);
		genderView = (ImageView) view
				.findViewById(R.id.qiqi_iv_personal_gender);
		nobleLevelView = (ImageView) view.findViewById(R.id.qiqi_tv_personal_noble_level);
		fansLevelView = (TextView) view.findViewById(R.id.qiqi_tv_personal_fans_level);
		photoTextButton = (Button) view.findViewById(R.id.qiqi_layout_personal_photo_text);

		medalView = view.findViewById(R.id.qiqi_personal_medal);
		medalView.setOnClickListener(this);

		nobilityView = view.findViewById(R.id.qiqi_personal_nobility);
		nobilityView.setOnClickListener(this);

		fansGroupView = view.findViewById(R.id.qiqi_personal_fans_group);
		fansGroupView.setOnClickListener(this);

		signInView = view.findViewById(R.id.qiqi_personal_sign_in);
		signTipView = (ImageView) view.findViewById(R.id.qiqi_iv_sign_tip);
		signInView.setOnClickListener(this);
		
		romanticInvitationView = view.findViewById(R.id.qiqi_personal_romantic_invitation);
		romanticInvitationView.setOnClickListener(this);

		attentionAnchorView = view
				.findViewById(R.id.qiqi_personal_attention_anchor);
		attentionAnchorView.setOnClickListener(this);

		attentionHistoryView = view.findViewById(R.id.qiqi_personal_attention_history);
		attentionHistoryView.setOnClickListener(this);

		attentionRoomView = view.findViewById(R.id.qiqi_personal_attention_room);
		attentionRoomView.setOnClickListener(this);

		messageView = view.findViewById(R.id.qiqi_personal_message);
		messageReadIcon = (ImageView) view.findViewById(R.id.qiqi_message_isreaded);
		messageView.setOnClickListener(this);

		FAQView = view.findViewById(R.id.qiqi_personal_FAQ);
		FAQView.setOnClickListener(this);

		settingView = view.findViewById(R.id.qiqi_personal_setting);
		settingView.setOnClickListener(this);
		userInfoView = view.findViewById(R.id.qiqi_personal_user_info);
		userInfoView.setOnClickListener(this);
		moneyAreaView = view.findViewById(R.id.qiqi_personal_money_area);
		moneyAreaView.setOnClickListener(this);
		modifyView = (ImageView) view.findViewById(R.id.qiqi_iv_right_modify);
		modifyView.setOnClickListener(this);
		// The room-attention entry is hidden only for a non-empty login type other than "QQ". For
		// example, "WX" hides it, while an empty value or "QQ" shows it.
		String loginType = PrefsUtil.getString(QiQiApplication.getInstance2(), "QQUserInfo", "LoginType");
		if(!TextUtils.isEmpty(loginType)&&!loginType.equals("QQ")){
			attentionRoomView.setVisibility(View.GONE);
		}else{
			attentionRoomView.setVisibility(View.VISIBLE);
		}
		updateMessageBadge();
		setupPhotoClick();

	}

	/**
	 * Returns the captured user id, or "" when it is null, so the ID label never shows "null".
	 */
	public String resetState() {
		if(userId == null){
			return "";
		}
		return userId;
	}


	/**
	 * Full refresh: balance, user info built from several LoginState values, then the group list
	 * through clearPending.
	 */
	private void ensureQueue() {
		if(userInfoRequester != null){
			userInfoRequester.getBalance(LoginState.getOpenId(), LoginState.getAccessToken());
			userInfoRequester.getUserInfo(LoginState.getUserId(), LoginState
					.getAccessToken(), LoginState.getUserName(), LoginState.getUserId(),LoginState.getOpenId());
			clearPending();
		}
	}

	/**
	 * INVISIBLE rather than GONE keeps the icon's layout space when there are no unread messages.
	 */
	private void updateMessageBadge() {
		if (hasUnreadMessage()) {
			messageReadIcon.setVisibility(View.VISIBLE);
		} else {
			messageReadIcon.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Only ever shows the anchor controls; it never hides them. Their click listeners are attached
	 * only here, so for non-anchors they stay unwired.
	 */
	private void updateLiveButton() {
		if (LoginState.getCachedUserInfo() != null && LoginState.getCachedUserInfo().isAnchor == 1) {
			privatePhotoDivider.setVisibility(View.VISIBLE);
			startLiveView.setOnClickListener(this);
			startLiveView.setVisibility(View.VISIBLE);
			uploadPhotoView.setOnClickListener(this);
			uploadPhotoView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Returns false when the message table's DAO is unavailable, otherwise true when the unread
	 * count is positive.
	 */
	private boolean hasUnreadMessage() {
		MessageDao dao = (MessageDao) DatabaseManager.getInstance()
				.getDao(BaseDao.TableType.MESSAGE);
		if (dao == null) {
			return false;
		}
		int count = dao.getUnreadCount();
		if (count > 0) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id. Most branches log the click through LogAgent with a label and
		// counters, then open the matching activity.
		switch (v.getId()) {
		case R.id.qiqi_personal_setting:
			LogAgent.getInstance().onClick(v, getActivity().getClass()
					.toString(), 10,
					"设置图标", 1, 1);
			startActivity(new Intent(getActivity(), SettingActivity.class));
			Analytics.onEventWithLabel(context,"mineFunction","系统设置");
			break;
		case R.id.qiqi_personal_user_info:
		case R.id.qiqi_iv_right_modify:
			LogAgent.getInstance().onClick(v, getActivity().getClass()
					.toString(), 7,
					"个人信息条", 1, 1);
			startActivity(new Intent(getActivity(),
					PersonalInfoActivity.class));
			break;

		case R.id.qiqi_personal_money_area:
			LogAgent.getInstance().onClick(v, getActivity().getClass()
					.toString(), 10,
					"充值图标", 1, 1);
			ChargeNavigator.openCharge(getActivity());
			Analytics.onEventWithLabel(context,"enterEncharge","我的财富");
			Analytics.onEventWithLabel(context,"mineFunction","我的财富");
			break;
		case R.id.qiqi_iv_startLive:
			Analytics.onEvent(context, "click_live_button");
			// An anchor without an avatar is sent to HeadImgModifyActivity with isAnchor=true
			// instead of going live.
			if(TextUtils.isEmpty(LoginState.getCachedUserInfo().face)){
				Intent intent = new Intent(getActivity(), HeadImgModifyActivity.class);
				intent.putExtra("isAnchor", true);
				startActivity(intent);
				break;
			}else{
				if(NetworkUtils.isConnected(getActivity())){
					LiveSDK.getInstance().initUser(Long.valueOf(LoginState.getUserId()), LoginState.getUserName(), LoginState.getNickname(), LoginState.getCachedUserInfo().face, LoginState.getOpenId(), LoginState.getAccessToken());
					// Starts the live-room flow. onStart shows a non-cancelable loading dialog.
					// onAllowed dismisses it and creates the room with the granted session id.
					// onDenied dismisses it and shows the returned message.
					LiveSDK.getInstance().requestCreateRoom(context, new com.eldanex.live.sdk.LiveSDK.LiveCallback(){

						@Override
						public void onStart() {
							loadingDialog = UiUtils.showLoadingDialog(getActivity(), "", false, false);
						}

						@Override
						public void onAllowed(String sessionId) {
							UiUtils.dismissLoadingDialog(loadingDialog);
							LiveSDK.getInstance().createRoom(context, sessionId);
						}

						@Override
						public void onDenied(String msg) {
							UiUtils.dismissLoadingDialog(loadingDialog);
							ToastUtils.showText(getActivity(), msg);
						}
					});
				}else{
					ToastUtils.showTextRes(getActivity(), R.string.qiqi_live_net_error);
				}
			}
			break;
		case R.id.qiqi_personal_upload_photo:
			// Debounces taps. Each tap cancels any pending message 1 and re-posts it 700 ms later,
			// so taps less than 700 ms apart open AnchorWorksActivity once.
			uploadHandler.removeMessages(1);
			uploadHandler.sendEmptyMessageDelayed(1, 700);
			break;
		case R.id.qiqi_personal_message:
			LogAgent.getInstance().onClick(v, getActivity().getClass()
					.toString(), 10,
					"系统消息", 1, 1);
			startActivity(new Intent(getActivity(), MessageActivity.class));
			break;
		case R.id.qiqi_personal_FAQ:
			LogAgent.getInstance().onClick(v, getActivity().getClass()
					.toString(), 10,
					"帮助中心", 1, 1);
			startActivity(new Intent(getActivity(), FAQActivity.class));
			break;
		case R.id.qiqi_personal_attention_anchor:
			LogAgent.getInstance().onClick(v, getActivity().getClass().toString(), 4, "关注主播", 2, 1);
			startActivity(new Intent(getActivity(), AttentionAnchorActivity.class));
			break;
		case R.id.qiqi_personal_attention_history:
			LogAgent.getInstance().onClick(v, getActivity().getClass().toString(), 4, "观看历史", 1, 1);
			startActivity(new Intent(getActivity(), AttentionHistoryActivity.class));
			break;
		case R.id.qiqi_personal_attention_room:
			LogAgent.getInstance().onClick(v, getActivity().getClass().toString(), 4, "收藏房间", 2, 1);
			startActivity(new Intent(getActivity(), AttentionRoomActivity.class));
			break;
		case R.id.qiqi_personal_medal:
			LogAgent.getInstance().onClick(v, getActivity().getClass().toString(), 10, "勋章", 1, 1);
			startActivity(new Intent(getActivity(), MedalActivity.class));
			break;
		case R.id.qiqi_personal_nobility:
			LogAgent.getInstance().onClick(v, getActivity().getClass().toString(), 10, "爵位", 1, 1);
			startActivity(new Intent(getActivity(), NobilityWebActivity.class));
			break;
		case R.id.qiqi_personal_fans_group:
			LogAgent.getInstance().onClick(v, getActivity().getClass().toString(), 10, "粉丝团", 1, 1);
			startActivity(new Intent(getActivity(), NewFansGroupManagerActivity.class));
			break;
		case R.id.qiqi_personal_romantic_invitation:
			LogAgent.getInstance().onClick(v, getActivity().getClass().toString(), 4, "浪漫邀约", 1, 1);
			startActivity(new Intent(getActivity(), RomanticInvitationActivity.class));
			break;
		// The click is logged under MainTabActivity's class name. The sign flow itself is left to
		// the host listener.
		case R.id.qiqi_personal_sign_in:
			LogAgent.getInstance().onClick(v, MainTabActivity.class.toString(), 4, "签到按钮", 1, 1);
			if(null != signStateListener){
				signStateListener.onSignStateChanged(true);
			}
			break;
		}
	}

	/**
	 * Compares the stored last sign day with today formatted as yyyy-MM-dd in the default locale.
	 * The tip is shown when they differ or nothing is stored. It is never hidden here; hiding
	 * happens in the sign callbacks.
	 */
	private void updateSignTip() {
		String lastSignDay = PrefsUtil.getString(QiQiApplication.getInstance2(), "qiqi", "last_sign_day" + LoginState.getUserId());
		boolean isSign = false;
		if (!TextUtils.isEmpty(lastSignDay)) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
			String dateStr = sdf.format(new Date());
			isSign = lastSignDay.equals(dateStr);
		}
		Logger2.debug(logTag, "hasOpenSignToday--" + isSign);
		if (!isSign) {
			signTipView.setVisibility(View.VISIBLE);
		}
	}

	private void updateUserInfoView() {
		UserInfo2 userInfo = LoginState.getCachedUserInfo();
		if (userInfo == null) {
			return;
		}
		if (null != userInfo.face && !userInfo.face.equals("")) {
			photoView.setUrl(Uri.parse(userInfo.face));
		}
		// Measures the nickname with the view's paint. If it is wider than a third of the screen,
		// the view width is fixed to that third; for example, on a 1080 px screen the cap is 360
		// px. A shorter name does not undo the cap.
		Paint paint = userNameView.getPaint();
		Rect rect = new Rect();
		String str = userInfo.nickname;
		paint.getTextBounds(str, 0, str.length(), rect);
		int maxWidth = UiUtils.getScreenWidth() / 3;
		if (rect.width() > maxWidth) {
			int limitWidth = UiUtils.getScreenWidth() / 3;
			userNameView.getLayoutParams().width = limitWidth;
		}
		userNameView.setText(userInfo.nickname);
		qiqiIdView.setText("ID:" + resetState());
		// Gender 0 gets the male icon, and every other value gets the female icon.
		genderView.setImageResource(userInfo.gender == 0 ? R.drawable.qiqi_gender_man : R.drawable.qiqi_gender_woman);
		int nobleDrawableId = UiUtils.getNobleLevelIconRes(getActivity(),userInfo.nobleLevel);
		int diamondDrawableId = UiUtils.getDiamondLevelIconRes(getActivity(),userInfo.diamondLevel);
		// The noble badge takes precedence over the diamond badge. When neither resolves to a
		// drawable id above 0, the badge view is hidden.
		boolean show = false;
		if (nobleDrawableId > 0) {
			runQueueFor(nobleDrawableId);
			show = true;
		} else if (diamondDrawableId > 0) {
			runQueueFor(diamondDrawableId);
			show = true;
		}
		if(!show){
			nobleLevelView.setVisibility(View.GONE);
		}
		updateFansLevel();
		// imgState 0 shows the photo review button. Any other value hides it.
		if (userInfo.imgState == 0) {
			photoTextButton.setVisibility(View.VISIBLE);
		} else {
			photoTextButton.setVisibility(View.GONE);
		}
		updateLiveButton();
	}

	// 房间内更新粉丝等级
	private void updateFansLevel() {
		// These guards matter because room packets can call this after the fragment has lost its
		// activity or before its views exist.
		if(getActivity() == null) return;
		if(fansLevelView == null) return;
		int fansLevelDrawableId = 0;
		String levelValue = null;
		RoomManager roomManager = RoomManager.getInstance();
		long mid = roomManager.getMyMicId();
		// The badge needs both an icon, resolved from the cached user packet's third field, and a
		// text from the room detail's tag. If either is missing, including when the mic id is 0,
		// the badge is hidden.
		if (mid > 0) {
			LongLongIntPacket packet = roomManager.getCachedUserInfo(mid);
			DetailPacket pack = roomManager.getCachedRoomInfo(mid);
			if (packet != null) {
				fansLevelDrawableId = UiUtils.getFansLevelIconRes(getActivity(),String.valueOf(packet.third));
			}
			if (pack != null) {
				levelValue = pack.tag;
			}
		}
		if (fansLevelDrawableId > 0 && levelValue != null) {
			fansLevelView.setVisibility(View.VISIBLE);
			// Bounds must be set explicitly, because setCompoundDrawables draws nothing for a
			// drawable without bounds.
			Drawable drawable = getResources().getDrawable(fansLevelDrawableId);
			drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
			fansLevelView.setCompoundDrawables(drawable, null, null, null);
			fansLevelView.setText(levelValue);
		} else {
			fansLevelView.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the given drawable in the noble badge view. It is used for both noble and diamond
	 * icons.
	 */
	private void runQueueFor(int drawableId) {
		nobleLevelView.setImageResource(drawableId);
		nobleLevelView.setVisibility(View.VISIBLE);
	}

	/**
	 * Writes the cached balance string into the coin label. It does nothing when no cached user
	 * info exists.
	 */
	private void updateCoin() {
		UserInfo2 userInfo = LoginState.getCachedUserInfo();
		if (null != userInfo) {
			coinView.setText(userInfo.balance);
			try {
				coinView.setText(userInfo.balance);
			} catch (Exception e) {
				coinView.setText(userInfo.balance);
			}
		}
	}
	
	/**
	 * The whole photo container opens the avatar editor. It is wired once from initViews.
	 */
	public void setupPhotoClick(){
		photoContainer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(),HeadImgModifyActivity.class));
			}
		});
	}

	/**
	 * Static and holding only a weak reference, so the binder keeping this callback does not keep
	 * the fragment alive. Each handler skips view work when the fragment is gone.
	 */
	private static class PersonalCallback extends ResultCallback.Stub {
		private WeakReference<PersonalFragment> fragmentRef;
		public PersonalCallback(WeakReference<PersonalFragment> personalFragment) {
			 fragmentRef = personalFragment;
		}
		@Override
		public void onMyMoneyFinish(String remainedCoins, String userLevels) {
			Logger2.info("PersonalCallBack", "NoviceTask,CLASS PersonalCallBack,FUNC onMyMoneyFinish(),money:" + userLevels);
			final PersonalFragment fragment = fragmentRef.get();
			if(fragment != null){
				// A returned value equal to the cached lastStatus means the balance has not
				// changed yet. Another getBalance is then scheduled 3000 ms later, up to 5 times,
				// giving at most about 15 s of polling. A different value refreshes the coin label
				// at once.
				if (userLevels != null && userLevels.equals(LoginState.getCachedUserInfo().lastStatus)) {
					if (fragment.retryHandler != null) {
						if (fragment.userInfoRequester != null&&fragment.moneyRetryCount<5) {
							fragment.retryHandler.postDelayed(new Runnable() {

								@Override
								public void run() {
									fragment.userInfoRequester.getBalance(LoginState.getOpenId(), LoginState.getAccessToken());
								}
							}, 3000);
							fragment.moneyRetryCount++;
						}
					}
				} else {
					fragment.updateCoin();
				}
			}
			super.onMyMoneyFinish(remainedCoins, userLevels);
		}

		@Override
		public void onMyMoneyFail(int errorCode, String error) {
			StringBuilder stringBuilder = new StringBuilder();
			// Builds a report such as "state<:>500<%>errMsg<:>timeout" for code 500 and sends it
			// under custom id 4099.
			stringBuilder.append("state").append("<:>").append(errorCode);
			stringBuilder.append("<%>");
			stringBuilder.append("errMsg").append("<:>").append(error);
			LogAgent.getInstance().reportCustom(4099, stringBuilder.toString());
			super.onMyMoneyFail(errorCode, error);
		}

		@Override
		public void onUserInfoFinish(UserInfo2 userInfo) {
			PersonalFragment fragment = fragmentRef.get();
			if (fragment != null) {
				fragment.updateUserInfoView();
			}
			super.onUserInfoFinish(userInfo);
		}

		@Override
		public void onUserInfoFail(int errorCode, String error) {
			// Same report format as the money failure, sent under id 4098.
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append("state").append("<:>").append(errorCode);
			stringBuilder.append("<%>");
			stringBuilder.append("errMsg").append("<:>").append(error);
			LogAgent.getInstance().reportCustom(4098, stringBuilder.toString());
			super.onUserInfoFail(errorCode, error);
		}

		@Override
		public void OnNoticeListFinish(ArrayList<MessageGroup> arrNotice, String class_id) {
			// Recomputes the badge from the local message table rather than from arrNotice. This
			// override does not call super.
			PersonalFragment fragment = fragmentRef.get();
			if(fragment != null){
				fragment.updateMessageBadge();
			}
		}
		
		@Override
		public void onSignStateFinish(List<DailyGoods> resultList, int guaCoin) {
			super.onSignListFinish(resultList, guaCoin);
			PersonalFragment fragment = fragmentRef.get();
			if (fragment != null) {
				boolean canSign = false;
				// Sign-in is possible when any returned item has type 2. An empty list hides the
				// tip.
				for(DailyGoods dailyGoods : resultList){
					if(dailyGoods.type == 2){
						canSign = true;
						break;
					}
				}
				if(canSign){
					if (fragment.signTipView != null) {
						fragment.signTipView.setVisibility(View.VISIBLE);
					}
				}else{
					if (fragment.signTipView != null) {
						fragment.signTipView.setVisibility(View.INVISIBLE);
					}
				}
			}
		}

		@Override
		public void onSignStateFail(int errorNum, String errorStr) {
			// On failure, falls back to the local last-sign-day check.
			super.onSignListFail(errorNum, errorStr);
			PersonalFragment fragment = fragmentRef.get();
			if (fragment != null) {
				fragment.updateSignTip();
			}
		}

		@Override
		public void onSignFinish() {
			super.onSignFinish();
			PersonalFragment fragment = fragmentRef.get();
			if (fragment != null) {
				fragment.signTipView.setVisibility(View.INVISIBLE);
			}
		}
		
		@Override
		public void onSignFail(int errorNum, String errorStr) {
			super.onSignFail(errorNum, errorStr);
			PersonalFragment fragment = fragmentRef.get();
			if (fragment != null) {
				// Only code 235 hides the tip. Codes 224, 226 and every other code show it, and
				// 224 and 235 are also logged.
				if (errorNum == 224) {
					Logger2.info("PersonalCallBack", "signFail IP_LIMITED_ERROR");
					fragment.signTipView.setVisibility(View.VISIBLE);
				} else if (errorNum == 235) {
					Logger2.info("PersonalCallBack", "signFail QIQI_BEAN_ERROR");
					fragment.signTipView.setVisibility(View.INVISIBLE);
				} else if (errorNum == 226) {
					fragment.signTipView.setVisibility(View.VISIBLE);
				} else {
					fragment.signTipView.setVisibility(View.VISIBLE);
				}
			}
		}
		
		@Override
		public void onGetFriendApplyState(int imgState, int state, int region, int status) {
			// Stores the four values in LoginState without touching views, so it works even after
			// the fragment is gone.
			Logger2.info("PersonalCallBack", "imgState:" + imgState + "state:" + state + "voiceState:" + region + "voiceNum:" + status);
			LoginState.setType(imgState);
			LoginState.setLevel(state);
			LoginState.setRegion(region);
			LoginState.setStatus(status);
		};
		
		@Override
		public void onGetFriendApplyStateFail(int errorNum, String errorStr) {
			Logger2.info("PersonalCallBack", "onGetFriendApplyStateFail--errorState:" + errorNum + ", errorMsg:" + errorStr);
		}
		
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Only a MainTabActivity host is cast to SignStateListener. Other hosts leave the listener
		// null.
		if(activity instanceof MainTabActivity){
			signStateListener = (SignStateListener) activity;
		}
	}
	@Override
	public void onDetach() {
		super.onDetach();
		signStateListener = null;
	}
}
