/*
 * Shows the dialog where the host types a room title and picks at most one share target before
 * going live. Five checkboxes act as a single-choice group through onCheckedChanged, and the
 * choice is held in selectedShareId and restored from preferences when the dialog is built.
 * Tapping the start button checks the network and shares through SDKRoomProxyShare. It then saves
 * the chosen target as a number for next time and, 200 ms later, posts a MediaEvents.Track with
 * the title and whether a target was chosen. The Handler created in show() is shared by the
 * keyboard delay, the start event and the share callbacks, so show() must run before any of those.
 */
package com.eldanex.live.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.eldanex.live.lib.dispatch.MessageDispatcher;
import com.eldanex.live.lib.util.DisplayUtil;
import com.eldanex.live.lib.util.Logger2;
import com.eldanex.live.lib.util.PrefsUtil;
import com.eldanex.live.lib.widget.toast.ToastUtil;
import com.eldanex.live.sdk.AppResources;
import com.eldanex.live.sdk.LiveSDKManager;
import com.eldanex.live.sdk.bean.TaskStatusBean;
import com.eldanex.live.sdk.proxy.SDKRoomProxyShare;
import com.eldanex.live.sdk.room.event.MediaEvents;
import com.eldanex.live.sdk.room.event.RoomEvents;
import com.eldanex.live.sdk.stats.EventTracker;
import com.eldanex.live.sdk.share.BitmapUtils;

