/*
 * Builds the room's alert dialog from two arguments set by newInstance: an integer room type and a
 * message. Types 2 and 3 get an AlertDialog with a password field. All other types get a
 * ConfirmDialog whose button labels and click handling come from one of the show* helpers. Many
 * paths finish the host RoomActivity, either from a button or through finishOnDismiss in
 * onDismiss. roomActivity is set to null after finishing so that later paths skip it.
 */
package com.eldanex.qiqi.ui.room;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.QiQiDialogFragment;
import android.text.Html;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.eldanex.modules.util.ToastUtils;
import com.eldanex.modules.widget.GButton;
import com.eldanex.qiqi.QiQiApplication;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.ui.home.SettingActivity;
import com.eldanex.qiqi.ui.home.WebViewActivity;
import com.eldanex.qiqi.widget.ConfirmDialog;

public class RoomDialogFragment extends QiQiDialogFragment {

	/**
	 * Taken from getActivity in onCreate, so the host must be a RoomActivity or the cast throws
	 * ClassCastException.
	 */
	private RoomActivity roomActivity;
	private EditText passwordInput;
	private Handler handler;

	/**
	 * When true, every dismissal finishes the host. onCreateDialog forces it to true for types 4,
	 * 6, 9, 10, 13, 14 and 10001, overriding any false set earlier through setFinishOnDismiss.
	 */
	private boolean finishOnDismiss = false;

	public static RoomDialogFragment newInstance(int roomType, String alertMsg) {
		RoomDialogFragment f = new RoomDialogFragment();

		Bundle bdl = new Bundle();
		// The keys "type" and "msg" are the ones onCreateDialog reads back.
		bdl.putInt("type", roomType);
		bdl.putString("msg", alertMsg);

		f.setArguments(bdl);

		return f;
	}

