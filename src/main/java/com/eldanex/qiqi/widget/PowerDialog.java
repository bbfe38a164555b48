/*
 * Lists the moderation actions that can be applied to another user. One button is built per entry
 * returned by UiUtils.getPermissionList for the current room state and the target's nobility
 * level. Tapping a button closes this dialog and opens a confirmation dialog; on OK, reqRoleOption
 * is sent with the action id, the target's id and nickname, the operator's room title and a reason
 * made of "Android端" plus the action name. Cancel, the background and outside touches only
 * dismiss.
 */
package com.eldanex.qiqi.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.eldanex.qiqi.R;
import com.eldanex.qiqi.model.IntStringPair;
import com.eldanex.qiqi.model.UserInfoBean;
import com.eldanex.qiqi.room.RoomManager;
import com.eldanex.qiqi.utils.UiUtils;

import java.util.ArrayList;

public class PowerDialog extends Dialog {
	private short level;
	ArrayList<IntStringPair> powerList ;
	UserInfoBean friendInfo;
	public PowerDialog(Context context, UserInfoBean friendInfo,short level) {
		super(context, R.style.gAlertDialogTheme);
		this.level = level ;
		this.friendInfo = friendInfo;
		initView();
	}

	public void initView(){
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.qiqi_dialog_power, null);
		// A tap anywhere on the root view that is not handled by a child closes the dialog.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		}) ;
		setContentView(view);
		setCanceledOnTouchOutside(true);
		setupCancelButton();
		loadPowerButtons();
	}

	private void setupCancelButton(){
		Button  cancelButton = (Button) findViewById(R.id.popup_person_info_btn_cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	private void loadPowerButtons() {
		// The list depends on the room state and on the level passed in from the profile card.
		powerList = UiUtils.getPermissionList(RoomManager.getInstance().getState(), level);
		LinearLayout dialogMainLayout = (LinearLayout)findViewById(R.id.dialog_btn_main_layout);
		for (final IntStringPair power : powerList) {
			LayoutInflater inflater =  (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View powerBtnLayout = inflater.inflate(R.layout.qiqi_power_btn_layout, null);
			Button button = (Button)powerBtnLayout.findViewById(R.id.popup_power_btn);
			button.setText(power.getName());
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					showConfirm(power);
				}
			});
			dialogMainLayout.addView(powerBtnLayout);
		}
	}

	private void showConfirm(final IntStringPair power){
		// The prompt puts the action name into a fixed sentence.
		String message = "确定将他"+power.getName()+"?";
		String cancel = getContext().getString(R.string.btn_cancel) ;
		String ok = getContext().getString(R.string.btn_ok) ;
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
					case DialogInterface.BUTTON_POSITIVE: {
						String username = RoomManager.getInstance().getRoomUser().title;
						// Sent only for the positive button; friendInfo supplies the target's id
						// and nickname.
						RoomManager.getInstance().getDataStore().reqRoleOption(power.getId(), friendInfo.getUserId(), username, friendInfo.getNickname(), "Android端"+power.getName());
					}break ;
					case DialogInterface.BUTTON_NEGATIVE:
						break ;
				}

			}

		} ;
		UiUtils.showConfirmDialog(getContext(), message, ok, cancel, listener, null, true) ;
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

}
