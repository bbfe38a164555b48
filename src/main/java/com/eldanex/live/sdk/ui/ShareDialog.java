/*
 * Bottom-anchored share sheet that forwards each share button to a ShareDialogListener and also
 * shows two claimable prize counters, one for a share task and one for an anchor task. show()
 * disables both prize buttons and asks RoomRequest for task status tagged "ShareDialog"; the
 * EventBus handler onEventDFStatus accepts only a status carrying that key, stores it and redraws
 * through refreshTaskViews. Claiming a prize notifies the listener, disables that button and
 * requests the reward. The RewardBean event then moves the granted count from canGet to alreadyGet
 * and redraws.
 */
package com.eldanex.live.sdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.eldanex.live.lib.dispatch.MessageDispatcher;
import com.eldanex.live.lib.widget.toast.ToastUtil;
import com.eldanex.live.sdk.AppResources;
import com.eldanex.live.sdk.LiveSDKManager;
import com.eldanex.live.sdk.bean.RewardBean;
import com.eldanex.live.sdk.bean.TaskStatusBean;
import com.eldanex.live.sdk.stats.RoomRequest;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 分享对话框
 */

public class ShareDialog extends Dialog implements View.OnClickListener {

	// ################## Inner Interface ##################

	public interface ShareDialogListener {

		void onWeChatShare();

		void onWeChatFriendsShare();

		void onWeiboShare();

		void onQQShare();

		void onQQZoneShare();

		/**
		 * num is the share task's canGet count at the moment of the click.
		 */
		void onSharePrizeClaim(int num);

		/**
		 * num is the anchor task's canGet count at the moment of the click.
		 */
		void onAnchorPrizeClaim(int num);
	}

	// ###################### Fields #######################

	private boolean attached = false;
	private ShareDialogListener shareListener;
	private Cocos2dxActivity activity;
	protected View taskLayout;
	private TaskStatusBean taskStatus;
	private TextView sharePrizeView;
	private TextView sharePrizeProgress;
	private TextView fansPrizeView;
	private TextView fansPrizeProgress;
	/**
	 * Created lazily in show() and reused for both status and reward requests.
	 */
	private RoomRequest statistics;
	private int tapCount = 0;

	// ################## Public Methods ##################

	public ShareDialog(Activity _activity) {
		super(_activity, AppResources.Style.li_ShareDialogTheme);

		// The cast requires a Cocos2dxActivity host; any other Activity throws ClassCastException
		// here.
		activity = (Cocos2dxActivity) _activity;

		MessageDispatcher.getInstance().discard(this);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		Log.d("ShareDialog", "CLASS ShareDialog,FUNC onCreate(),RUN...");

		super.onCreate(savedInstanceState);

		View view = LayoutInflater.from(getContext()).inflate(
				AppResources.Layout2.li_dialog_share, null);
		try {
			setContentView(view);
		} catch (Exception e) {
		}
		init(view);

		// Full-width, content-high window pinned to the bottom edge.
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.gravity = Gravity.BOTTOM;
		lp.alpha = 1.0f;
		lp.dimAmount = 0.0f; // 去除黑色背景
		getWindow().setAttributes(lp);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();

		// attached tracks whether the dialog window is currently attached.
		attached = true;
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		attached = false;
	}

	private void init(View view) {

		Log.d("ShareDialog", "CLASS ShareDialog,FUNC init(),RUN...");

		// 任务部分
		taskLayout = view.findViewById(AppResources.Id.layout_share_task);
		sharePrizeView = (TextView) view
				.findViewById(AppResources.Id.get_task_share_anchor_prize);
		sharePrizeProgress = (TextView) view
				.findViewById(AppResources.Id.task_share_anchor_progress);
		sharePrizeView.setOnClickListener(this);
		fansPrizeView = (TextView) view
				.findViewById(AppResources.Id.get_task_fans_share_anchor_prize);
		fansPrizeProgress = (TextView) view
				.findViewById(AppResources.Id.task_fans_share_anchor_progress);
		fansPrizeView.setOnClickListener(this);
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
		view.findViewById(AppResources.Id.btn_cancel)
				.setOnClickListener(this);
	}

	@Override
	public void show() {
		getWindow().setWindowAnimations(AppResources.Style.dialogAnim);
		super.show();
		// 禁用按钮
		sharePrizeView.setEnabled(false);
		fansPrizeView.setEnabled(false);

		if (statistics == null) {
			statistics = new RoomRequest();
		}
		// The "ShareDialog" key comes back on the TaskStatusBean, and onEventDFStatus filters on
		// it.
		statistics.getDiamondFactoryStatus("ShareDialog");
	}

	@Override
	public void dismiss() {
		getWindow().setWindowAnimations(AppResources.Style.dialogAnim);
		super.dismiss();
	}

