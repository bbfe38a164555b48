/*
 * Shows a profile card for one live-room user and lets the viewer follow them, message them,
 * mention them in chat, open their home page, report them or manage them. The dialog needs a
 * RoomUserInfo or a positive user ID before show(). show() draws any profile it already has and
 * requests the missing profile, follow status, asset totals and guard data. The @Subscribe
 * handlers fill the views as answers arrive on the main thread, and each handler ignores answers
 * for other users where it checks the ID. Button taps mostly dismiss the card and post a room
 * event through MessageDispatcher, while follow taps wait for onEventFollow.
 */
package com.eldanex.live.sdk.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.live.lib.dispatch.MessageDispatcher;
import com.eldanex.live.lib.util.DateUtils2;
import com.eldanex.live.lib.util.Logger;
import com.eldanex.live.lib.widget.toast.ToastUtil;
import com.eldanex.live.lib.widget.ui.CommonDialog;
import com.eldanex.live.sdk.LiveSDK;
import com.eldanex.live.sdk.LiveSDKManager;
import com.eldanex.live.sdk.R;
import com.eldanex.live.sdk.bean.BoolResultBean;
import com.eldanex.live.sdk.bean.ControlListEvent;
import com.eldanex.live.sdk.bean.FollowBean;
import com.eldanex.live.sdk.bean.GuardBean;
import com.eldanex.live.sdk.bean.RoomUserInfo;
import com.eldanex.live.sdk.bean.SimpleUserBean;
import com.eldanex.live.sdk.bean.TotalAssetBean;
import com.eldanex.live.sdk.events.MessageEvent;
import com.eldanex.live.sdk.room.RoomPresenter;
import com.eldanex.live.sdk.room.event.RoomEvents;
import com.eldanex.live.sdk.room.green.LiveUserInfo;
import com.eldanex.live.sdk.room.im.MSGManager;
import com.eldanex.live.sdk.stats.EventTracker;
import com.eldanex.live.sdk.stats.RoomRequest;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Holds the shown user's ID, the last RoomUserInfo received and a LiveUserInfo mirror, and keeps
 * them in step with the views and the messaging friend list.
 */
public class RoomUserInfoDialog extends BaseCommonDialog {
	private long userId;//当前展示的用户ID
	private SimpleDraweeView userHeadView;// 头像
	private ImageView genderIcon;// 性别
	private TextView userNameText;// 用户名
	private TextView locationText;// 所在地
	private TextView signatureText;// 签名
	private SimpleDraweeView guarderHeadView;// 守护者头像
	private TextView followingCountText;// 关注数
	private TextView fansCountText;// 粉丝数
	private final TextView judouText;
	private final TextView diamondSendText;// 赠送钻石数
	protected TextView followButton;// 加关注
	protected TextView privateChatButton;// 私信
	protected TextView etTaButton;// @ta
	/*true:已关注，false:未关注*/
	protected boolean isFollowing;
	private RoomUserInfo roomUserInfo;
	/**管理员可见**/
	private boolean isManager = false;
	/**
	 * 房间管理员列表
	 */
	protected ArrayList<SimpleUserBean> managerList;
	/**
	 * Issues the profile, follow-status, follow, asset-total and guard requests for the shown
	 * user.
	 */
	private RoomRequest userActionController;
	private LiveUserInfo liveUserInfo;
	protected RoomPresenter roomLogicManager;
	protected TextView manageButton;
	protected TextView gotoHomeButton;
	protected LevelLayout levelLayout;
	protected TextView idText;

