/*
 * Android screen where a user orders a service from an anchor: either a chat service counted by
 * times (serverType "1") or a wake-up call at a chosen time (serverType "2"). onCreate reads the
 * type and anchorId extras, binds an OrderCallback and fires asynchronous PersonalRequest calls;
 * the callback's handlers later fill in the anchor header, prices, coupon row and contact phone.
 * User edits go through onClick, which adjusts timesCount, selectedTime, the phone and the service
 * type. Submitting goes through a confirm dialog, then checkAndSubmit, which either offers a
 * recharge or sends the order; the callback then navigates on success or shows a toast on failure.
 */
package com.eldanex.qiqi.ui.friend;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.IInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.modules.util.ToastUtils;
import com.eldanex.qiqi.QiQiApplication;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.callback.ResultCallback;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.model.AnchorDetail;
import com.eldanex.qiqi.model.TicketInfo;
import com.eldanex.qiqi.net2.Analytics;
import com.eldanex.qiqi.request.PersonalRequest;
import com.eldanex.qiqi.room.EventBusHelper;
import com.eldanex.qiqi.ui.QiQiBaseActivity;
import com.eldanex.qiqi.utils.ChargeNavigator;
import com.eldanex.qiqi.utils.UiUtils;
import com.eldanex.qiqi.widget.ConfirmDialog;
import com.eldanex.qiqi.widget.LoadingFramelayout;
import com.eldanex.qiqi.widget.ServerTypePicker;
import com.eldanex.qiqi.widget.TimePickerDialog;

import java.util.ArrayList;

public class FillOrderActivity extends QiQiBaseActivity implements View.OnClickListener {
	private LoadingFramelayout loadingLayout;
	private SimpleDraweeView anchorAvatar;
	private TextView anchorName, anchorAutograph, tagName;
	private EditText serverRemark;
	private TextView textCount, serverTypeView, priceBeans, priceRmb, serverIntro, serverTimes, addTimesButton, reduceTimesButton, serverTime, contactPhone, totalPriceBeans, totalPriceRmb, submitButton;
	private TextView couponCount;
	private CheckBox useCoupon;
	private LinearLayout chatLayout, wakeUpLayout, couponLayout;
	private FrameLayout serverTimeLayout;
	/**
	 * Holds "1" for chat or "2" for wake-up; it starts from the intent extra and is reset by
	 * showChatServer and showWakeUpServer, and every price, validation and submit branch is chosen
	 * by comparing it with equals.
	 */
	private String serverType;
	/**
	 * Picker labels; index 0 is wake-up and index 1 is chat, which is the order onTypeSelected
	 * relies on.
	 */
	private String[] serverTypes;

