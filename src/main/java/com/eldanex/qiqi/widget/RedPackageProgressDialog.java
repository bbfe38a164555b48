/*
 * Shows the heat progress of the manager's current super red packet: an "x/y" count, the coin
 * amount, and a mask bar whose width follows x/y. While attached to a window it is registered with
 * SRPManager.INSTANCE as an SrpIndexCallback, so onHeatChanged pushes later changes into
 * updateProgress; on attach it also reads the current packet once. The add button is enabled only
 * while the manager's member list is non-empty. The contribution-list button swaps this dialog for
 * a rank-list dialog built from the room, packet and user ids.
 */
package com.eldanex.qiqi.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.manager.SRPManager;
import com.eldanex.qiqi.model.RedPacketAmount;
import com.eldanex.qiqi.model.RedPacketInfo;
import com.eldanex.qiqi.ui.room.SRPAddDialog;
import com.eldanex.qiqi.ui.room.SuperRpSupportRanklistDialog;

import java.util.ArrayList;

public class RedPackageProgressDialog extends Dialog implements View.OnClickListener, SRPManager.SrpIndexCallback {

	Button addButton;

	private TextView progressText, redNumText;
	private ImageView maskView;
	private Context context;
	private int roomId;
	private int maskFullWidth;
	private long userId;
	private long redPackageId;

	public RedPackageProgressDialog(Context context, int roomId, long userId, long redPackageId) {
		super(context, R.style.CustomDialog);
		setCancelable(true);
		setCanceledOnTouchOutside(true);

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lp.dimAmount = 0.8f;
		getWindow().setAttributes(lp);
		this.context = context;
		this.roomId = roomId;
		this.userId = userId;
		this.redPackageId = redPackageId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qiqi_dialog_srp_progress);
		initViews();
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Paired with the removal in onDetachedFromWindow, so the manager only calls back while
		// the dialog is in a window.
		SRPManager.INSTANCE.addSrpIndexCallback(this);
		// Fills the views from the manager's current packet right away instead of waiting for the
		// next heat change.
		refreshProgress();
		updateAddButton();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		SRPManager.INSTANCE.removeSrpIndexCallback(this);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	private void initViews() {
		progressText = (TextView) this.findViewById(R.id.qiqi_srp_progress_text);
		redNumText = (TextView) this.findViewById(R.id.qiqi_srp_progress_red_num_text);
		maskView = (ImageView) this.findViewById(R.id.qiqi_srp_progress_img_view_mask_left);
		Button closeBtn = (Button) this.findViewById(R.id.qiqi_srp_close);
		addButton = (Button) this.findViewById(R.id.qiqi_btn_srp_progress_add_btn);
		TextView contributionListBtn = (TextView) this.findViewById(R.id.qiqi_srp_progress_contribution_list_btn);
		// Width of the mask at 100% progress, converted from 167dp.
		maskFullWidth = NetworkUtils.dipToPx(context, 167.0F);

		closeBtn.setOnClickListener(this);
		addButton.setOnClickListener(this);
		contributionListBtn.setOnClickListener(this);
	}

	private void refreshProgress() {
		RedPacketInfo packet = SRPManager.INSTANCE.getCurrSRPInfo();
		// A missing packet or a currHeat of -1 leaves the views as they are.
		if (packet != null && packet.currHeat != -1) {
			updateProgress(packet.currHeat, packet.totalHeat, packet.rpAmount);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.qiqi_btn_srp_progress_add_btn:
				// Refreshes the button before checking, and the add dialog opens only when
				// contributors exist, after this one is dismissed.
				updateAddButton();
				if (hasContributors()) {
					dismiss();
					SRPAddDialog addDialog = new SRPAddDialog(context);
					addDialog.show();
				}
				break;
			case R.id.qiqi_srp_progress_contribution_list_btn:
				dismiss();
				new SuperRpSupportRanklistDialog(context, roomId, 1, redPackageId, userId).show();
				break;
			case R.id.qiqi_srp_close:
				dismiss();
				break;
		}

	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	/**
	 * Negative progress and calls while the dialog is hidden are dropped; progress above the total
	 * is capped, so 120 of 100 shows "100/100" and a full-width mask.
	 */
	public void updateProgress(int currProgress, int totalProgress, int totalCoin) {
		if (currProgress < 0) return;
		if (!isShowing()) return;
		if (currProgress > totalProgress) {
			currProgress = totalProgress;
		}
		updateAddButton();
		progressText.setText("" + currProgress + "/" + totalProgress);
		redNumText.setText("" + totalCoin + "齐齐豆");
		updateMask(currProgress, totalProgress);
	}

	/**
	 * Width is the full width times the ratio, truncated: with a 501px full width and 30/100, 0.3
	 * gives 150.3, set as 150px. The mask is hidden when progress is 0 or less, and the ratio is
	 * returned.
	 */
	public float updateMask(int currProgress, int totalProgress) {
		if (currProgress <= 0) {
			maskView.setVisibility(View.GONE);
		} else {
			maskView.setVisibility(View.VISIBLE);
		}
		float percentage = (float) currProgress / (float) totalProgress;
		float percentageWidth = maskFullWidth * percentage;
		ViewGroup.LayoutParams params = maskView.getLayoutParams();
		params.width = (int) percentageWidth;
		maskView.setLayoutParams(params);
		return percentage;
	}

	/**
	 * Enabled with the "add more" text while contributors exist, otherwise disabled with the
	 * "full" text.
	 */
	private void updateAddButton() {
		if (hasContributors()) {
			addButton.setEnabled(true);
			addButton.setText(R.string.qiqi_srp_add_more_text);
		} else {
			addButton.setEnabled(false);
			addButton.setText(R.string.qiqi_srp_add_full_text);
		}
	}

	private boolean hasContributors() {
		ArrayList<RedPacketAmount> list = SRPManager.INSTANCE.getSrpMembers();
		// A null list and an empty list both count as no contributors.
		if (list == null || list.size() == 0) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public void onHeatChanged(int currHeat, int totalHeat, int rpAmount) {
		updateProgress(currHeat, totalHeat, rpAmount);
	}

}