	/**
	 * Wires every clickable view to this dialog's onClick and hides the manage button until the
	 * manager list proves the viewer may manage. The head view gets the same listener twice, which
	 * has no extra effect.
	 */
	public RoomUserInfoDialog(Context context) {
		super(context);
		userHeadView = (SimpleDraweeView) findViewById(R.id.li_user_head);
		userHeadView.setOnClickListener(this);
		userNameText = (TextView) findViewById(R.id.li_txt_user_name);
		genderIcon = (ImageView) findViewById(R.id.li_img_gender);
		levelLayout = (LevelLayout) findViewById(R.id.ll_dialog_user_info_level);
		idText = (TextView) findViewById(R.id.li_txt_id);
		locationText = (TextView) findViewById(R.id.li_txt_location);
		signatureText = (TextView) findViewById(R.id.li_txt_signature);
		guarderHeadView = (SimpleDraweeView) findViewById(R.id.li_guarder_user_head);
		followingCountText = (TextView) findViewById(R.id.tv_guanzhu);
		fansCountText = (TextView) findViewById(R.id.tv_fans);
		judouText=(TextView) findViewById(R.id.tv_judou);
		diamondSendText=(TextView) findViewById(R.id.tv_diamond_send);
		followButton = (TextView) findViewById(R.id.li_btn_follow);
		privateChatButton = (TextView) findViewById(R.id.li_btn_private_chat);
		gotoHomeButton = (TextView) findViewById(R.id.li_btn_goto_home);
		etTaButton = (TextView) findViewById(R.id.li_btn_et_ta);
		manageButton = (TextView) findViewById(R.id.li_btn_manage);
		setManageVisible(false);

		findViewById(R.id.li_user_head).setOnClickListener(this);
		findViewById(R.id.li_txt_report).setOnClickListener(this);
		findViewById(R.id.li_img_close).setOnClickListener(this);
		followButton.setOnClickListener(this);
		privateChatButton.setOnClickListener(this);
		gotoHomeButton.setOnClickListener(this);
		etTaButton.setOnClickListener(this);
		manageButton.setOnClickListener(this);

		userActionController = new RoomRequest();
		liveUserInfo = new LiveUserInfo();
		managerList = new ArrayList<>();
	}

	@Override
	public int getLayoutId() {
		return R.layout.li_dialog_room_user_info;
	}

	/**
	 * A null argument leaves the current info untouched; otherwise the info is kept and copied
	 * into liveUserInfo.
	 */
	public void setRoomUserInfo(RoomUserInfo userInfo) {
		if (userInfo != null) {
			this.roomUserInfo = userInfo;
			if (roomUserInfo != null) {
				liveUserInfo.clone(roomUserInfo);
			}
		}
	}

	public void setRoomLogicManager(RoomPresenter roomLogicManager) {
		this.roomLogicManager = roomLogicManager;
	}

	public void setUserId(long uId) {
		this.userId = uId;
		refreshIdText();
	}

