/*
 * Dialog that shows a user's profile (avatar, name, location, signature, level, follow and fan
 * counts, asset totals and a guardian avatar) above a two-page pager of attention and fans lists.
 * Callers set a RoomUserInfo, a user id or both, then call show. show passes the dialog to
 * MessageDispatcher.discard, fills the header from the info or requests it, requests asset and
 * guard data, and builds the pager. The @Subscribe handlers filter results by success and by a
 * matching userId, and dismiss passes the dialog to MessageDispatcher.commit. userId is shared
 * state: setUserId sets it, any applied info overwrites it, and the requests and handler filters
 * read it.
 */
package com.eldanex.live.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.live.lib.dispatch.MessageDispatcher;
import com.eldanex.live.lib.util.Logger2;
import com.eldanex.live.lib.widget.toast.ToastUtil;
import com.eldanex.live.lib.widget.ui.CommonDialog;
import com.eldanex.live.sdk.AppResources;
import com.eldanex.live.sdk.LiveSDK;
import com.eldanex.live.sdk.adapter.AttentionListener;
import com.eldanex.live.sdk.adapter.ViewPageAdapter;
import com.eldanex.live.sdk.bean.FollowBean;
import com.eldanex.live.sdk.bean.GuardBean;
import com.eldanex.live.sdk.bean.RoomUserInfo;
import com.eldanex.live.sdk.bean.TotalAssetBean;
import com.eldanex.live.sdk.room.event.RoomEvents;
import com.eldanex.live.sdk.stats.RoomRequest;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomMyInfoDialog extends Dialog implements View.OnClickListener, AttentionListener{

	/**
	 * Info shown in the header, and the counter that follow results adjust. It stays null when
	 * only an id was given, until a matching RoomUserInfo event is stored.
	 */
	private RoomUserInfo roomUserInfo;
	/**
	 * 0 means no user. show dismisses at once when this is not positive and no info is set.
	 */
	private long userId = 0L;

	private SimpleDraweeView headView;
	private TextView nameView;
	private ImageView genderView;
	private TextView locationView;
	private TextView signatureView;
	private SimpleDraweeView guarderHeadView;
	private final TextView attentionTitleView;
	private TextView attentionCountView;
	private final TextView fansTitleView;
	private TextView fansCountView;
	private final TextView judouView;
	private final TextView diamondSendView;

	/**
	 * Assigned in initViewPager, not in the constructor, so it stays null until show gets past its
	 * early exit.
	 */
	private ViewPager viewPager;
	private BaseUserListView attentionListView;
	private BaseUserListView fansListView;
	private View attentionDot;
	private View hotDot;

	private LevelLayout levelLayout;

	/**
	 * Issues the user info, asset, guard and follow requests made by this dialog.
	 */
	private RoomRequest followHelper;

	/**
	 * Binds the header views and click targets only. The pager is built later because its list
	 * views need userId, which is settled only in show.
	 */
	public RoomMyInfoDialog(Context context) {
		super(context, AppResources.Style.li_common_dialog);
		setContentView(getLayoutId());
		headView = (SimpleDraweeView) findViewById(AppResources.Id.li_user_head);
		nameView = (TextView) findViewById(AppResources.Id.li_txt_user_name);
		genderView = (ImageView) findViewById(AppResources.Id.li_img_gender);
		locationView = (TextView) findViewById(AppResources.Id.li_txt_location);
		signatureView = (TextView) findViewById(AppResources.Id.li_txt_signature);
		guarderHeadView = (SimpleDraweeView) findViewById(AppResources.Id.li_guarder_user_head);
		attentionTitleView = (TextView) findViewById(AppResources.Id.tv_guanzhu_title);
		attentionCountView = (TextView) findViewById(AppResources.Id.tv_guanzhu);
		fansTitleView = (TextView) findViewById(AppResources.Id.tv_fans_title);
		fansCountView = (TextView) findViewById(AppResources.Id.tv_fans);
		judouView = (TextView) findViewById(AppResources.Id.tv_judou);
		diamondSendView = (TextView) findViewById(AppResources.Id.tv_diamond_send);
		findViewById(AppResources.Id.li_user_head).setOnClickListener(this);
		findViewById(AppResources.Id.li_img_close).setOnClickListener(this);
		attentionDot = findViewById(AppResources.Id.dot_home_attention);
		hotDot = findViewById(AppResources.Id.dot_home_hot);
		levelLayout = (LevelLayout) findViewById(AppResources.Id.ll_dialog_my_info_level);
		attentionTitleView.setOnClickListener(this);
		fansTitleView.setOnClickListener(this);
		attentionCountView.setOnClickListener(this);
		fansCountView.setOnClickListener(this);
		followHelper = new RoomRequest();
	}
	
	/**
	 * Page 0 is the attention list and page 1 the fans list. Both are bound to the current userId
	 * and report follow toggles back to this dialog. Swiping calls selectTab, so the tab highlight
	 * follows the page.
	 */
	private void initViewPager() {
		viewPager = (ViewPager) findViewById(AppResources.Id.vp_container);
		ArrayList<View> views = new ArrayList<View>();
		attentionListView = new RoomDlgGuanzhuListView(getContext(), userId);
		attentionListView.setAttentionAnchorListener(this);
		fansListView = new RoomDlgFansListView(getContext(), userId);
		fansListView.setAttentionAnchorListener(this);
		views.add(attentionListView);
		views.add(fansListView);
		viewPager.setAdapter(new ViewPageAdapter(views));
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	public int getLayoutId() {
		return AppResources.Layout2.li_dialog_room_my_info;
	}

	public void setRoomUserInfo(RoomUserInfo userInfo) {
		this.roomUserInfo = userInfo;
	}

	public void setUserId(long uid) {
		this.userId = uid;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void show() {
		// The dialog goes to discard before anything else. Every dismiss path, including the early
		// exit below, passes it back to commit.
		MessageDispatcher.getInstance().discard(this);
		super.show();
		// There is nothing to show without info or a positive id. For example, setUserId(0) with
		// no setRoomUserInfo closes at once.
		if (roomUserInfo == null && userId <= 0) {
			dismiss();
		} else {
			if (roomUserInfo != null) {
				// Applying the info first rewrites userId from its uid, so the asset and guard
				// requests below use that uid.
				updateUserInfo(roomUserInfo);
			}else {
				// Without info, the header stays unfilled until onEventRoomUserInfo receives a
				// matching result.
				followHelper.getOtherUserInfo(userId);
			}
			followHelper.getTotalInOut(userId);
			followHelper.getGuardUserInfo(userId);
			// The pager is rebuilt on every show with fresh list views for the current userId.
			// selectTab(0) then highlights the attention tab, since the listener does not fire for
			// the initial page.
			initViewPager();
			selectTab(0);
		}
	}

	/**
	 * A null argument changes nothing. An empty place, signature or nickname falls back to a
	 * string resource, and an empty small head image clears the avatar.
	 */
	private void updateUserInfo(RoomUserInfo userInfo) {
		if (userInfo != null) {
			userId = userInfo.uid;
			genderView.setImageResource(userInfo.isGenderUnset() ? AppResources.DrawableRes.li_global_male : AppResources.DrawableRes.li_global_female);
			if (TextUtils.isEmpty(userInfo.place)) {
				locationView.setText(AppResources.StringRes.li_no_location);
			} else {
				locationView.setText(userInfo.place);
			}
			signatureView.setText(userInfo.idiograph);
			if (TextUtils.isEmpty(userInfo.idiograph)) {
				signatureView.setText(AppResources.StringRes.li_sdk_sign_null);
			}
			attentionCountView.setText(formatCount(userInfo.follow));
			fansCountView.setText(formatCount(userInfo.follower));
			if (userInfo.headImgSmall != null && !TextUtils.isEmpty(userInfo.headImgSmall)) {
				headView.setImageURI(Uri.parse(userInfo.headImgSmall));
			}else {
				headView.setImageURI((Uri) null);
			}
			levelLayout.setLevel(userInfo.level);
			if (!TextUtils.isEmpty(userInfo.nickname)) {
				nameView.setText(userInfo.nickname);
			}else {
				nameView.setText(AppResources.StringRes.li_name_default);
			}
		}
	}

	/**
	 * 将长整型转成[任意数].[任意数]万显示
	 * 
	 * @param count  小于万，直接返回原值。大于万，小数点后保留1位，其他省略
	 */
    private String formatCount(long count) {
        String result = null;
        if (count < 10000) {
            result = count + "";
        } else {
            // This truncates and never rounds. For 123456: fullWan is 12, the remainder is 3456,
            // and the decimal is 3, giving "12.3万". 19999 gives "1.9万". Values below 10000,
            // negatives included, print as plain numbers.
            long fullWan = count / 10000;
            long totalLeft = count - fullWan * 10000L;
			long wan = totalLeft/1000L;
			result = fullWan + "." + wan + "万";
        }
        return result;
    }

	@Override
	public void dismiss() {
		// Reached from the close button, the report branch and show's early exit. Each path hands
		// the dialog to commit before the super call.
		MessageDispatcher.getInstance().commit(this);
		super.dismiss();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventUserMoney(TotalAssetBean data) {
		// Replies with a non-zero status or for another user are ignored. totalMoney goes to
		// diamondSendView and totalBean to judouView, each multiplied by the configured
		// exchangeRate and shown by string concatenation.
		if(data.getStatus() == 0 && data.userId == userId){
			diamondSendView.setText(data.totalMoney * LiveSDK.getInstance().config.exchangeRate + "");
			judouView.setText(data.totalBean * LiveSDK.getInstance().config.exchangeRate + "");
		}
	}

	@Override
	public void onClick(View view) {
		// Counts and titles switch the pager page, and the page listener then updates the
		// highlight. viewPager is set only in show, so these clicks rely on show having run.
		int id = view.getId();
		if (id == AppResources.Id.tv_guanzhu || id == AppResources.Id.tv_guanzhu_title) {
			viewPager.setCurrentItem(0);
		} else if (id == AppResources.Id.tv_fans || id == AppResources.Id.tv_fans_title) {
			viewPager.setCurrentItem(1);
		}
		// 举报
		else if (id == AppResources.Id.li_txt_report) {
			// The profile dialog closes before the confirmation opens. Only the positive button
			// (which == -1, DialogInterface.BUTTON_POSITIVE) shows the toast.
			dismiss();
			CommonDialog.Builder end = new CommonDialog.Builder(getContext());
			end.setTitle("提示");
			end.setMessage("确定举报吗？");
			end.setPositiveButton("确定");
			end.setNegativeButton("取消");
			end.setOnClickListener(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (which == -1) {
						ToastUtil.showToast(getContext(), "举报成功，我们会继续妥善处理！");
					}
				}
			});
			end.show();
		} else if (id == AppResources.Id.li_img_close) {
			dismiss();
		}
	}
	
	/**
	 * Page 0 shows attentionDot and colors the attention title and count app_red, with the fans
	 * side black and hotDot hidden. Page 1 is the mirror image. Any other position changes
	 * nothing.
	 */
	private void selectTab(int position) {
		switch (position) {
		case 0:
			attentionDot.setVisibility(View.VISIBLE);
			hotDot.setVisibility(View.INVISIBLE);
			attentionTitleView.setTextColor(getContext().getResources().getColor(AppResources.Color2.app_red));
			attentionCountView.setTextColor(getContext().getResources().getColor(AppResources.Color2.app_red));
			fansTitleView.setTextColor(getContext().getResources().getColor(AppResources.Color2.room_user_info_black));
			fansCountView.setTextColor(getContext().getResources().getColor(AppResources.Color2.room_user_info_black));
			break;
		case 1:
			hotDot.setVisibility(View.VISIBLE);
			attentionDot.setVisibility(View.INVISIBLE);
			attentionTitleView.setTextColor(getContext().getResources().getColor(AppResources.Color2.room_user_info_black));
			attentionCountView.setTextColor(getContext().getResources().getColor(AppResources.Color2.room_user_info_black));
			fansTitleView.setTextColor(getContext().getResources().getColor(AppResources.Color2.app_red));
			fansCountView.setTextColor(getContext().getResources().getColor(AppResources.Color2.app_red));
			break;
		default:
			break;
		}
	}

	@Override
	public void onAttentionChanged(boolean isAttention, long uid) {
		// Only the uid is forwarded; isAttention is not passed to follow.
		followHelper.follow(uid);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventFollow(FollowBean data) {
		Logger2.debug("RoomMyInfoDialog", "RoomMyInfoDialog.onEventFollow()  isFollow = " + data.isFollow);
		// On success the attention list is reset and the fans list gets the target's new state.
		// The follow count moves by one only while roomUserInfo is held: follow 9999 becoming
		// 10000 turns "9999" into "1.0万". On failure, error code 200300 posts RoomEvents.Close and
		// any other error toasts the message.
		if (data.isSuccess()) {
			attentionListView.reset();
			fansListView.setAttention(data.targetUid, data.isFollow);
			if (roomUserInfo != null) {
				if (data.isFollow) {
					roomUserInfo.follow++;
				}else {
					roomUserInfo.follow--;
				}
				attentionCountView.setText(formatCount(roomUserInfo.follow));
			}
		}else {
			if (data.getErrorCode() == 200300) {
				MessageDispatcher.getInstance().post(new RoomEvents.Close());
			}else {
				ToastUtil.showToast(getContext(), data.getMessage());
			}
		}
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventRoomUserInfo(RoomUserInfo data) {
		System.out.println("RoomMyInfoDialog.onEventRoomUserInfo");
		Logger2.debug("RoomMyInfoDialog", "onEventRoomUserInfo()  userInfo = " + data);
		// Only a successful result for the current userId is stored. Keeping it lets later follow
		// events adjust its count.
		if(data.isSuccess() && data.uid == userId){
			roomUserInfo = data;
			updateUserInfo(data);
		}
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventGuarderUserInfo(GuardBean data) {
		// The match is on anchorId, not uid. With an empty head image the view becomes INVISIBLE,
		// so it keeps its space in the layout.
		if (data.isSuccess() && userId == data.anchorId) {
			if (!TextUtils.isEmpty(data.headImage)) {
				guarderHeadView.setVisibility(View.VISIBLE);
				guarderHeadView.setImageURI(Uri.parse(data.headImage));
			}else {
				guarderHeadView.setVisibility(View.INVISIBLE);
			}
		}
	}
}