	@Override
	public void onClick(View v) {
		// Share buttons close the dialog after notifying; prize claims and unknown ids leave it
		// open.
		boolean dismiss = true;
		int vid = v.getId();
		if (vid == AppResources.Id.btn_cancel) {
			dismiss();
			return;
		}
		// Without a listener, every button except cancel is ignored.
		if (shareListener == null) {
			return;
		} else if (vid == AppResources.Id.btn_share_wx) {
			shareListener.onWeChatShare();
		} else if (vid == AppResources.Id.btn_share_wxfriends) {
			shareListener.onWeChatFriendsShare();
		} else if (vid == AppResources.Id.btn_share_weibo) {
			shareListener.onWeiboShare();
		} else if (vid == AppResources.Id.btn_share_qq) {
			shareListener.onQQShare();
		} else if (vid == AppResources.Id.btn_share_qqzone) {
			shareListener.onQQZoneShare();
		} else if (vid == AppResources.Id.get_task_share_anchor_prize) {
			// bind.bindState == 0 blocks the claim with the bind-phone toast. refreshTaskViews
			// enables both buttons in that case so the toast can be reached.
			if (taskStatus != null && taskStatus.bind.bindState == 0) {
				// 显示未绑定手机,请绑定手机后再来领取钻石~
				ToastUtil.showToast(
						getContext(),
						getContext().getResources().getString(
								AppResources.StringRes.li_task_not_bind_phone));
				return;
			} else {
				// Sends the current canGet count, disables the button so it cannot be claimed
				// twice, and requests the reward, whose event later updates the counts.
				shareListener.onSharePrizeClaim(taskStatus.share.canGet);
				sharePrizeView.setEnabled(false);
				onShareTaskDone("share");
				dismiss = false;
			}
		} else if (vid == AppResources.Id.get_task_fans_share_anchor_prize) {
			if (taskStatus != null && taskStatus.bind.bindState == 0) {
				// 显示未绑定手机,请绑定手机后再来领取钻石~
				ToastUtil.showToast(
						getContext(),
						getContext().getResources().getString(
								AppResources.StringRes.li_task_not_bind_phone));
				return;
			} else {
				shareListener.onAnchorPrizeClaim(taskStatus.anchor.canGet);
				fansPrizeView.setEnabled(false);
				onShareTaskDone("anchor");
				dismiss = false;
			}
		} else {
			dismiss = false;
		}
		if (dismiss) {
			dismiss();
		}

	}

	/**
	 * Only "share" or "anchor" with a non-null task bean triggers a reward request; any other
	 * string does nothing.
	 */
	private void onShareTaskDone(String type) {
		TaskStatusBean.TaskCountBean share = "share".equals(type) ? taskStatus.share : null;
		TaskStatusBean.TaskCountBean anchor = "anchor".equals(type) ? taskStatus.anchor : null;
		if (share != null || anchor != null) {
			statistics.getDiamondFactoryReward(type);
		}
	}

	@Override
	public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
		super.setOnDismissListener(listener);
	}

	public void unregisterBus() {
		MessageDispatcher.getInstance().commit(this);
	}

	public void setOnShareDialogClickListener(
			ShareDialogListener shareDialogListener) {
		this.shareListener = shareDialogListener;
	}

	/**************** EventBus ****************/
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventDFStatus(TaskStatusBean taskStatus) {
		// Ignores status responses requested under other keys; accepted ones are also stored in
		// LiveSDKManager.
		if ("ShareDialog".equals(taskStatus.key)) {
			LiveSDKManager.getInstance().setDiamondFactoryStatus(taskStatus);
			this.taskStatus = taskStatus;
			refreshTaskViews();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventDFGetPrize(RewardBean reward) {

		// Needs taskStatus set by an earlier status event. Counts are clamped: canGet 3,
		// alreadyGet 5, total 7 and getCount 3 give canGet 0 and alreadyGet 8, which is clamped to
		// 7.
		if ("share".equals(reward.type)) {
			taskStatus.share.canGet -= reward.getCount;
			taskStatus.share.alreadyGet += reward.getCount;
			if (taskStatus.share.canGet < 0) {
				taskStatus.share.canGet = 0;
			}
			if (taskStatus.share.alreadyGet > taskStatus.share.total) {
				taskStatus.share.alreadyGet = taskStatus.share.total;
			}
		}
		if ("anchor".equals(reward.type)) {
			taskStatus.anchor.canGet -= reward.getCount;
			taskStatus.anchor.alreadyGet += reward.getCount;
			if (taskStatus.anchor.canGet < 0) {
				taskStatus.anchor.canGet = 0;
			}
			if (taskStatus.anchor.alreadyGet > taskStatus.anchor.total) {
				taskStatus.anchor.alreadyGet = taskStatus.anchor.total;
			}

		}
		refreshTaskViews();
	}

	protected void refreshTaskViews() {
		if (taskStatus != null) {

			// Code 200600 hides the task block and code 0 shows and fills it; any other code
			// leaves the views as they were.
			if (taskStatus.getStatusCode() == 200600) {
				// 不显示,已结束
				taskLayout.setVisibility(View.GONE);
			}
			if (taskStatus.getStatusCode() == 0) {
				taskLayout.setVisibility(View.VISIBLE);
				// Progress reads alreadyGet/total, for example 2/5, and the button text is the
				// claimable count.
				sharePrizeProgress.setText(taskStatus.share.alreadyGet + "/"
						+ taskStatus.share.total);
				sharePrizeView.setText("" + taskStatus.share.canGet);
				fansPrizeProgress.setText(taskStatus.anchor.alreadyGet + "/"
						+ taskStatus.anchor.total);
				fansPrizeView.setText("" + taskStatus.anchor.canGet);
				if (taskStatus.bind.bindState == 0) {
					fansPrizeView.setEnabled(true);
					sharePrizeView.setEnabled(true);
				} else {
					// Once the phone is bound, a button is enabled only when its canGet is above
					// zero.
					sharePrizeView.setEnabled(taskStatus.share.canGet > 0);
					fansPrizeView.setEnabled(taskStatus.anchor.canGet > 0);
				}
			}
		}
	}

}