	public void setFinishOnDismiss(boolean b) {
		finishOnDismiss = b;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler();
		roomActivity = (RoomActivity) getActivity();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle bdl = getArguments();
		int roomType = bdl.getInt("type");
		// Held as a CharSequence so that type 1 can replace it with the Spanned result of
		// Html.fromHtml.
		CharSequence alertMsg = bdl.getString("msg");

		Dialog dialog = null;
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		if (roomType == 2 || roomType == 3) {
			// The password field and both buttons are added to the builder before create, because
			// the builder's settings are fixed once the dialog is built.
			showPasswordDialog(builder, roomType, alertMsg.toString());
			builder.setMessage(alertMsg);
			dialog = builder.create();
			((AlertDialog) dialog).setCanceledOnTouchOutside(false);
			dialog.setOnShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface dialog) {
					// The button is looked up only once the dialog is showing. The null check
					// covers a dialog without a positive button.
					Button b = ((AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE);
					if (b != null) {
						b.setSingleLine(true);
					}
				}
			});
		} else {
			ConfirmDialog.Builder cBuilder = new ConfirmDialog.Builder(getActivity());
			switch (roomType) {
			case 1:
				cBuilder.setPositiveText(getActivity().getString(R.string.btn_ok));
				String msgtemp = alertMsg.toString();
				String msgTemp30second = QiQiApplication.getInstance2().getString(
						R.string.qiqi_msg_send_fail_30_second);
				String msgTempFast = QiQiApplication.getInstance2().getString(
						R.string.qiqi_msg_send_fast);
				if (msgtemp.equals(msgTemp30second)) {
					String failMsg = QiQiApplication.getInstance2().getString(R.string.qiqi_msg_send_fail) + " "
							+ QiQiApplication.getInstance2().getString(R.string.qiqi_msg_send_fail_30_second);
				} else if (msgtemp.equals(msgTempFast)) {
					String failMsg = QiQiApplication.getInstance2().getString(R.string.qiqi_msg_send_fail) + " "
							+ QiQiApplication.getInstance2().getString(R.string.qiqi_msg_send_fast);
				}
				// Every full-width exclamation mark is removed before the text is parsed as HTML.
				// The dialog then shows rendered markup instead of raw tags.
				String tempStr = msgtemp.replace("！", "");
				alertMsg = Html.fromHtml(tempStr);
				break;
			case 4:
			case 6:
				// For types 4 and 6, the only button is the negative one, labelled OK, and it
				// finishes the room. Any other way of closing also finishes it through
				// finishOnDismiss.
				showCancelFinishDialog(cBuilder, R.string.btn_ok);
				finishOnDismiss = true;
				break;
			case 5:
				// Type 5 is a plain OK dialog with no click handler here. Closing it leaves the
				// room open.
				cBuilder.setPositiveText(getActivity().getString(R.string.btn_ok));
				break;
			case 9:
				showFinishDialog(cBuilder, R.string.btn_ok);
				finishOnDismiss = true;
				break;
			case 10:
				// Same finishing button as type 9, but labelled with the login string.
				showFinishDialog(cBuilder, R.string.qiqi_text_login);
				finishOnDismiss = true;
				break;
			case 11:
				// Offers the settings screen or continuing. Neither choice finishes the room.
				showSettingDialog(cBuilder, R.string.qiqi_room_goto_setting,
						R.string.qiqi_room_continue_play);
				break;
			case 12:
				// Types 12 and 15 share one chooser. Only type 15 turns to sound only from the
				// negative button.
				showVideoChoiceDialog(cBuilder, R.string.qiqi_room_continue_open, R.string.btn_cancel,
						false);
				break;
			case 13:
				showFinishDialog(cBuilder, R.string.btn_confirm);
				finishOnDismiss = true;
				break;
			case 14:
				showWebActiveDialog(cBuilder, R.string.buy_atonce);
				finishOnDismiss = true;
				break;
			case 15:
				showVideoChoiceDialog(cBuilder, R.string.qiqi_room_video_all,
						R.string.qiqi_room_video_only_voice, true);
				break;
			case 10001:
				showFinishDialog(cBuilder, R.string.btn_ok);
				finishOnDismiss = true;
				break;
			}
			// Set after the switch, so the HTML-rendered text from type 1 is the one shown. Types
			// not listed in the switch get only this message, with no button text or listener set
			// here.
			cBuilder.setMessage(alertMsg);
			ConfirmDialog cDialog = cBuilder.create();
			cDialog.setOnShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface dialog) {
					GButton b = ((ConfirmDialog) dialog).getPositiveButton();
					if (b != null) {
						b.setSingleLine(true);
					}
				}
			});
			dialog=cDialog;
		}

		return dialog;
	}

	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// Runs on every dismissal, including button clicks. Button handlers that already finished
		// the room have nulled roomActivity, so finish is not called twice.
		if ((finishOnDismiss) && (roomActivity != null)) {
			roomActivity.finish();
			roomActivity = null;
		}
	}

	/**
	 * A non-empty entry is passed to setRoomTag. An empty entry shows a toast and, 100 ms later,
	 * asks the activity to show a fresh dialog with the same type and message, because a button
	 * click closes this one.
	 */
	private void showPasswordDialog(AlertDialog.Builder builder, final int roomType, final String alertMsg) {
		passwordInput = new EditText(getActivity());
		builder.setView(passwordInput);
		builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String s = passwordInput.getText().toString();
				if (!TextUtils.isEmpty(s)) {
					roomActivity.setRoomTag(s);
				} else {
					ToastUtils.showToast(getActivity(), R.string.qiqi_room_pwd_not_be_empty, true);
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							roomActivity.showFragmentDialog(roomType, alertMsg);
						}
					}, 100);
				}
			}
		});
		addCancelButton(builder, R.string.btn_cancel);
	}

	/**
	 * The cancel button finishes the room instead of only closing the dialog.
	 */
	private void addCancelButton(AlertDialog.Builder builder, int strId) {
		builder.setNegativeButton(strId, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (roomActivity != null) {
					roomActivity.finish();
					roomActivity = null;
				}
			}
		});
	}

	private void showVideoChoiceDialog(ConfirmDialog.Builder b, int mainStrId, int secondStrId,
			final boolean isAllRadioOn) {
		// Types 12 and 15 both come here with different labels, and isAllRadioOn decides which of
		// them may switch to sound only.
		b.setPositiveText(getActivity().getString(mainStrId));
		b.setNegativeText(getActivity().getString(secondStrId));
		b.setOnClickListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_NEGATIVE:
					// The negative button turns to sound only just for the chooser built with
					// isAllRadioOn. The positive button always turns all video on.
					if (isAllRadioOn) {
						roomActivity.setVideoEnabledAll(false);
					}
					break;
				case DialogInterface.BUTTON_POSITIVE:
					roomActivity.setVideoEnabledAll(true);
					break;
				default:
					break;

				}
			}
		});
	}

	/**
	 * The positive button opens WebViewActivity on a fixed events address with
	 * FLAG_ACTIVITY_CLEAR_TOP, then finishes the room.
	 */
	private void showWebActiveDialog(ConfirmDialog.Builder b, int mainStrId) {
		b.setPositiveText(getActivity().getString(mainStrId));
		b.setOnClickListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					Intent intent = new Intent(getActivity(), WebViewActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("url", "http://events.example/mobileClient/index.jsp");
					startActivity(intent);
					if (roomActivity != null) {
						roomActivity.finish();
						roomActivity = null;
					}
					break;
				default:
					break;
				}
			}
		});
	}

	private void showSettingDialog(ConfirmDialog.Builder b, int mainStrId, int secondStrId) {
		b.setPositiveText(getActivity().getString(mainStrId));
		b.setNegativeText(getActivity().getString(secondStrId));
		b.setOnClickListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					Intent intent = new Intent(getActivity(), SettingActivity.class);
					// Opens the settings screen with request code 100. The room stays open.
					startActivityForResult(intent, 100);
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Only a positive button is configured. Tapping it finishes the room at once, before onDismiss
	 * runs.
	 */
	private void showFinishDialog(ConfirmDialog.Builder b, int strId) {
		b.setPositiveText(getActivity().getString(strId));
		b.setOnClickListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					if (roomActivity != null) {
						roomActivity.finish();
						roomActivity = null;
					}
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Only a negative button is configured, and tapping it finishes the room.
	 */
	private void showCancelFinishDialog(ConfirmDialog.Builder b, int strId) {
		b.setNegativeText(getActivity().getString(strId));
		b.setOnClickListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_NEGATIVE:
					if (roomActivity != null) {
						roomActivity.finish();
						roomActivity = null;
					}
					break;
				default:
					break;
				}
			}
		});
	}
}