	/**
	 * Writes the bare number; initUserInfo later rewrites the same view with an "ID：" prefix.
	 */
	public void refreshIdText() {
		if (null != idText) {
			idText.setText("" + this.userId);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void show() {
		// Paired with the commit call in dismiss().
		MessageDispatcher.getInstance().discard(this);
		// With neither a profile nor a positive ID there is nothing to look up, so the dialog
		// closes instead of showing.
		if (roomUserInfo == null && userId <= 0) {
			this.dismiss();
			return;
		}

		// A supplied profile is drawn at once; otherwise the profile is requested and drawn later
		// by onEventRoomUserInfo.
		if (roomUserInfo != null) {
			initUserInfo(roomUserInfo, false);
			Logger.log("RoomUserInfoDialog", "show(),mRoomUserInfo.isFollow:" + roomUserInfo.isFollow);
		} else {
			userActionController.getOtherUserInfo(userId);
		}

		// These run after initUserInfo because that call overwrites userId with the profile's uid,
		// so the queries target the user actually shown.
		userActionController.queryFollowStatus(userId);
		userActionController.getTotalInOut(userId);//获取用户资产数据
		userActionController.getGuardUserInfo(userId);//获取守护信息
		super.show();
	}

	/**
	 * followSync true means the follow button is left alone, because the follow state then comes
	 * from the separate follow-status query rather than the profile.
	 */
	private void initUserInfo(RoomUserInfo userInfo, boolean followSync) {
		if (null != userInfo) {
			userId=userInfo.uid;
			// The report link is hidden only when the card shows the logged-in user's own profile.
			if (userId != LiveSDKManager.getInstance().getUserId()) {
				findViewById(R.id.li_txt_report).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.li_txt_report).setVisibility(View.GONE);
			}

			genderIcon.setImageResource(userInfo.isGenderUnset() ? R.drawable.li_global_male : R.drawable.li_global_female);
			if (TextUtils.isEmpty(userInfo.place)) {
				locationText.setText(R.string.li_no_location);
			} else {
				locationText.setText(userInfo.place);
			}
			if (TextUtils.isEmpty(userInfo.idiograph)) {
				signatureText.setText(R.string.li_sdk_sign_null);
			} else {
				signatureText.setText(userInfo.idiograph);
			}
			// Counts of 10000 and over are shortened by formatCount, e.g. 25300 fans display as
			// 2.5万.
			followingCountText.setText(formatCount(userInfo.follow));
			fansCountText.setText(formatCount(userInfo.follower));
			idText.setText("ID："+userId);
			levelLayout.setLevel(userInfo.level);

			if (userInfo.headImgSmall != null) {
				userHeadView.setImageURI(Uri.parse(userInfo.headImgSmall));
			} else {
				userHeadView.setImageURI((Uri) null);
			}

			if (!TextUtils.isEmpty(userInfo.nickname)) {
				userNameText.setText(userInfo.nickname);
			} else {
				userNameText.setText(R.string.li_sdk_username_null);
			}

			Logger.log("RoomUserInfoDialog", "initUserInfo(),userInfo.isFollow:" + isFollowing);
			if(!followSync) {
				updateFollowState(userInfo.isFollow);
			}
		}
	}

	/**
	 * Stores the flag and toggles the button between VISIBLE and GONE, so a hidden button takes no
	 * space.
	 */
	public void setManageVisible(boolean isManager){
		this.isManager = isManager;
		if(this.isManager){
			manageButton.setVisibility(View.VISIBLE);
		}else{
			manageButton.setVisibility(View.GONE);
		}
	}
	/**
	 * Scans the whole list without stopping early; an empty list gives false.
	 */
	private boolean isManager(long uid){
		boolean isManager = false;
		//判断对面的人是否是管理员
		if(managerList.size()>0){
			for(int i = 0; i < managerList.size(); i++){
				if(managerList.get(i).userId == uid){
					isManager = true;
				}
			}
		}

		return isManager;
	}
	/**
	 * 格式化数量，多于一万的数量以万为单位显示
	 */
	private String formatCount(long count) {
		String str;
		if (count < 10000) {
			str = ""+count;
		} else {
			// The decimal digit is truncated, not rounded: 123456 gives w = 12 and (123456 −
			// 120000) / 1000 = 3, so "12.3万"; 19999 gives "1.9万".
			long w = count / 10000;
			str = w + "." + (count - 10000 * w) / 1000 + "万";
		}
		return str;
	}

	@Override
	public void dismiss() {
		MessageDispatcher.getInstance().commit(this);
		super.dismiss();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventUserMoney(TotalAssetBean event) {
		// Only type 0 totals for the shown user are applied; both totals are scaled by the
		// configured moneyRatio before display.
		if (event.getType() == 0 && event.userId == userId) {
			diamondSendText.setText(""+ event.totalMoney * LiveSDK.getInstance().config.moneyRatio);
			judouText.setText(""+event.totalBean* LiveSDK.getInstance().config.moneyRatio);
		}
	}

	/**
	 * Replaces managerList on success, emptying it when the list is null or empty, and keeps the
	 * old list on failure. Visibility is recomputed in every case, so roomLogicManager must
	 * already be set via setRoomLogicManager.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventControlList(ControlListEvent event) {
		if(event.isSuccess()){
			if(event.controlList != null && event.controlList.size() > 0){
				managerList.clear();
				managerList.addAll(event.controlList);
				Logger.log("RoomUserInfoDialog", "controlList.size+" + managerList.size());
			}else{
				managerList.clear();
				Logger.log("RoomUserInfoDialog", "CLASS onEventControlList没有管理员");
			}

		}else{
			Logger.log("RoomUserInfoDialog", "CLASS onEventControlList请求管理员列表失败");
		}
		// The viewer may manage if they are the anchor, a super manager, a listed room manager or
		// a room admin.
		if(roomLogicManager.isAnchor() || roomLogicManager.isSuperManager() || isManager(roomLogicManager.getUserId()) || roomLogicManager.isRoomAdmin() ){
			setManageVisible(true);
		}else{
			setManageVisible(false);
		}
	}
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventFollow(FollowBean event) {
		// Re-enables the button that onClick disabled when the follow request was sent, whether
		// the request succeeded or failed.
		followButton.setEnabled(true);
		if (event.isSuccess()) {
			if (null != roomUserInfo) {
				roomUserInfo.isFollow = event.isFollow;
			}
			updateFollowState(event.isFollow);
			liveUserInfo.isFriend = event.isFollow ? 2 : 1;
		} else {
			if (event.getErrorCode() == 200300) {//此错误码时发送关闭事件
				MessageDispatcher.getInstance().post(new RoomEvents.Close());
				return;
			}

			// The button still shows the old state, so a followed label means the failed request
			// was an unfollow and the cancel-failure toast applies.
			if (followButton.getText().toString().equals(getContext().getText(R.string.li_sdk_userhome_has_attentioned))) {
				ToastUtil.showToast(
						getContext(),
						R.string.li_follow_cancel_fail);
			} else {
				// The follow-failure toast shows for every user ID.
				ToastUtil.showToast(
						getContext(),
						R.string.li_follow_fail);
			}
		}
	}

	/**
	 * Result of the follow-status query issued in show(); failures leave the button as drawn.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventIsFollow(BoolResultBean event) {
		if (event.isSuccess()) {
			if (null != roomUserInfo) {
				roomUserInfo.isFollow = event.result;
			}
			updateFollowState(event.result);
		}
	}

	/**
	 * Sets the label, colour and liveUserInfo.isFriend to match the state. It also adds the user
	 * to the messaging friend list or removes them, so it should be called with userId already
	 * pointing at the shown user.
	 */
	public void updateFollowState(boolean isFollow) {
		Logger.log("RoomUserInfoDialog", "initFollowText():isFollow:" + isFollow);
		if (isFollow) {
			followButton.setText(R.string.li_sdk_userhome_has_attentioned);
			followButton.setTextColor(getContext().getResources().getColor(R.color.li_text_color_not_main_2));
			liveUserInfo.isFriend = 2;
			// Also keeps the messaging friend list in step, using the shown userId.
			MSGManager.getInstance().addFriend(userId);
		} else {
			followButton.setText(R.string.li_sdk_userhome_add_attention);
			followButton.setTextColor(getContext().getResources().getColor(R.color.app_red));
			liveUserInfo.isFriend = 1;
			MSGManager.getInstance().deleteFriend(userId);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventRoomUserInfo(RoomUserInfo userInfo) {
		if (userInfo.isSuccess()) {
			// Only the shown user's profile is drawn, but the messaging cache below is refreshed
			// for any successful profile, matching or not.
			if (userInfo.uid == userId) {
				roomUserInfo = userInfo;
				Logger.log("RoomUserInfoDialog", "onEventRoomUserInfo(),info.isFollow:" + userInfo.isFollow);
				initUserInfo(userInfo,true);
			}
			LiveUserInfo user = new LiveUserInfo();
			user.clone(userInfo);
			MSGManager.getInstance().loadAndUpdateUserInfo(user, true);
		}
	}

	@Override
	public void onClick(final View v) {
		final int id = v.getId();
		if (id == R.id.li_txt_report) {
			// The card closes before the confirmation opens; the positive button only shows a
			// thank-you toast, and the report click is tracked before the user confirms.
			dismiss();
			CommonDialog.Builder builder = new CommonDialog.Builder(getContext());
			builder.setTitle("提示");
			builder.setMessage("确定举报吗？");
			builder.setPositiveButton("确定");
			builder.setNegativeButton("取消");
			builder.setOnClickListener(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					if (i == DialogInterface.BUTTON_POSITIVE) {
						ToastUtil.showToast(getContext(),"举报成功，我们会继续妥善处理！");
					}
				}
			});
			if (roomLogicManager != null && roomUserInfo != null) {
			//上报举报
				EventTracker.getInstance().trackUserCardReportClick(new EventTracker.AnchorInfo(roomLogicManager.getAnchorId(),roomLogicManager.getRoomId(),roomLogicManager.getAnchorName()),roomUserInfo.uid,roomUserInfo.nickname, DateUtils2.nowString());
			}
			builder.show();

		} else if (id == R.id.li_img_close) {
			dismiss();
		} else if (id == R.id.li_btn_follow) {
			// Disabled until onEventFollow arrives, so repeated taps cannot send several follow or
			// unfollow requests.
			followButton.setEnabled(false);
			userActionController.follow(userId);
			trackClick(id);
		} else if (id == R.id.li_btn_private_chat) {
			// Without a loaded profile there is no nickname or uid to chat with, so a network
			// toast is shown and the card stays open.
			if(roomUserInfo==null){
				ToastUtil.showToast(getContext(),R.string.li_sdk_network_unreachable,true);
				return;
			}
			trackClick(id);
			if (roomUserInfo.nickname != null ) {
				PrivateChatDialog privateChatMenu = new PrivateChatDialog(v.getContext(), roomUserInfo.nickname, String.valueOf(roomUserInfo.uid), Conversation.ConversationType.PRIVATE);
				privateChatMenu.show();
				dismiss();
			}
		} else if (id == R.id.li_btn_et_ta) {
			if (null != roomUserInfo) {
				// An empty nickname is replaced by a fixed placeholder nickname, stored back on
				// roomUserInfo, so the mention text is never just "@ ".
				if (TextUtils.isEmpty(roomUserInfo.nickname)) {
					roomUserInfo.nickname = "范爷";
				}
				liveUserInfo.userName = roomUserInfo.nickname;
				String atTa = "@"+liveUserInfo.userName+" ";
				trackClick(id);
				MessageDispatcher.getInstance().post(new MessageEvent(atTa));
				dismiss();
			}
		}  else if (id == R.id.li_btn_goto_home) {
			trackClick(id);
			dismiss();
			// Posts the shown user's ID with a second argument of 1, falling back to userId when
			// no profile has loaded.
			if (roomUserInfo != null)
				MessageDispatcher.getInstance().post(new RoomEvents.Bitrate(roomUserInfo.uid, 1));
			else
				MessageDispatcher.getInstance().post(new RoomEvents.Bitrate(userId, 1));
		}else if(id == R.id.li_btn_manage){
			// The manage action needs a known user ID; the Ticket event is posted even when no
			// profile has loaded, but tracking needs both the presenter and the profile.
			if(userId>0){
				dismiss();
				MessageDispatcher.getInstance().post(new RoomEvents.Ticket(userId));
				if (roomLogicManager != null && roomUserInfo != null) {
					//上报管理员点击
					EventTracker.getInstance().trackUserCardManagerClick(new EventTracker.AnchorInfo(roomLogicManager.getAnchorId(),roomLogicManager.getRoomId(),roomLogicManager.getAnchorName()),roomUserInfo.uid,roomUserInfo.nickname,DateUtils2.nowString());
				}
			}
		} else if (id == R.id.li_user_head) {
			// Same fallback as the home button, but this Bitrate event is built with only the user
			// ID.
			dismiss();
			if (roomUserInfo != null) {
				MessageDispatcher.getInstance().post(new RoomEvents.Bitrate(roomUserInfo.uid));
			} else {
				MessageDispatcher.getInstance().post(new RoomEvents.Bitrate(userId));
			}
		}
	}

	private void trackClick(int id) {
		if (roomLogicManager == null || roomUserInfo == null) {
			return;
		}
		EventTracker.AnchorInfo anchorInfo = new EventTracker.AnchorInfo(roomLogicManager.getAnchorId(), roomLogicManager.getRoomId(), roomLogicManager.getAnchorName());
		String action;
		if (id == R.id.li_btn_follow) {
			action = "关注";
		} else if (id == R.id.li_btn_private_chat) {
			action = "私信";
		} else if (id == R.id.li_btn_et_ta) {
			action = "@TA";
		} else if (id == R.id.li_btn_goto_home) {
			action = "主页";
		} else {
			return;
		}
		EventTracker.getInstance().trackUserCardClick(anchorInfo, roomUserInfo.uid, roomUserInfo.nickname, action);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventGuarderUserInfo(GuardBean data) {
		// The guard answer is matched through its anchorId against the shown user's ID.
		if (data.isSuccess() && data.anchorId == userId) {
			if (!TextUtils.isEmpty(data.headImage)) {
				guarderHeadView.setVisibility(View.VISIBLE);
				guarderHeadView.setImageURI(Uri.parse(data.headImage));
			} else {
				// INVISIBLE rather than GONE keeps the guard avatar's space so the card layout
				// does not shift.
				guarderHeadView.setVisibility(View.INVISIBLE);
			}
		}

	}

}