	private AnchorDetail anchorInfo;
	private String anchorId;
	private PersonalRequest presenter;
	private OrderCallback orderCallback;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qiqi_activity_friends_fill_order);
		setTitle(R.string.qiqi_friends_fill_order_title);
		serverType = getIntent().getStringExtra("extra_server_type");
		presenter = new PersonalRequest("FillOrderActivity");
		orderCallback = new OrderCallback();
		// Registers the callback so presenter results reach OrderCallback; onDestroy unbinds the
		// same instance.
		binder.bind(new IInterface[]{orderCallback});

		anchorId = getIntent().getStringExtra("anchorId");
		// With anchorId "0" no views are looked up and nothing is requested, so the view fields
		// stay null and only the bare layout shows.
		if (!anchorId.equals("0")) {
			initViews();
			// Prices stay unset on screen until anchorInfo is assigned in onGetFriendsAnchorInfo,
			// because every price writer checks anchorInfo first.
			presenter.getUserMoneyForShare();
			presenter.getAnchorDetail(anchorId + "");
		}
	}

	@Override
	protected void onDestroy() {
		binder.unbind(orderCallback);
		super.onDestroy();
	}

	private void initViews() {
		loadingLayout = (LoadingFramelayout) findViewById(R.id.loadingLayout);
		anchorAvatar = (SimpleDraweeView) findViewById(R.id.anchor_avatar);
		anchorName = (TextView) findViewById(R.id.anchor_name);
		anchorAutograph = (TextView) findViewById(R.id.anchor_autograph);
		tagName = (TextView) findViewById(R.id.tag_name);

		serverRemark = (EditText) findViewById(R.id.server_remark);
		textCount = (TextView) findViewById(R.id.txt_count);
		serverTypeView = (TextView) findViewById(R.id.server_type);
		priceBeans = (TextView) findViewById(R.id.server_price_beans);
		priceRmb = (TextView) findViewById(R.id.server_price_rmb);

		chatLayout = (LinearLayout) findViewById(R.id.server_chat_layout);
		chatLayout.setVisibility(View.VISIBLE);
		serverIntro = (TextView) findViewById(R.id.server_intro);
		serverTimes = (TextView) findViewById(R.id.server_times);
		addTimesButton = (TextView) findViewById(R.id.add_times);
		reduceTimesButton = (TextView) findViewById(R.id.reduce_times);

		wakeUpLayout = (LinearLayout) findViewById(R.id.server_wake_up_layout);
		serverTime = (TextView) findViewById(R.id.server_time);
		contactPhone = (TextView) findViewById(R.id.contact_phone_no);
		couponLayout = (LinearLayout) findViewById(R.id.coupon_layout);

		totalPriceBeans = (TextView) findViewById(R.id.server_total_price_beans);
		totalPriceRmb = (TextView) findViewById(R.id.server_total_price_rmb);
		submitButton = (TextView) findViewById(R.id.submitOrder);
		couponCount = (TextView) findViewById(R.id.coupon_count);
		useCoupon = (CheckBox) findViewById(R.id.use_coupon);
		serverTimeLayout = (FrameLayout) findViewById(R.id.server_time_layout);
		serverTimeLayout.setOnClickListener(this);
		// Special accounts get a fixed service type with no arrow or click handler; other users
		// get the arrow and the type picker.
		if (LoginState.isSpecialAccountId()) {
			findViewById(R.id.server_type_layout).setClickable(false);
		} else {
			Drawable drawable = getResources().getDrawable(R.drawable.qiqi_home_category_arrow);
			// setCompoundDrawables draws with the bounds already set on the drawable, so without
			// this setBounds call the arrow would have zero size.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			serverTypeView.setCompoundDrawables(null, null, drawable, null);
			findViewById(R.id.server_type_layout).setOnClickListener(this);
		}
		addTimesButton.setOnClickListener(this);
		reduceTimesButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		contactPhone.setOnClickListener(this);
		serverRemark.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Shows the current length against 50, e.g. five typed characters show "5/50字";
				// this watcher only displays the count.
				textCount.setText(s.length() + "/50字");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		useCoupon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checking the coupon zeroes the wake-up total; unchecking restores one unit of
				// callServiceItem, e.g. price 5500 shows (5500齐齐豆) and ￥5, since integer division
				// by 1000 drops the remainder.
				if (isChecked) {
					totalPriceBeans.setText("(0" + "齐齐豆" + ")");
					totalPriceRmb.setText("￥0");
				} else {
					totalPriceBeans.setText("(" + anchorInfo.callServiceItem.servicePrice + "齐齐豆" + ")");
					totalPriceRmb.setText("￥" + (anchorInfo.callServiceItem.servicePrice / 1000) + "");
				}
			}
		});
		serverTypes = new String[]{getString(R.string.qiqi_friends_server_wake_up2),
				getString(R.string.qiqi_friends_server_chat)};
	}

	/**
	 * Switches to chat: the count resets to 1, and the coupon and wake-up rows are hidden because
	 * coupons apply only to wake-up orders.
	 */
	private void showChatServer() {
		serverType = "1";
		timesCount = 1;
		updateTotalPrice(timesCount);

		serverTimes.setText(String.valueOf(timesCount));
		couponLayout.setVisibility(View.GONE);
		wakeUpLayout.setVisibility(View.GONE);
		chatLayout.setVisibility(View.VISIBLE);
		serverTypeView.setText(getString(R.string.server_chat));
		if (anchorInfo != null && anchorInfo.chatServiceItem != null) {
			serverIntro.setText(anchorInfo.chatServiceItem.unitName + "/次");
			priceBeans.setText("(" + anchorInfo.chatServiceItem.servicePrice + "齐齐豆" + ")");
			priceRmb.setText((anchorInfo.chatServiceItem.servicePrice / 1000) + "元/次");
			// These overwrite the totals just written by updateTotalPrice with the single-unit
			// price in a different bracket format; with count 1 the amounts match.
			totalPriceBeans.setText("(" + anchorInfo.chatServiceItem.servicePrice + "齐齐豆" + ")");
			totalPriceRmb.setText("￥" + (anchorInfo.chatServiceItem.servicePrice / 1000));
		}
	}

	/**
	 * Switches to wake-up without touching timesCount, because a wake-up order is always sent with
	 * num 1.
	 */
	private void showWakeUpServer() {
		serverType = "2";
		wakeUpLayout.setVisibility(View.VISIBLE);
		chatLayout.setVisibility(View.GONE);
		serverTypeView.setText(getString(R.string.server_wake_up));
		if (anchorInfo != null && anchorInfo.callServiceItem != null) {
			priceBeans.setText("(" + anchorInfo.callServiceItem.servicePrice + "齐齐豆" + ")");
			priceRmb.setText((anchorInfo.callServiceItem.servicePrice / 1000) + "元/" + anchorInfo.callServiceItem.unitName);
		}

		// userMoney is null until onGetUserMoney has run, in which case updateCoupon shows zero
		// coupons and locks the checkbox.
		updateCoupon(userMoney);
		couponLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Chat total is the unit price times the count, e.g. 3000 × 4 = 12000 shown as "(12000)齐齐豆"
	 * and ￥12.
	 */
	private void updateTotalPrice(int timesCount) {
		if (anchorInfo != null && anchorInfo.chatServiceItem != null) {
			int total = anchorInfo.chatServiceItem.servicePrice * timesCount;
			totalPriceBeans.setText("(" + total + ")" + "齐齐豆");
			totalPriceRmb.setText("￥" + (total / 1000));
		}
	}

	/**
	 * Chat repetition count; it is 0 until showChatServer sets 1, the reduce button keeps it at 1
	 * or more, and the add button has no upper limit.
	 */
	private int timesCount;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.server_type_layout:
			// A one-column picker preselected at index 0 (wake-up), whatever type is currently
			// shown.
			ServerTypePicker picker = new ServerTypePicker<String>(FillOrderActivity.this, 1);
			picker.setItems(0, serverTypes);
			picker.setPosition(0, 0);
			picker.listener = new ServerTypePicker.ServerTypeListener() {
				@Override
				public void onTypeSelected(int item) {
					if (item == 0) {
						showWakeUpServer();
					} else if (item == 1) {
						showChatServer();
					}
				}
			};
			picker.show();
			break;
		case R.id.server_time_layout:
			// The occupied-slot request is sent first, and both of its result handlers write into
			// timePickerDialog, so that field must hold the dialog created below when they run.
			presenter.getAnchorOccupied(anchorId);
			timePickerDialog = new TimePickerDialog(FillOrderActivity.this, 3);
			timePickerDialog.listener = new TimePickerDialog.TimeSelectListener() {
				@Override
				public void onTimeSelected(String timeStr) {
					// 12 digits: year, month, day, hour, minute
					if (TextUtils.isEmpty(timeStr) || timeStr.length() != 12) {
						ToastUtils.show(FillOrderActivity.this, "您选择的时间格式不正确");
						return;
					}
					// The raw 12-digit string is kept for submitOrder, while the label gets a
					// readable form: month "05", day "07", time "0930" display as "5月07日 09:30",
					// with the leading zero removed from the month only.
					selectedTime = timeStr;
					String month = timeStr.substring(4, 6);
					String day = timeStr.substring(6, 8);
					String time = timeStr.substring(8, 12);
					if (month.startsWith("0")) {
						month = month.substring(1, 2);
					}
					serverTime.setText(month + "月" + day + "日 " + time.substring(0, 2) + ":" + time.substring(2, 4));
				}
			};
			timePickerDialog.show();
			break;
		case R.id.contact_phone_no:
			Intent intent = new Intent(FillOrderActivity.this, GetWakeUpPhoneActivity.class);
			intent.putExtra("extra_phone_no", contactPhone.getText().toString());
			// Request code 257 is matched in onActivityResult, which copies the returned "phoneno"
			// extra into the phone field; the current number is passed along as the starting
			// value.
			startActivityForResult(intent, 257);
			break;
		case R.id.add_times:
			timesCount++;

			serverTimes.setText(String.valueOf(timesCount));
			updateTotalPrice(timesCount);
			break;
		case R.id.reduce_times:
			timesCount--;
			// Clamps the count so it never drops below one, e.g. pressing reduce at 1 stays at 1.
			if (timesCount < 1) {
				timesCount = 1;
			}

			serverTimes.setText(String.valueOf(timesCount));
			updateTotalPrice(timesCount);
			break;
		case R.id.submitOrder:
			if (anchorInfo != null) {
				// Only wake-up orders need a shown time and a contact phone; chat orders skip
				// straight to the confirm dialog.
				if (serverType.equals("2")) {
					if (TextUtils.isEmpty(serverTime.getText().toString())) {
						ToastUtils.show(this, getString(R.string.friends_select_server_time_tip), false);
						return;
					} else if (TextUtils.isEmpty(contactPhone.getText().toString())) {
						ToastUtils.show(this, getString(R.string.friends_bind_phone_num_tip), false);
						return;
					}
				}
				// Only the positive button continues to checkAndSubmit; cancel just closes the
				// dialog.
				UiUtils.showConfirmDialog(this, QiQiApplication.getInstance2().getResources().getString(R.string.submit_order_tip), QiQiApplication.getInstance2().getResources().getString(R.string.btn_confirm),
						QiQiApplication.getInstance2().getResources().getString(R.string.qiqi_text_cancel), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
								case DialogInterface.BUTTON_POSITIVE:
									dialog.dismiss();
									checkAndSubmit();
									break;

								case DialogInterface.BUTTON_NEGATIVE:
									dialog.dismiss();
									break;

								}
							}
						}, null, true);
			}
			break;
		}
	}

	/**
	 * Compares the balance from cached user info with the cost: count times unit price for chat,
	 * one unit for wake-up unless the coupon is checked. E.g. balance 8000, chat price 3000, count
	 * 3 gives 9000 > 8000, so the recharge dialog opens with errcode 40001; otherwise the order is
	 * sent.
	 */
	private void checkAndSubmit() {
		boolean needRecharge = false;
		String eventLabel = "";
		int errcode = 0;
		long accountBalance = NetworkUtils.parseLong((LoginState.getCachedUserInfo()).balance);
		if (serverType.equals("1")) {
			if (accountBalance < timesCount * anchorInfo.chatServiceItem.servicePrice) {
				needRecharge = true;
				eventLabel = "陪聊天";
				errcode = 40001;
			}
		} else if (serverType.equals("2")) {
			if (!useCoupon.isChecked() && accountBalance < anchorInfo.callServiceItem.servicePrice) {
				needRecharge = true;
				eventLabel = "叫起床";
				errcode = 40000;
			}
		}

		if (needRecharge) {
			// Final copies are needed because the anonymous listener below cannot capture the
			// reassigned locals.
			final String eventLabelf = eventLabel;
			final int errCodef = errcode;
			rechargeDialog = UiUtils
					.showConfirmDialog(this, QiQiApplication.getInstance2().getResources().getString(R.string.qiqi_room_please_recharge),
							QiQiApplication.getInstance2().getResources().getString(R.string.qiqi_room_recharge),
							QiQiApplication.getInstance2().getResources().getString(R.string.qiqi_text_cancel), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									switch (which) {
									case DialogInterface.BUTTON_POSITIVE:
										Analytics.onEventWithLabel(FillOrderActivity.this, "enterEncharge", eventLabelf);
										dialog.dismiss();
										// The errcode tells the charge screen which service caused
										// the shortfall: 40001 for chat, 40000 for wake-up.
										ChargeNavigator.openCharge(FillOrderActivity.this, errCodef);
										break;

									case DialogInterface.BUTTON_NEGATIVE:
										dialog.dismiss();
										break;

									}
								}
							}, null, true);
		} else {
			String serverIntro = serverRemark.getText().toString();
			String contactPhoneStr = contactPhone.getText().toString();

			// Chat sends orderType 1, num timesCount and an empty time; wake-up sends orderType 2,
			// num 1 and selectedTime. The fourth argument is 2 when paying by coupon and 1
			// otherwise.
			int orderType = 1;
			int num = 1;
			String serverTimeStr = selectedTime;
			boolean isTicket = false;
			if (serverType.equals("2")) {
				orderType = 2;
				if (useCoupon.isChecked()) {
					isTicket = true;
				} else {
					num = 1;
				}
			} else if (serverType.equals("1")) {
				num = timesCount;
				orderType = 1;
				serverTimeStr = "";
			}
			// The loading overlay stays visible until onSubmitOrderSuccess or onSubmitOrderFail
			// hides it.
			loadingLayout.setVisibility(View.VISIBLE);
			presenter.submitOrder(anchorId, orderType, num, isTicket ? 2 : 1, contactPhoneStr, serverTimeStr, serverIntro, "0");
		}
	}

	/**
	 * Holds the dialog returned by showConfirmDialog when the recharge prompt is shown.
	 */
	private ConfirmDialog rechargeDialog;
	/**
	 * Raw yyyyMMddHHmm string from the time picker, used as the wake-up time in the order; null
	 * until a valid time is chosen.
	 */
	private String selectedTime;
	private TimePickerDialog timePickerDialog;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled phone screen leaves the current number unchanged.
		if (resultCode == RESULT_OK && requestCode == 257) {
			String number = data.getStringExtra("phoneno");
			contactPhone.setText(number);
		}
	}

	/**
	 * Receives the presenter's results and updates this activity's views and fields from them.
	 */
	class OrderCallback extends ResultCallback.Stub {

		@Override
		public void onSubmitOrderSuccess(int businessType, String orderId) {
			super.onSubmitOrderSuccess(businessType, orderId);
			// Refreshes the balance after a paid order, then leaves for the next screen.
			presenter.getUserMoney();
			loadingLayout.setVisibility(View.GONE);
			// businessType 1 opens the chat room with the anchor; 2 opens an anchor- or user-side
			// list, chosen by the special-account check.
			if (businessType == 1) {
				// 交易成功后,进入聊天室
				Intent intent = new Intent(FillOrderActivity.this, FriendChatActivity.class);
				intent.putExtra("anchorId", String.valueOf(anchorInfo.anchorId));
				intent.putExtra("name", anchorInfo.anchorNick);
				intent.putExtra("fromUserPay", true);
				startActivity(intent);
			} else if (businessType == 2) {
				if (LoginState.isSpecialAccountId()) {
					Intent intent = new Intent(FillOrderActivity.this, IandTaAnchorActivity.class);
					intent.putExtra("from_fill_order", true);
					startActivity(intent);
				} else {
					startActivity(new Intent(FillOrderActivity.this, IandTaUserActivity.class));
				}
			}
			// Posts FinishEvent so the anchor info screen closes too, then finishes this one, so
			// back does not return to a spent form.
			EventBusHelper.getInstance().post(new FriendsAnchorInfoActivity.FinishEvent());
			finish();
		}

		@Override
		public void onSubmitOrderFail(int error, String errmsg) {
			super.onSubmitOrderFail(error, errmsg);
			loadingLayout.setVisibility(View.GONE);
			// Error 205 reruns checkAndSubmit, which checks the cached balance again and either
			// shows the recharge prompt or resubmits; unlisted codes fall through to the
			// server-busy toast.
			if (error == 205) {
				checkAndSubmit();
			} else if (error == 214) {
				ToastUtils.show(FillOrderActivity.this, getString(R.string.qiqi_friends_can_not_order_yourself));
			} else if (error == 204) {
				ToastUtils.show(FillOrderActivity.this, getString(R.string.qiqi_friends_phone_error));
			} else if (error == 206) {
				ToastUtils.show(FillOrderActivity.this, getString(R.string.qiqi_friends_pay_fail));
			} else if (error == 207) {
				ToastUtils.show(FillOrderActivity.this, getString(R.string.qiqi_friends_time_error));
			} else if (error == 208) {
				ToastUtils.show(FillOrderActivity.this, getString(R.string.qiqi_friends_time_occured));
			} else if (error == 209) {
				ToastUtils.show(FillOrderActivity.this, getString(R.string.qiqi_friends_time_format_error));
			} else if (error == 210) {
				ToastUtils.show(FillOrderActivity.this, getString(R.string.qiqi_friends_no_wake_up_time));
			} else if (error == 211) {
				ToastUtils.show(FillOrderActivity.this, getString(R.string.qiqi_friends_no_contact_phone));
			} else if (error == 213) {
				ToastUtils.show(FillOrderActivity.this, getString(R.string.qiqi_friends_anchor_is_offline));
			} else {
				ToastUtils.show(FillOrderActivity.this, getString(R.string.qiqi_friends_server_busy));
			}
		}

		@Override
		public void onGetUserMoney(TicketInfo param) {
			super.onGetUserMoney(param);
			userMoney = param;
			// The last number is used as the contact phone only when it has exactly 11 characters.
			if (!TextUtils.isEmpty(param.lastNum) && param.lastNum.length() == 11) {
				contactPhone.setText(param.lastNum);
			}
			// The coupon row is shown only for wake-up, matching showChatServer hiding it.
			if (serverType.equals("2")) {
				couponLayout.setVisibility(View.VISIBLE);
				updateCoupon(param);
			} else {
				couponLayout.setVisibility(View.GONE);
			}
		}

		@Override
		public void onGetUserMoneyFail(int error, String errmsg) {
			super.onGetUserMoneyFail(error, errmsg);
		}

		@Override
		public void onGetFriendsAnchorInfo(AnchorDetail info) {
			super.onGetFriendsAnchorInfo(info);
			loadingLayout.setVisibility(View.GONE);
			if (info != null) {
				anchorInfo = info;
				String anchorNick = anchorInfo.anchorNick;
				// Long nicknames are cut to 8 characters plus "...", e.g. a 10-character nick
				// keeps its first 8.
				if (anchorNick.length() > 8) {
					anchorNick = anchorNick.substring(0, 8) + "...";
				}
				anchorName.setText(anchorNick);
				tagName.setText(anchorInfo.tagName);
				if (!TextUtils.isEmpty(anchorInfo.content)) {
					anchorAutograph.setText(anchorInfo.content);
				}
				anchorAvatar.setImageURI(Uri.parse(anchorInfo.imgUrl));
				// Shows the layout for the type that was current when the detail arrived, which
				// fills in prices that were skipped while anchorInfo was null.
				if (serverType.equals("1")) {
					showChatServer();
				} else if (serverType.equals("2")) {
					showWakeUpServer();
				}
			}
		}

		@Override
		public void onGetFriendsAnchorInfoFail(int error, String errmsg) {
			super.onGetFriendsAnchorInfoFail(error, errmsg);
			loadingLayout.setVisibility(View.GONE);
		}

		@Override
		public void onGetAnchorOccupied(ArrayList<String> list) {
			super.onGetAnchorOccupied(list);
			// Hands the occupied slots to the open time picker.
			timePickerDialog.setAnchorOccupied(list);
		}

		@Override
		public void onGetAnchorOccupiedFail(int error, String errmsg) {
			super.onGetAnchorOccupiedFail(error, errmsg);
			// On failure the picker gets an empty list, so it marks no slot as occupied.
			ArrayList<String> list = new ArrayList<String>();
			timePickerDialog.setAnchorOccupied(list);
		}
	}

	private void updateCoupon(TicketInfo param) {
		// With at least one second-type ticket the coupon is pre-checked and the total drops to
		// zero; otherwise the full wake-up price is shown and the checkbox is locked.
		if (param != null && param.secondTicket != null && param.secondTicket.ticketNum > 0) {
			couponCount.setText(getString(R.string.server_coupon_count, param.secondTicket.ticketNum + ""));
			useCoupon.setChecked(true);
			useCoupon.setClickable(true);
			totalPriceBeans.setText("(" + 0 + "齐齐豆" + ")");
			totalPriceRmb.setText("￥0");
		} else {
			// The total is filled only once anchor info has been loaded. The checkbox is made
			// non-clickable, so the user cannot select a coupon they do not have.
			if (anchorInfo != null) {
				totalPriceBeans.setText("(" + anchorInfo.callServiceItem.servicePrice + "齐齐豆" + ")");
				totalPriceRmb.setText("￥" + (anchorInfo.callServiceItem.servicePrice / 1000) + "");
			}
			couponCount.setText(getString(R.string.server_coupon_count, "0"));
			useCoupon.setClickable(false);
		}
	}

	/**
	 * Last TicketInfo from onGetUserMoney, reused by showWakeUpServer when the user switches type
	 * after it has arrived.
	 */
	private TicketInfo userMoney;
}
