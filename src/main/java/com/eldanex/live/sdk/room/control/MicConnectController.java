/*
 * Anchor-side controller that places a GLSurfaceView preview behind the content, drives a
 * LiveController engine through it and runs mic calls. Use order: setRoomParams, then setupViews
 * (views, network receiver, channel ids, hidden cancel button), then onReady (preview, engine,
 * media registration). Selecting a user posts a mic-connect request carrying three random channel
 * ids. Engine call events show or hide the cancel button, and confirming its popup ends the
 * connection through connectUser. Each call method acts only once roomEngine exists, so before
 * onReady they do nothing.
 */
package com.eldanex.live.sdk.room.control;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.eldanex.live.lib.util.DisplayUtil;
import com.eldanex.live.lib.util.Logger2;
import com.eldanex.live.lib.widget.toast.ToastUtil;
import com.eldanex.live.sdk.AppResources;
import com.eldanex.live.sdk.LiveSDKManager;
import com.eldanex.live.sdk.bean.RoomUserInfo;
import com.eldanex.live.sdk.room.LiveController;
import com.eldanex.live.sdk.room.event.RoomMessages;
import com.eldanex.live.sdk.room.log.RadixUtils;
import com.eldanex.live.sdk.room.receiver.NetWorkStateChangeReceiver;
import com.eldanex.medialibrary.event.ConfigEvent;
import com.eldanex.medialibrary.event.LiveControllerEvent;
import com.eldanex.medialibrary.ijklive.inter.IEventCapacity;
import com.eldanex.medialibrary.inter.ILiveRegisterCall;
import com.eldanex.medialibrary.mic.MediaConstants;
import com.eldanex.medialibrary.mic.RoomMicUserInfo;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MicConnectController extends LiveEventController implements IEventCapacity, ILiveRegisterCall {
    /**
     * Built by initMicInfo. Its three channel ids are reused for both the start and the stop
     * request, so the two match.
     */
    private RoomMicUserInfo micUserInfo;

    /**
     * Added at index 0 of contentView so it sits behind the other children; release removes it.
     */
    private SurfaceView preview;
    /**
     * Created in setupViews. The call-event handlers use it without a null check, so setupViews
     * must run before those events arrive.
     */
    private ImageButton cancelButton;

    /**
     * Media is unregistered while the engine still exists; then the engine goes through commit,
     * stop and onActivityDestroy2 before the preview is removed. A non-null preview implies
     * setupViews already set contentView.
     */
    @Override
    public boolean release() {
        super.release();
        mediaUnRegister();
        if (roomEngine != null) {
            eventBus.commit(roomEngine);
            roomEngine.stop();
            roomEngine.onActivityDestroy2();
        }
        if (preview != null) {
            contentView.removeView(preview);
            preview = null;
        }
        return true;
    }

    @Override
    public void onReady() {
        setupPreview();
        mediaRegister(LiveSDKManager.getInstance().getUserId(), 0);
    }

    @Override
    public void setupViews(Activity activity, ViewGroup contentView, ViewGroup container) {
        // These fields must be set before onActivityCreate, which registers the network receiver
        // on activity. initMicInfo reads roomParams, so setRoomParams must come before this call.
        this.activity = activity;
        this.contentView = contentView;
        this.container = container;
        onActivityCreate();
        initMicInfo();
        // The cast requires contentView's layout params to be FrameLayout.LayoutParams, or a
        // ClassCastException follows. The view is then sized to the full screen.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        lp.width = DisplayUtil.getScreenWidth(activity);
        lp.height = DisplayUtil.getScreenHeight(activity);
        contentView.setLayoutParams(lp);
        cancelButton = new ImageButton(activity);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        flp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        float bottomPercentage = MediaConstants.KSYView_Config.WINDOW_HEIGHT;
        // The bottom margin is a fraction of the screen height: 2000px × 0.25 would give 500px.
        flp.bottomMargin = (int) (DisplayUtil.getScreenHeight(activity) * bottomPercentage);
        flp.rightMargin = (int) activity.getResources().getDimension(AppResources.DimenRes.right_margin);
        cancelButton.setBackgroundResource(AppResources.DrawableRes.connect_mic_cancel_img);
        cancelButton.setLayoutParams(flp);
        container.addView(cancelButton);
        // Hidden until a successful start-call event shows it.
        cancelButton.setVisibility(View.GONE);
        // Opens the disconnect popup. The popup is built with this controller, and onClick below
        // handles its confirm id.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWithOffset(cancelButton, 0);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the confirm id is handled. Online, it ends the connection with currentUser as a
        // non-cancel, so observers receive ConnectStateEvent(1). Offline, it shows a toast and
        // leaves the popup open. currentUser must already be set by onUserSelected.
        if (v.getId() == AppResources.Id.tvConfirm) {
            boolean isNetConnected = DisplayUtil.isNetworkAvailable(activity);
            if (isNetConnected) {
                connectUser(currentUser, false);
                dismissPopup();
            } else {
                ToastUtil.showToast(activity, AppResources.StringRes.li_net_error);
            }
        }

    }

    /**
     * Needs activity, contentView and roomParams to be set. Bundle keys map sizeType to
     * init_bitrate, mode to max_bitrate and level to min_bitrate. A zero value leaves its key out
     * of the bundle entirely.
     */
    public void setupPreview() {
        preview = new GLSurfaceView(activity);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DisplayUtil.getScreenWidth(activity), DisplayUtil.getScreenHeight(activity));
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        preview.setLayoutParams(lp);
        contentView.addView(preview, 0);
        roomEngine = new LiveController(activity, preview, 0);
        ((LiveController) roomEngine).showWaterMark(true, 0.77000004F, 0.09f, 0.2f, 0, 0.8f, "logo_water_mark.png");
        // The engine goes through the same discard call the base constructor makes for this
        // controller. release undoes that with commit for both the controller and the engine.
        eventBus.discard(roomEngine);
        roomEngine.setDelegate(this);
        Bundle option = new Bundle();
        // An empty roomType is filled with a stream address built from anchorId and written back
        // into roomParams, so later reads see the same value.
        if (TextUtils.isEmpty(roomParams.roomType)) {
            roomParams.roomType = "rtmp://stream.example/live/" + roomParams.anchorId;
        }
        if (roomParams.sizeType != 0) {
            option.putInt("init_bitrate", roomParams.sizeType);
        }
        if (roomParams.mode != 0) {
            option.putInt("max_bitrate", roomParams.mode);
        }
        if (roomParams.level != 0) {
            option.putInt("min_bitrate", roomParams.level);
        }
        option.putString("live_url", roomParams.roomType);
        roomEngine.restoreState(option);
    }

    @Override
    public void onRoomServerAddress(ConfigEvent.RoomServerAddressBro message) {

    }

    @Override
    public void onAnchorMicMessage(RoomMessages.Code message) {

    }

    @Override
    public void onAnchorUserList(RoomMessages.UserList message) {

    }

    @Override
    public void onMicDisconnect(RoomMessages.Session message) {
        stopCall();
    }

    @Override
    public void onAnchorMicConnect(RoomMessages.Toggle message) {
        // Only a toggle with enabled false ends the call; true changes nothing here.
        if (message.enabled == false) {
            stopCall();
        }
    }

    @Override
    public void onUserSelected(RoomUserInfo user) {
        // The user is stored even when offline, so a later confirm still targets them.
        currentUser = user;
        boolean isNetConnected = DisplayUtil.isNetworkAvailable(activity);
        if (isNetConnected) {
            requestMicConnectWithPid(true, currentUser.uid, micUserInfo.audioChannelID, micUserInfo.videoChannelID, micUserInfo.micChannelID);
        } else {
            ToastUtil.showToast(activity, AppResources.StringRes.li_net_error);
        }
    }

    /**
     * Reads roomParams, so setRoomParams must come first. Each channel id is the absolute value of
     * a fresh random id, generated once per setupViews.
     */
    public void initMicInfo() {
        micUserInfo = new RoomMicUserInfo();
        micUserInfo.roomID = roomParams.roomId;
        micUserInfo.userID = LiveSDKManager.getInstance().getUserId();
        micUserInfo.micIndex = 0;
        micUserInfo.sessionKey = 0;
        micUserInfo.nick = roomParams.roomName;
        micUserInfo.audioChannelID = Math.abs(RadixUtils.randomId());
        micUserInfo.videoChannelID = Math.abs(RadixUtils.randomId());
        micUserInfo.micChannelID = Math.abs(RadixUtils.randomId());
    }

    @Override
    public void connectUser(RoomUserInfo user, boolean cancelState) {
        // The local call stops and the button hides before the stop request (isStart false) is
        // posted for user.uid with the same channel ids.
        stopCall();
        cancelButton.setVisibility(View.GONE);
        requestMicConnectWithPid(false, user.uid, micUserInfo.audioChannelID, micUserInfo.videoChannelID, micUserInfo.micChannelID);
        if (!cancelState) {
            // Observable.notifyObservers does nothing unless setChanged was called first.
            setChanged();
            notifyObservers(new ConnectStateEvent(1));
        }
    }

    @Override
    public void onActivityCreate() {
        super.onActivityCreate();
    }

    @Override
    public void onActivityStart() {
        // Each lifecycle step reaches the engine's matching *2 method only after onReady has
        // created it.
        if (roomEngine != null) {
            roomEngine.onActivityStart2();
        }
    }

    @Override
    public void onActivityResume() {
        if (roomEngine != null) {
            roomEngine.onActivityResume2();
        }
    }

    @Override
    public void onActivityPause() {
        if (roomEngine != null) {
            roomEngine.onActivityPause2();
        }
    }

    @Override
    public void onActivityStop() {
        if (roomEngine != null) {
            roomEngine.onActivityStop2();
        }
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
    }

    @Override
    public void onNetworkStateChanged(final NetWorkStateChangeReceiver.NetworkState state) {
        if (state == NetWorkStateChangeReceiver.NetworkState.DISABLE) {
        } else if (state == NetWorkStateChangeReceiver.NetworkState.ENABLE) {
        }
    }

    @Override
    public void postEvent(Object object) {
        eventBus.post(object);
    }

    /**
     * ASYNC mode runs this off the main thread; it only logs the result.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventKsyLiveMicRegister(LiveControllerEvent.KsyLiveMicRegister event) {
        Logger2.log("onEventKsy", "ksyRegister live:" + event.isSuccess);
        if (event != null && event.isSuccess) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventKsyLiveMicUnRegister(LiveControllerEvent.KsyLiveMicUnRegister event) {
        Logger2.log("onEventKsy", "ksyUnRegister live:" + event.isSuccess);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventKsyLiveMicAuth(LiveControllerEvent.KsyLiveMicAuth event) {
        Logger2.log("onEventKsy", "ksyLiveAuth:" + event.isSuccess);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventKsyLiveStartCall(LiveControllerEvent.KsyLiveStartCall event) {
        if (event.isSuccess) {
            cancelButton.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventKsyLiveStopCall(LiveControllerEvent.KsyLiveStopCall event) {
        // Any stop event hides the button, whether or not the stop succeeded.
        cancelButton.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceiveRemoteCall(LiveControllerEvent.ReceiveRemoteCall event) {
        // An incoming call is answered automatically. This calls roomEngine directly, so it relies
        // on onReady having created the engine.
        roomEngine.answerCall();
    }

    @Override
    public void mediaRegister(long userId, int audience) {
        if (roomEngine != null) {
            roomEngine.mediaRegister(userId, audience);
        }
    }

    @Override
    public void mediaUnRegister() {
        if (roomEngine != null) {
            roomEngine.mediaUnRegister();
        }
    }

    @Override
    public void startCall(String userId) {
        if (roomEngine != null) {
            roomEngine.startCall(userId);
        }
    }

    @Override
    public void stopCall() {
        if (roomEngine != null) {
            roomEngine.stopCall();
        }
    }

    @Override
    public void answerCall() {
        if (roomEngine != null) {
            roomEngine.answerCall();
        }
    }

    @Override
    public void rejectCall() {
        if (roomEngine != null) {
            roomEngine.rejectCall();
        }
    }

    @Override
    public void connectCmsServer() {
        // Re-registers media for the current user with audience 0, the same call onReady makes.
        mediaRegister(LiveSDKManager.getInstance().getUserId(), 0);
    }

    @Override
    public void disconnectCmsServer() {

    }

}