public class CreateRoomDialog extends Dialog implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    private CreateRoomActivity activity;
    private SDKRoomProxyShare shareProxy;

    private EditText roomNameEdit;
    private View bottomContainer;
    
    private CheckBox sinaWeiboCheck;
    private CheckBox friendCircleCheck;
    private CheckBox wechatCheck;
    private CheckBox qqCheck;
    private CheckBox qqZoneCheck;
    
    /**
     * Id of the checked share checkbox, or -1 when none is checked; doShare and postStartLiveEvent
     * both read it.
     */
    private int selectedShareId = -1;

    /**
     * Main-looper handler, created only in show(), so it is null until the dialog has been shown.
     */
    private Handler handler;
    /**
     * Set only once the delayed focus runnable has run, so it stays null if the start button is
     * tapped within the first 600 ms.
     */
    private InputMethodManager inputMethodManager;

    /**
     * Title captured on the start tap and read later by the delayed Track event.
     */
    private String roomName;

    public CreateRoomDialog(CreateRoomActivity activity) {
        super(activity, AppResources.Style.li_create_room_dialog_style);
        this.activity = activity;
        setContentView(AppResources.Layout2.li_dialog_create_room);

        // Built once per dialog and reused for every share call in doShare.
        shareProxy = new SDKRoomProxyShare(activity, null, true);

        roomNameEdit = (EditText) findViewById(AppResources.Id.edit_roomname);
        bottomContainer = findViewById(AppResources.Id.bottom_container);

        findViewById(AppResources.Id.img_close_room).setOnClickListener(this);
        findViewById(AppResources.Id.btn_start_live).setOnClickListener(this);

        sinaWeiboCheck = (CheckBox) findViewById(AppResources.Id.img_sinaweibo);
        sinaWeiboCheck.setOnCheckedChangeListener(this);
        
        friendCircleCheck = (CheckBox) findViewById(AppResources.Id.img_friendcircle);
        friendCircleCheck.setOnCheckedChangeListener(this);
        
        wechatCheck = (CheckBox) findViewById(AppResources.Id.img_wechat);
        wechatCheck.setOnCheckedChangeListener(this);
        
        qqCheck = (CheckBox) findViewById(AppResources.Id.img_qq);
        qqCheck.setOnCheckedChangeListener(this);
        
        qqZoneCheck = (CheckBox) findViewById(AppResources.Id.img_qqzone);
        qqZoneCheck.setOnCheckedChangeListener(this);
        
        // The listeners are attached above, so each setChecked(true) inside the restore also runs
        // onCheckedChanged, which records the same id.
        restoreShareChoice();

        // Taps on the container go to onClick, where its id matches neither branch, so they are
        // consumed without effect.
        bottomContainer.setOnClickListener(this);

        EventTracker.init();
    }

    /**
     * Maps the saved number back to a checkbox: saved values 1 to 5 become switch cases 0 to 4,
     * matching what doShare writes (1 img_wechat, 2 img_friendcircle, 3 img_sinaweibo, 4 img_qq, 5
     * img_qqzone). Any other positive value checks nothing, and negative values are skipped.
     */
    void restoreShareChoice() {
    	int shareType = PrefsUtil.getInt(activity, BitmapUtils.shareTag, "SHARE_CHOOSE");
    	// nothing saved yet: default to the friend circle
    	if (shareType == 0) shareType = 2;
    	// For example, a run that shared nowhere saves 0, so the next dialog opens with
    	// friendCircleCheck checked.
    	if (shareType > 0) {
    		switch (shareType - 1) {
			case 0:
				wechatCheck.setChecked(true);
				selectedShareId = AppResources.Id.img_wechat;
				break;
				
			case 1:
				friendCircleCheck.setChecked(true);
				selectedShareId = AppResources.Id.img_friendcircle;
				break;
				
			case 2:
				sinaWeiboCheck.setChecked(true);
				selectedShareId = AppResources.Id.img_sinaweibo;
				break;
				
			case 3:
				qqCheck.setChecked(true);
				selectedShareId = AppResources.Id.img_qq;
				break;
				
			case 4:
				qqZoneCheck.setChecked(true);
				selectedShareId = AppResources.Id.img_qqzone;
				break;

			default:
				break;
			}
    	}
    }

    @Override
    public void show() {
        super.show();

        // Focus is requested here rather than at build time; if the window is detached within 600
        // ms, onDetachedFromWindow removes this pending runnable.
        handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                roomNameEdit.setFocusable(true);
                roomNameEdit.setFocusableInTouchMode(true);
                roomNameEdit.requestFocus();
                // Kept in a field so the start button can hide the keyboard later.
                inputMethodManager = (InputMethodManager) roomNameEdit.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(roomNameEdit, 0);
            }
        }, 600);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Calls discard with this dialog on attach; onDetachedFromWindow makes the matching commit
        // call.
        MessageDispatcher.getInstance().discard(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MessageDispatcher.getInstance().commit(this);
        // Drops the pending focus runnable, any delayed Track post and any queued share message,
        // so none of them run after the window is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBackPressed() {
        dismissAndFinish();
    }

    private void dismissAndFinish() {
        dismiss();
        activity.finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.Id.img_close_room) {

            EventTracker.trackCreateRoomExit();
            EventTracker.trackLiveClose(0);
            dismissAndFinish();

        } else if (id == AppResources.Id.btn_start_live) {

            // Without a network nothing is shared or posted; a toast is shown and the dialog stays
            // open.
            if (DisplayUtil.isNetworkAvailable(getContext())) {
                String roomTitle = roomNameEdit.getEditableText().toString();
                if (roomTitle == null) {
                    roomTitle = "";
                }
                // Null when the keyboard runnable has not run yet, in which case there is nothing
                // to hide.
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(roomNameEdit.getWindowToken(), 0);
                }
                roomName = roomTitle;

                // roomName must be set before postStartLiveEvent, whose runnable reads it 200 ms
                // later; doShare reads selectedShareId as it is at the moment of the tap.
                doShare();
                postStartLiveEvent();
                EventTracker.trackCreateRoomExit();
                EventTracker.trackStartLive(0);

            } else {
                ToastUtil.showToast(getContext(),
                        getContext().getString(AppResources.StringRes.li_sdk_create_room_network_error));
                return;
            }
        }
    }
    
    /**
     * Posts a MediaEvents.Track on the shared handler after 200 ms; its second argument is true
     * only when a share target was checked.
     */
    void postStartLiveEvent() {
    	handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				MessageDispatcher.getInstance().post(new MediaEvents.Track(roomName, selectedShareId != -1));
			}
		}, 200);
    }
    
    /**
     * EventBus delivers this on the main thread, so the layout params can be changed directly.
     * When event.muted is true (logged as isOpen), the bottom container moves under the title
     * field with a 32 dp top margin. Otherwise it is pinned to the parent bottom with a 50 dp
     * bottom margin.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRoomSoftInput(RoomEvents.Mute event){
        Logger2.debug("CreateRoomDialog", "onEventRoomSoftInput() isOpen = " + event.muted);
        if (event.muted) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomContainer.getLayoutParams();
            // Passing 0 as the anchor clears a RelativeLayout rule, so each branch removes the
            // rule that the other branch added.
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            params.topMargin = DisplayUtil.dip2px(getContext(), 32);
            params.bottomMargin = 0;
            params.addRule(RelativeLayout.BELOW, AppResources.Id.edit_roomname);
            bottomContainer.setLayoutParams(params);

        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomContainer.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.topMargin = 0;
            params.bottomMargin = DisplayUtil.dip2px(getContext(), 50);
            params.addRule(RelativeLayout.BELOW, 0);
            bottomContainer.setLayoutParams(params);
        }
    }

    private void doShare() {
        
        if(this.selectedShareId != -1) {
            // The toast appears only when a target is checked and the status reports state 0 with
            // bindState 0; a null status skips it.
            TaskStatusBean diamondStatus = LiveSDKManager.getInstance().getDiamondFactoryStatus();
            if (null != diamondStatus && diamondStatus.getState() == 0 && diamondStatus.bind.bindState == 0) {
                ToastUtil.showToast(getContext(),
                        "\u7ed1\u5b9a\u624b\u673a\u53f7\u624d\u53ef\u4ee5\u83b7\u5f97\u5956\u52b1\u5594~");
            }
        }
        Bundle bundle = buildShareBundle(this.selectedShareId);
        // Stays 0 when no target is checked, which restoreShareChoice later turns into the
        // img_friendcircle default.
        int shareType = 0; 
        if (AppResources.Id.img_qq == this.selectedShareId) {
            EventTracker.trackLiveShare("QQ");
            shareType = 4;
            // Only the img_qq and img_qqzone targets pass a ShareListener; the other three share
            // calls take no callback.
            shareProxy.shareToQq(bundle, new ShareListener());
        } else if (AppResources.Id.img_qqzone == this.selectedShareId) {
            EventTracker.trackLiveShare("QZONE");
            shareType = 5;
            shareProxy.shareToQzone(bundle, new ShareListener());
        } else if (AppResources.Id.img_friendcircle == this.selectedShareId) {
            EventTracker.trackLiveShare("WECHAT_FRIENDS");
            shareType = 2;
            shareProxy.shareToWeChatMoments(bundle);
        } else if (AppResources.Id.img_wechat == this.selectedShareId) {
            EventTracker.trackLiveShare("WECHAT");
            shareType = 1;
            shareProxy.shareToWeChat(bundle);
        } else if (AppResources.Id.img_sinaweibo == this.selectedShareId) {
            EventTracker.trackLiveShare("WEIBO");
            shareType = 3;
            shareProxy.shareToSinaWeibo(bundle);
        }
        // Saved whichever branch ran, so the last choice, or 0 for none, is what the next dialog
        // restores.
        PrefsUtil.putInt(activity, BitmapUtils.shareTag, "SHARE_CHOOSE", shareType);
    }

    /**
     * Forwards the share outcome to the dialog's handler as a Message: 4000 with the response on
     * completion, 4001 with the UiError on failure and 4003 on cancel. It needs the handler
     * created in show().
     */
    public class ShareListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            Message msg = new Message();
            msg.what = 4000;
            msg.obj = response;
            handler.sendMessage(msg);
        }

        @Override
        public void onError(UiError error) {
            Message msg = new Message();
            msg.what = 4001;
            msg.obj = error;
            handler.sendMessage(msg);
        }

        @Override
        public void onCancel() {
            Message msg = new Message();
            msg.what = 4003;
            handler.sendMessage(msg);
        }
    }

    /**
     * Collects the share fields: a title, the share page address with the user id substituted for
     * %d (user 42 gives userid=42), content text, the host's avatar URL, the logo drawable id, and
     * the user id as anchorid. Only the img_sinaweibo target gets the page address appended to its
     * content after a space.
     */
    private Bundle buildShareBundle(int shareId) {
        Bundle shareParams = new Bundle();

        shareParams.putString("title", activity.getString(AppResources.StringRes.li_sdk_room_title));
        shareParams.putString("title_url",
                String.format(Locale.CHINA, "https://share.example/live/share.html?type=1&userid=%d",
                        LiveSDKManager.getInstance().getUserId()));
        if(shareId == AppResources.Id.img_sinaweibo) {
            shareParams.putString("content",
                    activity.getString(AppResources.StringRes.li_sdk_room_share_content) + " "
                            + String.format(Locale.CHINA, "https://share.example/live/share.html?type=1&userid=%d",
                                    LiveSDKManager.getInstance().getUserId()));
        } else {
            shareParams.putString("content",
                    activity.getString(AppResources.StringRes.li_sdk_room_share_content));
        }
        shareParams.putString("url",
                String.format(Locale.CHINA, "https://share.example/live/share.html?type=1&userid=%d",
                        LiveSDKManager.getInstance().getUserId()));
        shareParams.putString("image_url", LiveSDKManager.getInstance().getUserHead());
        shareParams.putInt("image_id", AppResources.DrawableRes.li_logo);
        shareParams.putLong("anchorid", LiveSDKManager.getInstance().getUserId());

        return shareParams;
    }

	/**
	 * Keeps at most one box checked. Checking B while A is selected unchecks A, which re-enters
	 * this method with isChecked false and sets the id to -1; back in the outer call, the id then
	 * becomes B. Unchecking the selected box leaves the id at -1.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int currentShareId = buttonView.getId();
		if (selectedShareId != -1) {
			CheckBox lastChecked = (CheckBox) findViewById(selectedShareId);
			lastChecked.setChecked(false);
		}
		if (isChecked) {
			selectedShareId = currentShareId;
		} else {
			selectedShareId = -1;
		}
	}
}
