/*
 * Shows a centered, cancelable dialog that collects a name, an 11-character phone number and an
 * address for a newbie task. It is prefilled from `NewbieTaskManager` when that holds a valid
 * address. Saving validates the fields, checks the network, sends them through `trackEvent` or
 * `trackEventLater`, and shows a loading view. The outcome comes back as a `Tags.ToggleFlag` to
 * the main-thread EventBus handler, which hides loading and, on success, stores the address and
 * dismisses. `MessageDispatcher.discard(this)` is called on attach and `commit(this)` on detach.
 */
package com.eldanex.qiqi.ui.room;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.eldanex.live.lib.dispatch.MessageDispatcher;
import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.modules.util.ToastUtils;
import com.eldanex.qiqi.QiQiApplication;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.feature.NewbieTaskManager;
import com.eldanex.qiqi.model.NewbieTaskSelectAddressBean;
import com.eldanex.qiqi.tags.Tags;
import com.eldanex.qiqi.widget.LoadingFramelayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewbieTaskAddressDialog extends Dialog implements OnClickListener {
	private View rootView;
	private Context context;
	private EditText addressNameInput;
	private EditText phoneInput;
	private EditText addressInput;

	private ImageView saveButton;
	private ImageView closeButton;
	private LoadingFramelayout loadingView;
	
	/**
	 * Captured on each save click and read by the result handler to build the stored address.
	 * Edits made after saving are not included until save is clicked again.
	 */
	private String name;
	private String phone;
	private String address;

	public NewbieTaskAddressDialog(Context context) {
		super(context, R.style.NoiceTaskUnlockDialogTheme);
		this.context = context;
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = LayoutInflater.from(getContext()).inflate(R.layout.qiqi_newbie_task_address_dialog, null);
		setContentView(rootView);
		addressNameInput = (EditText) rootView.findViewById(R.id.addressName);
		phoneInput = (EditText) rootView.findViewById(R.id.addressPhone);
		addressInput = (EditText) rootView.findViewById(R.id.address);
		
		saveButton = (ImageView) rootView.findViewById(R.id.addressSave);
		saveButton.setOnClickListener(this);
		closeButton = (ImageView) rootView.findViewById(R.id.close);
		closeButton.setOnClickListener(this);	
		
		loadingView = (LoadingFramelayout) rootView.findViewById(R.id.loading);
		
		// Prefills all three fields only when the manager reports a valid address.
		if(NewbieTaskManager.getInstance().isAddressValid()){
			addressNameInput.setText(NewbieTaskManager.getInstance().getAddress().name);
			phoneInput.setText(NewbieTaskManager.getInstance().getAddress().mobile);
			addressInput.setText(NewbieTaskManager.getInstance().getAddress().address);
		}
	}

	@Override
	public void show() {
		// Gravity is set after `super.show()`, once the window exists and `onCreate` has run.
		super.show();
		centerWindow();
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		MessageDispatcher.getInstance().discard(this);
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		MessageDispatcher.getInstance().commit(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventNewbieTaskAddress(Tags.ToggleFlag event) {
		Logger2.debug("NewbieTaskAddressDialog", "onEventNewbieTaskAddress ");
		if(loadingView != null){
			loadingView.hideLoading();
		}
		
		// On success the dialog closes and the values from the last save become the current
		// address. On failure it stays open so the user can retry.
		if(event.value){
			ToastUtils.showToast(QiQiApplication.getInstance(), R.string.qiqi_newbie_task_address_save_success);
			dismiss();
			NewbieTaskManager.getInstance().setCurrentAddress(new NewbieTaskSelectAddressBean(name,phone,address));
		}else{
			ToastUtils.showToast(QiQiApplication.getInstance(), R.string.qiqi_newbie_task_address_save_fail);
		}
	}
	
	/**
	 * Only the gravity changes; the attributes are written back unchanged.
	 */
	private void centerWindow() {
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		window.setAttributes(params);
	}

	@Override
	public void onClick(View v) {
		if (v != null) {
			switch (v.getId()) {
			case R.id.addressSave:
				// 提交信息
				name = addressNameInput.getText().toString();
				phone = phoneInput.getText().toString();
				address = addressInput.getText().toString();
				// All three fields must be non-empty and the phone exactly 11 characters. A
				// 10-character phone shows the hint toast and nothing is sent.
				if(TextUtils.isEmpty(name) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(address) || phone.length() != 11){
					ToastUtils.showToast(QiQiApplication.getInstance(), R.string.qiqi_newbie_task_address_hint);
					return;
				}
				
				if(!NetworkUtils.isNetworkConnected(context)){
					ToastUtils.showToast(QiQiApplication.getInstance(), R.string.qiqi_newbie_task_address_save_fail_no_network);
					return;
				}
				
				// When a valid address is already held, `trackEventLater` is used instead of
				// `trackEvent`.
				if(NewbieTaskManager.getInstance().isAddressValid()){
					NewbieTaskManager.getInstance().trackEventLater(name,phone,address);
				}else{
					NewbieTaskManager.getInstance().trackEvent(name,phone,address);
				}
				
				// The loading view is hidden only by the result handler.
				if(loadingView != null){
					loadingView.showLoading();
				}
				break;
			case R.id.close:
				dismiss();
				break;
			}
		}
	}

}
