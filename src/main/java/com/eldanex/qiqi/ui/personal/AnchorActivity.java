/*
 * Shows an anchor's profile page for the id in the "extra_anchor_id" intent extra, and finishes at
 * once when that extra is absent. Setup binds an AnchorInfoCallback and sends three
 * PersonalRequest calls: follow state, anchor info and fans groups, whose results all arrive in
 * that callback. The loading state clears only once both follow state and anchor info have
 * arrived, as tracked by attentionLoaded and infoLoaded. Either failure shows a retry view that
 * asks again for only the missing part. The follow button sends a follow or an unfollow request
 * depending on attentionOn.
 */
package com.eldanex.qiqi.ui.personal;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IInterface;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.modules.util.ToastUtils;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.callback.ResultCallback;
import com.eldanex.qiqi.request.MonitorRequest;
import com.eldanex.qiqi.request.PersonalRequest;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.feature.NewbieTaskManager;
import com.eldanex.qiqi.model.AnchorInfo3;
import com.eldanex.qiqi.model.FansGroupBean;
import com.eldanex.qiqi.net2.Analytics;
import com.eldanex.qiqi.net2.LogAgent;
import com.eldanex.qiqi.room.RoomManager;
import com.eldanex.qiqi.room.packet.extended.LongLongIntPacket;
import com.eldanex.qiqi.ui.QiQiBaseActivity;
import com.eldanex.qiqi.utils.UiUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class AnchorActivity extends QiQiBaseActivity implements View.OnClickListener {
	/**
	 * Current follow state. Only setAttentionState changes it, and toggleAttention reads it to
	 * choose follow or unfollow.
	 */
	private boolean attentionOn = false;
	/**
	 * Sends every request this screen makes; the results come back through AnchorInfoCallback.
	 */
	private PersonalRequest logger = new PersonalRequest("AnchorActivity");
	private TextView nameText;
	private ImageView photoView;
	private TextView fansText;
	private TextView flowersText;
	private View attentionLayout;
	private ImageView attentionIcon;
	private TextView attentionText;
	/**
	 * Stays null until the group request succeeds. The join-group click treats null as not loaded
	 * yet and an empty list as an anchor with no groups.
	 */
	private ArrayList<FansGroupBean> groups;
	private JoinGroupDialog fansGroupDialog;
	private View addGroupView;
	private TextView nickNameText;
	private TextView idText;
	private TextView levelText;
	private View charmProgress;
	private View loveProgress;
	private TextView charmMark;
	private TextView loveMark;
	private View anchorPbLight;
	private View loveContainer;
	private View loveLine;
	/**
	 * Replaced from the intent extra in onCreate, and trimmed in place by getAnchorRoomLevel.
	 */
	private String anchorId = "";
	private View loadingView;
	private View loadFailView;
	/**
	 * Both flags must be true before showContentIfReady clears the loading views.
	 */
	private boolean attentionLoaded = false;
	private boolean infoLoaded = false;

	/**
	 * Images are cached in memory and on disk and decoded as RGB_565, which uses 2 bytes per
	 * pixel.
	 */
	private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A screen width above 500, as UiUtils.getScreenWidth reports it, gets the regular layout;
		// anything else gets the hdpi one.
		if(UiUtils.getScreenWidth() > 500){
			setContentView(R.layout.qiqi_activity_anchor);
		}else{
			setContentView(R.layout.qiqi_activity_anchor_hdpi);
		}
		setTitle(getString(R.string.qiqi_anchor_info));
		anchorId = getIntent().getStringExtra("extra_anchor_id");
		// With no id there is nothing to request, so the activity closes.
		if (anchorId == null) {
			finish();
		} else {
			initViews();
		}
	}

	private void initViews() {
		loadingView = findViewById(R.id.qiqi_view_loading);
		loadFailView = findViewById(R.id.qiqi_loading_fail);
		nameText = (TextView) findViewById(R.id.tv_anchor_name);
		photoView = (ImageView) findViewById(R.id.iv_anchor_photo);
		fansText = (TextView) findViewById(R.id.qiqi_tv_anchor_fans_num);
		flowersText = (TextView) findViewById(R.id.qiqi_tv_anchor_flowers_num);
		attentionLayout = findViewById(R.id.qiqi_layout_add_attention);
		attentionIcon = (ImageView) findViewById(R.id.qiqi_layout_add_attention_icon);
		attentionText = (TextView) findViewById(R.id.qiqi_layout_add_attention_text);
		addGroupView = findViewById(R.id.qiqi_add_group);
		nickNameText = (TextView) findViewById(R.id.qiqi_tv_anchor_nickName);
		idText = (TextView) findViewById(R.id.qiqi_tv_anchor_id);
		charmProgress = findViewById(R.id.qiqi_anchor_charm_pb);
		loveProgress = findViewById(R.id.qiqi_anchor_love_pb);
		levelText = (TextView) findViewById(R.id.qiqi_tv_anchor_level);
		charmMark = (TextView) findViewById(R.id.qiqi_anchor_charm_mark);
		loveMark = (TextView) findViewById(R.id.qiqi_anchor_love_mark);
		anchorPbLight = findViewById(R.id.qiqi_anchor_pb_light);
		loveContainer = findViewById(R.id.qiqi_love_container);
		loveLine = findViewById(R.id.qiqi_love_line);

		addGroupView.setOnClickListener(this);
		attentionLayout.setOnClickListener(this);
		loadFailView.setOnClickListener(this);

		// getAnchorRoomLevel also trims anchorId, so the requests below use the trimmed id. The
		// dialog gets its groups later, in onAnchorGroupInfoFinish.
		fansGroupDialog = new JoinGroupDialog(this, getAnchorRoomLevel());

		// The callback is bound before the requests below go out.
		binder.bind(new IInterface[] { new AnchorInfoCallback() });
		showLoading("", false, false);
		logger.getFollowState(LoginState.getOpenId(), LoginState.getAccessToken(), anchorId);
		logger.getAnchorInfo(LoginState.getOpenId(), LoginState.getAccessToken(), anchorId);
		logger.getFansGroup(LoginState.getOpenId(), LoginState.getAccessToken(), anchorId);
	}

	@Override
	protected void onResume() {
		super.onResume();
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.qiqi_layout_add_attention:
			LogAgent.getInstance().onClick(v, getClass().toString(), 1, "关注", 3, 1);

			toggleAttention();
			break;
		case R.id.qiqi_add_group:
			LogAgent.getInstance().onClick(v, getClass().toString(), 1, "加群", 3, 1);

			Analytics.onEvent(this, "addGroupClick");
			// Null means the groups have not loaded, so they are fetched again. An empty list
			// means the anchor has none, and only a non-empty list opens the dialog.
			if (groups == null) {
				ToastUtils.showToast(this, R.string.qiqi_add_group_info, true);
				logger.getFansGroup(LoginState.getOpenId(), LoginState.getAccessToken(), anchorId);
			} else if (groups.size() == 0) {
				ToastUtils.showToast(this, R.string.qiqi_anchor_has_no_fansgrourp, true);
			} else {
				fansGroupDialog.show();
			}
			break;
		case R.id.qiqi_loading_fail:
			retryLoad();
			break;
		}
	}

	/**
	 * Called from both load callbacks, so whichever response arrives second clears the loading
	 * views.
	 */
	private void showContentIfReady() {
		if (attentionLoaded && infoLoaded) {
			hideLoading();
			loadingView.setVisibility(View.GONE);
			loadFailView.setVisibility(View.GONE);
		}
	}

	private void showLoadFail() {
		hideLoading();
		loadFailView.setVisibility(View.VISIBLE);
	}

	/**
	 * Retry does not ask for fans groups again; those are fetched on a join-group click while
	 * groups is still null.
	 */
	private void retryLoad() {
		showLoading("", false, false);
		loadFailView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		if (!attentionLoaded) {
			logger.getFollowState(LoginState.getOpenId(), LoginState.getAccessToken(), anchorId);
		}
		if (!infoLoaded) {
			logger.getAnchorInfo(LoginState.getOpenId(), LoginState.getAccessToken(), anchorId);
		}
	}

	private void showLoveBar() {
		loveContainer.setVisibility(View.VISIBLE);
		loveLine.setVisibility(View.VISIBLE);
	}

	private void hideLoveBar() {
		loveContainer.setVisibility(View.GONE);
		loveLine.setVisibility(View.GONE);
	}

	private void bindAnchorInfo(AnchorInfo3 anchorInfo3) {
		String photo = anchorInfo3.anchorPic;
		if (!TextUtils.isEmpty(photo)) {
			ImageLoader.getInstance().displayImage(photo, photoView, imageOptions);
		}
		nameText.setText(anchorInfo3.nickname);
		fansText.setText(getString(R.string.qiqi_fans) + anchorInfo3.fansCount);
		flowersText.setText(getString(R.string.qiqi_flower) + anchorInfo3.flowers);
		nickNameText.setText(anchorInfo3.nickname);
		idText.setText(anchorInfo3.anchorId);
		int levelResId = UiUtils.getAnchorLevelIconRes(this, anchorInfo3.anchorLevel);
		if (levelResId > 0) {
			levelText.setBackgroundResource(levelResId);
		}
		// the love bar is only shown from anchor level 10 on
		if (anchorInfo3.anchorLevel == null || anchorInfo3.anchorLevel.equals("") || NetworkUtils.toInt(anchorInfo3.anchorLevel) < 10) {
			hideLoveBar();
		} else {
			showLoveBar();
		}

		// The needed points come first as the total, followed by the current value.
		setProgress(charmProgress, anchorInfo3.charmPoint, anchorInfo3.charm);
		setProgress(loveProgress, anchorInfo3.intimacyPoint, anchorInfo3.intimacy);

		// Shows the current value over the points needed, such as "120 / 500", with each part in
		// its own color.
		charmMark.setText(Html.fromHtml("<font color='#efa661'>" + anchorInfo3.charm + "</font><font color='#696969'> / " + anchorInfo3.charmPoint + "</font>"));
		loveMark.setText(Html.fromHtml("<font color='#efa661'>" + anchorInfo3.intimacy + "</font><font color='#696969'> / " + anchorInfo3.intimacyPoint + "</font>"));
	}

	private class AnchorInfoCallback extends ResultCallback.Stub {
		@Override
		public void onAnchorGroupInfoFinish(ArrayList<FansGroupBean> result) {
			fansGroupDialog.setGroups(result);
			// Setting groups here means the next join-group click opens the dialog and does not
			// fetch again.
			groups = result;
			super.onAnchorGroupInfoFinish(result);
		}

		@Override
		public void onAnchorGroupInfoFail(int errCode, String errMsg) {
			super.onAnchorGroupInfoFail(errCode, errMsg);
		}

		@Override
		public void onAttentionFinish(String anchorId) {
			setAttentionState(true);
			hideLoading();
			// The success toast differs depending on whether the logged-in user is an anchor.
			if (LoginState.getCachedUserInfo().isAnchor == 1) {
				ToastUtils.showDefaultToast(AnchorActivity.this, R.string.qiqi_room_attent_anchor_success);
			} else {
				ToastUtils.showToastWithDuration(AnchorActivity.this, R.string.qiqi_join_fans_success, Toast.LENGTH_LONG, true);
			}
			// The anchorId here is the callback's parameter, which shadows the field.
			NewbieTaskManager.getInstance().submitTask(anchorId, 4);
		}

		@Override
		public void onAttentionFail(int errCode, String errMsg) {
			ToastUtils.showToastWithDuration(AnchorActivity.this, R.string.qiqi_room_attent_anchor_fail2, Toast.LENGTH_LONG, true);
			hideLoading();
		}

		@Override
		public void onCancleAttentionFinish(String anchorID) {
			setAttentionState(false);
			hideLoading();
			if (LoginState.getCachedUserInfo().isAnchor == 1) {
				ToastUtils.showDefaultToast(AnchorActivity.this, R.string.qiqi_room_attent_anchor_cancel_success);
			} else {
				ToastUtils.showToastWithDuration(AnchorActivity.this, R.string.qiqi_quit_fans_success, Toast.LENGTH_LONG, true);
			}
		}

		@Override
		public void onCancleAttentionFail(int errCode, String errMsg) {
			ToastUtils.showToastWithDuration(AnchorActivity.this, R.string.qiqi_room_attent_anchor_cancel_fail, Toast.LENGTH_LONG, true);
			hideLoading();
		}

		@Override
		public void onAttentionStateFinish(boolean isAttented, String anchorId) {
			setAttentionState(isAttented);
			attentionLoaded = true;
			showContentIfReady();
		}

		@Override
		public void onAttentionStateFail(int errCode, String errMsg) {
			// attentionLoaded stays false after this, so retryLoad asks for the follow state
			// again.
			showLoadFail();
		}

		@Override
		public void onAnchorInfoFinish(AnchorInfo3 anchorInfo) {
			bindAnchorInfo(anchorInfo);
			infoLoaded = true;
			showContentIfReady();
			HashMap<String, String> json = new HashMap<String, String>();
			json.put("主播ID", anchorId + "");
			json.put("状态", "成功");
			Analytics.onEventWithMap(AnchorActivity.this, "anchorShow", json);
			super.onAnchorInfoFinish(anchorInfo);
		}

		@Override
		public void onAnchorInfoFail(int errCode, String errMsg) {
			showLoadFail();
			HashMap<String, String> json = new HashMap<String, String>();
			json.put("主播ID", anchorId + "");
			json.put("状态", "失败");
			Analytics.onEventWithMap(AnchorActivity.this, "anchorShow", json);
			MonitorRequest monitor = new MonitorRequest("PersonalCallBack");
			monitor.reportAnchorInfoFail(anchorId + "", errCode + "");
			super.onAnchorInfoFail(errCode, errMsg);
		}
	}

	private void toggleAttention() {
		showLoading("", false, false);
		HashMap<String, String> json = new HashMap<String, String>();
		// attentionOn changes only when a success callback calls setAttentionState, so a failed
		// request leaves the button's state unchanged.
		if (attentionOn) {
			logger.cancelFollow(LoginState.getOpenId(), LoginState.getAccessToken(), anchorId);
			json.put("主播ID", anchorId + "");
			json.put("订阅状态", "取消");
			Analytics.onEventWithMap(AnchorActivity.this, "addFavorite", json);
		} else {
			logger.addFollow(LoginState.getOpenId(), LoginState.getAccessToken(), anchorId);
			json.put("主播ID", anchorId + "");
			json.put("订阅状态", "添加");
			Analytics.onEventWithMap(AnchorActivity.this, "addFavorite", json);
		}
	}

	public void setAttentionState(boolean isAttented) {
		attentionOn = isAttented;
		if (attentionOn) {
			attentionIcon.setImageResource(R.drawable.qiqi_anchor_attention);
			attentionText.setText(getString(R.string.qiqi_room_attent_anchor));
		} else {
			attentionIcon.setImageResource(R.drawable.qiqi_anchor_no_attention);
			attentionText.setText(getString(R.string.qiqi_room_attent_anchor));

		}
	}

	/**
	 * When parsing fails, any value already parsed is kept and the other stays 0, and a total of 0
	 * then gives a width of 0.
	 */
	private void setProgress(View pbView, String total, String attach) {
		float f_total = 0, f_attach = 0;
		try {
			f_total = Float.parseFloat(total);
			f_attach = Float.parseFloat(attach);
		} catch (Exception e) {
		}
		setProgressWidth(pbView, f_total, f_attach);
	}

	private void setProgressWidth(View pb, float pb_total, float pb_attach) {

		// Before the first layout pass the measured width is 0, which sends every bar to the
		// hidden branch.
		int lightWidth = anchorPbLight.getMeasuredWidth();
		int minWidth = NetworkUtils.dipToPx(this, 11.0F);

		int realWidth = 0;
		if (pb_total != 0) {
			// The result is the full width times one minus the ratio: a width of 200 with 50 of
			// 200 gives 200 - 50 = 150.
			realWidth = lightWidth - (int) (pb_attach / pb_total * lightWidth);
		}

		// Below minWidth the bar is hidden. Within minWidth of the full width it takes the full
		// width and the full background, and otherwise it takes realWidth with the half
		// background. With 200 wide and minWidth 22, 150 gets the half background, while 190 (190
		// + 22 > 200) is drawn 200 wide.
		if (realWidth < minWidth) {
			ViewGroup.LayoutParams params = pb.getLayoutParams();
			params.width = minWidth;
			pb.setLayoutParams(params);
			pb.setVisibility(View.GONE);
		} else if (lightWidth < (realWidth + minWidth)) {
			pb.setBackgroundResource(R.drawable.qiqi_pb_anchor_bg);
			ViewGroup.LayoutParams params = pb.getLayoutParams();
			params.width = lightWidth;
			pb.setLayoutParams(params);
			pb.setVisibility(View.VISIBLE);
		} else {
			pb.setBackgroundResource(R.drawable.qiqi_pb_anchor_half_bg);
			ViewGroup.LayoutParams params = pb.getLayoutParams();
			params.width = realWidth;
			pb.setLayoutParams(params);
			pb.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Returns the third field of RoomManager's cached user info for the numeric id. A non-numeric
	 * id or an id that is not cached gives 0, and anchorId itself is stored back trimmed.
	 */
	private int getAnchorRoomLevel() {
		int level = 0;
		if (!TextUtils.isEmpty(anchorId)) {
			anchorId = anchorId.trim();
			long _anchorId = 0;
			try {
				_anchorId = Long.parseLong(anchorId);
			} catch (NumberFormatException e) {
				return level;
			}
			LongLongIntPacket userInfo = RoomManager.getInstance().getCachedUserInfo(_anchorId);
			if (userInfo != null) {
				level = userInfo.third;
			}
		}
		return level;
	}
}
