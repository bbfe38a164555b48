/*
 * Runs the one-to-one call screen for audio calls and for video calls that can fall back to audio,
 * on top of the call kit's base activity. onCreate and onNewIntent read the call action from the
 * intent to choose a media type and a layout, then request permissions. Only once permissions are
 * granted does setupCall start or adopt the call, arm a hangup at the friend's paid-time deadline
 * and fetch the friend's profile. The call kit's callbacks then swap views in the preview, button
 * and user-info containers. The fields muted, handFree, callSession and targetUserId, and the
 * static callTimestamp, are shared by these callbacks and are saved to and restored from the float
 * box when the screen is minimised.
 */
package com.eldanex.qiqi.ui.friend;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IInterface;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.live.lib.dispatch.MessageDispatcher;
import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.ToastUtils;
import com.eldanex.qiqi.QiQiApplication;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.CallEvents.CallTerminateEvent;
import com.eldanex.qiqi.model.AnchorDetail;
import com.eldanex.qiqi.model.FriendTimeRemain;
import com.eldanex.qiqi.model.UserInfo2;
import com.eldanex.qiqi.database.BaseDao;
import com.eldanex.qiqi.database.DatabaseManager;
import com.eldanex.qiqi.database.FriendChargeDao;
import com.eldanex.qiqi.database.FriendInfoDao;
import com.eldanex.qiqi.request.PersonalRequest;
import com.eldanex.qiqi.feature.FriendChatManager;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.utils.WeakHandler;
import com.eldanex.qiqi.utils.PermissionUtils;
import com.eldanex.qiqi.widget.QiQiImageView;

import io.rong.callkit.BaseCallActivity;
import io.rong.callkit.CallFloatBoxView;
import io.rong.callkit.RongCallAction;
import io.rong.calllib.CallUserProfile;
import io.rong.calllib.RongCallClient;
import io.rong.calllib.RongCallCommon;
import io.rong.calllib.RongCallSession;
import io.rong.calllib.message.CallSTerminateMessage;
import io.rong.common.RLog;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.utilities.PermissionCheckUtil;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class FriendVoiceCallActivity extends BaseCallActivity implements Handler.Callback {

    /**
     * Used as the log tag and also as the tag passed to the PersonalRequest built in onCreate.
     */
    private static final String TAG = "FriendVoiceCallActivity";

    /**
     * Epoch-millisecond deadline of the friend's remaining paid time, set by setupCall. Because it
     * is static it outlives this instance; onPause hands it to FriendChatManager and
     * onSaveFloatBoxState writes it into the float-box bundle.
     */
    public static long callTimestamp;

    /**
     * Holds the binding of friendInfoCallback made in onCreate.
     */
    protected com.eldanex.qiqi.ui.ComponentBinder listenerManager;

    private LayoutInflater inflater;
    private RongCallSession callSession;
    private FrameLayout largePreview;
    private FrameLayout smallPreview;
    private FrameLayout buttonContainer;
    private LinearLayout userInfoContainer;
    private RongCallCommon.CallMediaType mediaType;
    /**
     * Tracks whether the video overlay is shown, so a tap on the large preview can choose between
     * hideControls and showControls.
     */
    private Boolean controlsVisible = false;
    /**
     * Despite its name, this holds this user's own camera surface for video calls, stored by
     * onCallConnected and later placed in the small preview by onRemoteUserJoined.
     */
    private SurfaceView remoteView = null;
    private boolean muted = false;
    private boolean handFree = false;
    /**
     * When true, permission results are reported back to RongCallClient instead of starting the
     * call or finishing the screen.
     */
    private boolean checkPermissions = false;
    /**
     * Message code for the auto-hide of the video controls, sent to the base class handler.
     * hangupWhat below is the paid-time hangup code, sent to messageHandler.
     */
    private int hideControlsWhat = 1;
    private int hangupWhat = 2;
    private CallMessageHandler messageHandler;

    /**
     * The other party's user id. setupCall takes it from the inviter, the targetId extra or the
     * float-box bundle, depending on the call action.
     */
    private String targetUserId = null;

    private FriendInfoDao friendInfoService;
    private FriendChargeDao friendChargeService;
    private PersonalRequest callStatistics;

    /**
     * Kept in a field as well as being bound by listenerManager in onCreate.
     */
    private FriendInfoCallback friendInfoCallback;

    /**
     * Stores profile data fetched by callStatistics into friendInfoService. It holds the activity
     * only weakly, so a pending callback does not keep a destroyed screen alive.
     */
    private static class FriendInfoCallback extends com.eldanex.qiqi.callback.ResultCallback.Stub {

        private WeakReference<FriendVoiceCallActivity> activityRef;

        public FriendInfoCallback(WeakReference<FriendVoiceCallActivity> activity) {
            activityRef = activity;
        }

        @Override
        public void onGetFriendsAnchorInfo(AnchorDetail anchorInfo) {
            // Returns null once the activity has been collected, in which case the result is
            // dropped.
            FriendVoiceCallActivity activity = activityRef.get();
            if (activity != null) {
                activity.friendInfoService.saveFriend(anchorInfo);
            }
        }

        @Override
        public void onOtherUserInfoFinish(UserInfo2 user) {
            Logger2.d("PersonalCallBack", "onOtherUserInfoFinish");
            FriendVoiceCallActivity activity = activityRef.get();
            // A null user is ignored rather than written to the database.
            if (activity != null && user != null) {
                activity.friendInfoService.saveFriendInfo(user.userId, user.nickname, user.face);
            }
        }
    }

    /**
     * An inner (non-static) class so it can read hangupWhat and call hangup on the enclosing
     * activity. The only message it acts on is the paid-time hangup that setupCall schedules.
     */
    private class CallMessageHandler extends WeakHandler<FriendVoiceCallActivity> {

        public CallMessageHandler(FriendVoiceCallActivity activity) {
            super(activity);
        }

        @Override
        protected void onMessage(FriendVoiceCallActivity activity, Message msg) {
            Logger2.d(TAG, "handleMessage :" + msg.what);
            if (msg.what == hangupWhat) {
                hangup();
            }
        }
    }

    @Override
    @TargetApi(23)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.qiqi_activity_friend_voice_call);
        // Paired with commit(this) in onDestroy.
        MessageDispatcher.getInstance().discard(this);
        friendInfoService = (FriendInfoDao) DatabaseManager.getInstance().getDao(BaseDao.TableType.FRIEND_INFO);
        friendChargeService = (FriendChargeDao) DatabaseManager.getInstance().getDao(BaseDao.TableType.FRIEND_CHARGE);
        messageHandler = new CallMessageHandler(FriendVoiceCallActivity.this);
        callStatistics = new PersonalRequest(TAG);
        friendInfoCallback = new FriendInfoCallback(new WeakReference<>(this));
        listenerManager = new com.eldanex.qiqi.ui.ComponentBinder(this);
        // Binds friendInfoCallback before any request is made, so the profile responses triggered
        // later by setupCall have a receiver.
        listenerManager.bind(new IInterface[]{friendInfoCallback});


        Intent intent = getIntent();

        largePreview = (FrameLayout) findViewById(R.id.rc_voip_call_large_preview);
        smallPreview = (FrameLayout) findViewById(R.id.rc_voip_call_small_preview);
        buttonContainer = (FrameLayout) findViewById(R.id.rc_voip_btn);
        userInfoContainer = (LinearLayout) findViewById(R.id.rc_voip_user_info);

        // Set when the screen was opened only to obtain permissions; the permission-result methods
        // read it.
        checkPermissions = intent.getBooleanExtra("checkPermissions", false);
        // The intent must carry a callAction extra naming a RongCallAction constant. setupCall and
        // onRestoreFloatBox parse it again later.
        RongCallAction callAction = RongCallAction.valueOf(intent.getStringExtra("callAction"));
        if (callAction.equals(RongCallAction.ACTION_OUTGOING_CALL)) {
            // Only this exact action string selects audio; any other action on an outgoing call is
            // treated as video.
            if (intent.getAction().equals("io.rong.intent.action.voip.SINGLEAUDIO")) {
                mediaType = RongCallCommon.CallMediaType.AUDIO;
            } else {
                mediaType = RongCallCommon.CallMediaType.VIDEO;
            }
        } else if (callAction.equals(RongCallAction.ACTION_INCOMING_CALL)) {
            // For an incoming call the session arrives parcelled in the intent.
            callSession = intent.getParcelableExtra("callSession");
            mediaType = callSession.getMediaType();
        } else {
            // Any other action resumes a call already in progress, so the live session is read
            // from the client.
            callSession = RongCallClient.getInstance().getCallSession();
            if(callSession != null) {
                mediaType = callSession.getMediaType();
            }
        }
        // mediaType stays null only when resuming finds no session, meaning the call ended just as
        // the screen came back. The float box is hidden and the screen closes before any view is
        // built.
        if (mediaType == null) {
            RLog.w(TAG, "恢复的瞬间，对方已挂断");
            setShouldShowFloat(false);
            CallFloatBoxView.hideFloatBox();
            finish();
            return;
        }
        inflater = LayoutInflater.from(this);
        // The views are built before permissions are requested, so the ringing or outgoing layout
        // is on screen while the permission dialog is up.
        setupCallViews(mediaType, callAction);

        // Registers onEventMainThread on the call kit's event bus; onDestroy unregisters it.
        RongContext.getInstance().getEventBus().register(this);

        // When this returns true, setupCall runs now; otherwise onRequestPermissionsResult or
        // onActivityResult, with the same request code 100, runs it later.
        if (requestCallPermissions(mediaType, 100)) {
            setupCall();
        }
    }
    @Override
    protected void onNewIntent(Intent intent) {
        // The flag is replaced for each new intent, so a permission-only launch can follow an
        // earlier ordinary one.
        checkPermissions = intent.getBooleanExtra("checkPermissions", false);
        RongCallAction callAction = RongCallAction.valueOf(intent.getStringExtra("callAction"));
        if (callAction == null) {
            return;
        }
        // setupCall, also when it runs later from the permission result, reads the new call.
        setIntent(intent);

        // Same media-type choice as onCreate, but the views are not rebuilt here.
        if (callAction.equals(RongCallAction.ACTION_OUTGOING_CALL)) {
            if (intent.getAction().equals("io.rong.intent.action.voip.SINGLEAUDIO")) {
                mediaType = RongCallCommon.CallMediaType.AUDIO;
            } else {
                mediaType = RongCallCommon.CallMediaType.VIDEO;
            }
        } else if (callAction.equals(RongCallAction.ACTION_INCOMING_CALL)) {
            callSession = intent.getParcelableExtra("callSession");
            mediaType = callSession.getMediaType();
        } else {
            callSession = RongCallClient.getInstance().getCallSession();
            // As in onCreate: no session means the call ended before the screen came back.
            if (callSession == null) {
                RLog.w(TAG, "恢复的瞬间，对方已挂断");
                setShouldShowFloat(false);
                CallFloatBoxView.hideFloatBox();
                finish();
                return;
            }
            mediaType = callSession.getMediaType();
        }

        // setupCall runs only if a session is already held; the outgoing branch does not set
        // callSession. super.onNewIntent is reached only once permissions are granted.
        if (requestCallPermissions(mediaType, 100)) {
            if (callSession != null) {
                setupCall();
            }
            super.onNewIntent(intent);
        }
    }

    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // 100 is the request code passed to requestCallPermissions in onCreate and onNewIntent;
        // any other code goes to the base class.
        switch (requestCode) {
            case 100:
                boolean isPermissionGranted = false;
                // Permissions are re-checked against the full list for the media type instead of
                // reading grantResults, so partial grants count as denied.
                if (mediaType == RongCallCommon.CallMediaType.AUDIO) {
                    isPermissionGranted = PermissionCheckUtil.checkPermissions(this, AUDIO_CALL_PERMISSIONS);
                } else {
                    isPermissionGranted = PermissionCheckUtil.checkPermissions(this, VIDEO_CALL_PERMISSIONS);
                }

                if (isPermissionGranted) {
                    // Clears the flag so only one result is reported, then returns without
                    // starting the call, because this launch only asked for permissions.
                    if (checkPermissions) {
                        checkPermissions = false;
                        RongCallClient.getInstance().onPermissionGranted();
                        return;
                    }
                    setupCall();
                } else {
                    if (checkPermissions) {
                        checkPermissions = false;
                        RongCallClient.getInstance().onPermissionDenied();
                        return;
                    }
                    // A denied ordinary launch closes the screen, since the call cannot run
                    // without the microphone, or the camera for video.
                    finish();
                }

                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Follows the same decision as onRequestPermissionsResult for request code 100, but leaves
        // checkPermissions set after reporting.
        if (requestCode == 100) {
            boolean isPermissionGranted = PermissionCheckUtil.checkPermissions(this,
                    mediaType == RongCallCommon.CallMediaType.AUDIO ? AUDIO_CALL_PERMISSIONS : VIDEO_CALL_PERMISSIONS);

            if (isPermissionGranted) {
                if (checkPermissions) {
                    RongCallClient.getInstance().onPermissionGranted();
                } else {
                    setupCall();
                }
            } else {
                if (checkPermissions) {
                    RongCallClient.getInstance().onPermissionDenied();
                } else {
                    finish();
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Reads the call from getIntent(), which onNewIntent replaces, so it always acts on the newest
     * launch. Each action branch sets the target user. After that it fixes the speaker default,
     * arms the paid-time hangup, marks the chat read, fetches the profile and creates the
     * proximity helpers.
     */
    private void setupCall() {
        Intent intent = getIntent();
        Conversation.ConversationType conversationType = null;

        RongCallAction callAction = RongCallAction.valueOf(intent.getStringExtra("callAction"));

        // This local variable shadows the field, which setupCall does not change.
        RongCallCommon.CallMediaType mediaType;
        if (callAction.equals(RongCallAction.ACTION_INCOMING_CALL)) {
            callSession = intent.getParcelableExtra("callSession");
            mediaType = callSession.getMediaType();
            // For an incoming call the other party is the inviter.
            targetUserId = callSession.getInviterUserId();
        } else if (callAction.equals(RongCallAction.ACTION_OUTGOING_CALL)) {

            if (intent.getAction().equals("io.rong.intent.action.voip.SINGLEAUDIO")) {
                mediaType = RongCallCommon.CallMediaType.AUDIO;
            } else {
                mediaType = RongCallCommon.CallMediaType.VIDEO;
            }
            // The extra is upper-cased with Locale.US so that, for example, "private" becomes
            // "PRIVATE" and matches the enum constant whatever the device locale is.
            conversationType = Conversation.ConversationType.valueOf(intent.getStringExtra("conversationType").toUpperCase(Locale.US));
            targetUserId = intent.getStringExtra("targetId");

            List<String> userIds = new ArrayList<String>();
            userIds.add(targetUserId);

            // Starts a one-to-one call whose participant list holds only the target.
            RongCallClient.getInstance().startCall(conversationType, targetUserId, userIds, mediaType, null);
        } else {
            Logger2.d(TAG, "setupIntent resume call :");
            callSession = RongCallClient.getInstance().getCallSession();
            mediaType = callSession.getMediaType();
            // The target comes from the "floatbox" bundle's "userid" entry, which
            // onSaveFloatBoxState writes.
            targetUserId = intent.getBundleExtra("floatbox").getString("userid");
        }

        Logger2.d(TAG, "setupIntent targetId :" + targetUserId);
        // The speaker defaults to off for audio and on for video; onCallConnected and
        // switchToAudioLayout apply this to the buttons.
        if (mediaType.equals(RongCallCommon.CallMediaType.AUDIO)) {
            handFree = false;
        } else if (mediaType.equals(RongCallCommon.CallMediaType.VIDEO)) {
            handFree = true;
        }

        // The delay is the stored deadline minus now. For example, a deadline of 1,000,000 ms with
        // now at 940,000 gives 60,000, so hangup runs in 60 seconds. A deadline already passed
        // gives a negative delay, which Handler treats as zero, so the hangup is immediate.
        // Without a stored record no hangup is armed.
        FriendTimeRemain timeRemain = friendChargeService.getFriendCharge(targetUserId);
        if (timeRemain != null) {
            long delay = timeRemain.timestamp - System.currentTimeMillis();
            callTimestamp = timeRemain.timestamp;
            Logger2.d(TAG, "setupIntent delay :" + delay + ",");
            // Service numbers are never hung up on a timer.
            if (!FriendChatManager.getInstance().isServiceNumber(targetUserId)) {
                // Removes any earlier hangup first, so running setupCall again from onNewIntent or
                // a permission result leaves a single pending hangup.
                messageHandler.removeMessages(hangupWhat);
                messageHandler.sendEmptyMessageDelayed(hangupWhat, delay);
            }
        }
        FriendChatManager.getInstance().setReadStatus(targetUserId);

        // Service numbers use the gift variant of the profile request; both pass the logged-in
        // user's credentials.
        if (!FriendChatManager.getInstance().isServiceNumber(targetUserId)) {
            callStatistics.getUserInfo(LoginState.getUserId(), LoginState.getAccessToken(), LoginState.getUserName(), targetUserId, LoginState.getOpenId());
        } else {
            callStatistics.getUserInfoForGift(LoginState.getUserId(), LoginState.getAccessToken(), LoginState.getUserName(), targetUserId, LoginState.getOpenId());
        }
        // Shows whatever profile is already cached; onEventMainThread refreshes it once newer data
        // arrives.
        showUserInfo(mediaType);
        // Both come from the base class. onResume and switchToAudioLayout register pickupDetector
        // once it exists.
        createPowerManager();
        createPickupDetector();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // pickupDetector is null until setupCall has run, and it is only registered for audio
        // calls.
        if (pickupDetector != null && mediaType.equals(RongCallCommon.CallMediaType.AUDIO)) {
            pickupDetector.register(this);
        }
        // While the call is on screen rather than floating, the delayed hangup that onPause handed
        // to FriendChatManager is cancelled.
        if (!CallFloatBoxView.isShowing()) {
            FriendChatManager.getInstance().cancelHangupMsg();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (pickupDetector != null) {
            pickupDetector.unRegister();
        }
        // When the screen leaves the foreground with the float box showing, FriendChatManager
        // takes over the paid-time hangup, using the deadline in callTimestamp.
        if (CallFloatBoxView.isShowing()) {
            FriendChatManager.getInstance().sendDelayHangupMsg(targetUserId, callTimestamp);
        }
    }

    /**
     * Builds the bottom button bar and the user-info block for the current action. It starts from
     * the connected buttons and the audio info layout. Outgoing calls hide mute and hands-free,
     * incoming calls swap in the answer/decline bar and start ringing, and video uses the video
     * info layout.
     */
    private void setupCallViews(RongCallCommon.CallMediaType mediaType, RongCallAction action) {
        FrameLayout shrinkButton = null;
        RelativeLayout llInfo = null;
        shrinkButton =   (FrameLayout) inflater.inflate(R.layout.rc_voip_call_bottom_connected_button_layout, null);
        llInfo = (RelativeLayout) inflater.inflate(R.layout.qiqi_view_friend_call_user_info, null);

        llInfo.findViewById(R.id.rc_voip_call_minimize).setVisibility(View.GONE);
        if (action.equals(RongCallAction.ACTION_OUTGOING_CALL)) {
            shrinkButton.findViewById(R.id.rc_voip_call_mute).setVisibility(View.GONE);
            shrinkButton.findViewById(R.id.rc_voip_handfree).setVisibility(View.GONE);
        }
        if (mediaType.equals(RongCallCommon.CallMediaType.AUDIO)) {
            // Audio calls get a solid background and never use the video previews.
            findViewById(R.id.rc_voip_call_information).setBackgroundColor(getResources().getColor(R.color.rc_voip_background_color));
            largePreview.setVisibility(View.GONE);
            smallPreview.setVisibility(View.GONE);
            if (action.equals(RongCallAction.ACTION_INCOMING_CALL)) {
                shrinkButton = (FrameLayout) inflater.inflate(R.layout.rc_voip_call_bottom_incoming_button_layout, null);
                TextView tr = (TextView) llInfo.findViewById(R.id.rc_voip_call_remind_info);
                tr.setText(R.string.rc_voip_audio_call_inviting);
                onIncomingCallRinging();
            }
        } else {
            // Every video action replaces the audio info layout. Only incoming video also gets the
            // solid background and the ringing bar.
            llInfo = (RelativeLayout) inflater.inflate(R.layout.rc_voip_video_call_user_info, null);
            if (action.equals(RongCallAction.ACTION_INCOMING_CALL)) {
                findViewById(R.id.rc_voip_call_information).setBackgroundColor(getResources().getColor(R.color.rc_voip_background_color));
                shrinkButton = (FrameLayout) inflater.inflate(R.layout.rc_voip_call_bottom_incoming_button_layout, null);
                TextView tr = (TextView) llInfo.findViewById(R.id.rc_voip_call_remind_info);
                tr.setText(R.string.rc_voip_video_call_inviting);
                onIncomingCallRinging();
                ImageView imageView = (ImageView) shrinkButton.findViewById(R.id.rc_voip_call_answer_btn);
                // Video calls use a different answer icon from audio calls.
                imageView.setImageResource(R.drawable.rc_voip_vedio_answer_selector);
            }
        }
        // The containers are cleared first, so a second call (from onRestoreFloatBox) replaces the
        // views instead of stacking them.
        buttonContainer.removeAllViews();
        buttonContainer.addView(shrinkButton);
        userInfoContainer.removeAllViews();
        userInfoContainer.addView(llInfo);
    }

    /**
     * For video, this user's camera surface fills the large preview, tagged with its own id, until
     * the remote side joins.
     */
    @Override
    public void onCallOutgoing(RongCallSession callProfile, SurfaceView localVideo) {
        super.onCallOutgoing(callProfile, localVideo);
        this.callSession = callProfile;
        if (callProfile.getMediaType().equals(RongCallCommon.CallMediaType.VIDEO)) {
            largePreview.setVisibility(View.VISIBLE);
            localVideo.setTag(callProfile.getSelfUserId());
            largePreview.addView(localVideo);
        }
        onOutgoingCallRinging();
    }

    /**
     * Starts the duration display through the base class's setupTime. For audio it swaps in the
     * connected buttons and shows minimise. For video it keeps this user's surface in remoteView
     * for onRemoteUserJoined.
     */
    @Override
    public void onCallConnected(RongCallSession callProfile, SurfaceView localVideo) {
        super.onCallConnected(callProfile, localVideo);
        this.callSession = callProfile;

        TextView remindInfo = (TextView) userInfoContainer.findViewById(R.id.rc_voip_call_remind_info);
        setupTime(remindInfo);
        FrameLayout shrinkButton = null;

        if (callProfile.getMediaType().equals(RongCallCommon.CallMediaType.AUDIO)) {
            findViewById(R.id.rc_voip_call_minimize).setVisibility(View.VISIBLE);
            shrinkButton = (FrameLayout) inflater.inflate(R.layout.rc_voip_call_bottom_connected_button_layout, null);

            buttonContainer.removeAllViews();
            buttonContainer.addView(shrinkButton);
        } else {
            remoteView = localVideo;
            remoteView.setTag(callProfile.getSelfUserId());
        }
        // Reapplies the mute state to the engine and the button, so a mute restored from the float
        // box takes effect. The button may be absent from the current bar, hence the null checks.
        RongCallClient.getInstance().setEnableLocalAudio(!muted);
        View muteView = buttonContainer.findViewById(R.id.rc_voip_call_mute);
        if (muteView != null) {
            muteView.setSelected(muted);
        }

        View handfreeView = buttonContainer.findViewById(R.id.rc_voip_handfree);
        if (handfreeView != null) {
            handfreeView.setSelected(handFree);
        }

        stopRing();
    }

    @Override
    protected void onDestroy() {
        // Pairs with discard(this) in onCreate.
        MessageDispatcher.getInstance().commit(this);
        RongContext.getInstance().getEventBus().unregister(this);
        stopRing();
        // Turning off reference counting before release makes this single release free the lock,
        // however many times it was acquired.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.setReferenceCounted(false);
            wakeLock.release();
        }
        RLog.d(TAG, "SingleCallActivity onDestroy");
        // Drops pending auto-hide messages on the base handler so none reach the views after
        // destroy, and the pending paid-time hangup, so it can't hang up a later call (while
        // minimised, onPause has handed the hangup to FriendChatManager).
        handler.removeCallbacksAndMessages(null);
        messageHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * For video, the remote user's surface fills the large preview and this user's own surface
     * sits in the small one, drawn on top through its z-order. Both bars are hidden so the video
     * is full screen until tapped. Audio needs nothing beyond the base class.
     */
    @Override
    public void onRemoteUserJoined(final String userId, RongCallCommon.CallMediaType mediaType, SurfaceView remoteVideo) {
        super.onRemoteUserJoined(userId, mediaType, remoteVideo);
        if (mediaType.equals(RongCallCommon.CallMediaType.VIDEO)) {
            findViewById(R.id.rc_voip_call_information).setBackgroundColor(getResources().getColor(android.R.color.transparent));
            largePreview.setVisibility(View.VISIBLE);
            largePreview.removeAllViews();
            remoteVideo.setTag(userId);
            largePreview.addView(remoteVideo);
            largePreview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (controlsVisible) {
                        hideControls();
                    } else {
                        showControls();
                        // The controls hide again after 5 seconds through the base handler;
                        // onMediaTypeChanged removes this message.
                        handler.sendEmptyMessageDelayed(hideControlsWhat, 5000);
                    }
                }
            });
            smallPreview.setVisibility(View.VISIBLE);
            smallPreview.removeAllViews();
            if (remoteView != null) {
                // Both flags make the smaller surface draw above the larger one, since
                // SurfaceViews otherwise overlap unpredictably.
                remoteView.setZOrderMediaOverlay(true);
                remoteView.setZOrderOnTop(true);
                smallPreview.addView(remoteView);
            }
            smallPreview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Assumes each preview holds exactly one surface. The two are swapped and
                    // their z-order flags flipped, so whichever one ends up small stays on top.
                    SurfaceView smallView = (SurfaceView) smallPreview.getChildAt(0);
                    SurfaceView largeView = (SurfaceView) largePreview.getChildAt(0);
                    largePreview.removeAllViews();
                    smallPreview.removeAllViews();
                    smallView.setZOrderOnTop(false);
                    smallView.setZOrderMediaOverlay(false);
                    largePreview.addView(smallView);
                    largeView.setZOrderOnTop(true);
                    largeView.setZOrderMediaOverlay(true);
                    smallPreview.addView(largeView);
                }
            });
            buttonContainer.setVisibility(View.GONE);
            userInfoContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMediaTypeChanged(String userId, RongCallCommon.CallMediaType mediaType, SurfaceView video) {
        // Either this user switched to audio, and a toast confirms it, or the remote side did. In
        // the second case the engine and the session are switched too, but only once, while the
        // session is not yet audio.
        if (callSession.getSelfUserId().equals(userId)) {
            showShortToast(getString(R.string.rc_voip_switch_to_audio));
        } else {
            if (callSession.getMediaType() != RongCallCommon.CallMediaType.AUDIO) {
                RongCallClient.getInstance().changeCallMediaType(RongCallCommon.CallMediaType.AUDIO);
                callSession.setMediaType(RongCallCommon.CallMediaType.AUDIO);
                showShortToast(getString(R.string.rc_voip_remote_switch_to_audio));
            }
        }
        // The layout switches in both cases, and the pending auto-hide is dropped so it cannot
        // hide the rebuilt audio views.
        switchToAudioLayout();
        handler.removeMessages(hideControlsWhat);
        View muteView = buttonContainer.findViewById(R.id.rc_voip_call_mute);
        muteView.setSelected(muted);
    }

    /**
     * Tears down both video previews and rebuilds the audio layout: the info block with a running
     * timer, the user's name and picture, the minimise button, and the connected buttons carrying
     * the saved hands-free state. Proximity detection is then turned back on.
     */
    private void switchToAudioLayout() {
        largePreview.removeAllViews();
        largePreview.setVisibility(View.GONE);
        smallPreview.removeAllViews();
        smallPreview.setVisibility(View.GONE);
        findViewById(R.id.rc_voip_call_information).setBackgroundColor(getResources().getColor(R.color.rc_voip_background_color));
        // Hides the switch-to-audio button that showControls reveals.
        findViewById(R.id.rc_voip_audio_chat).setVisibility(View.GONE);
        View userInfo = inflater.inflate(R.layout.qiqi_view_friend_call_user_info, null);

        // The new reminder view needs its own timer, or the duration would disappear.
        setupTime((TextView) userInfo.findViewById(R.id.rc_voip_call_remind_info));
        userInfoContainer.removeAllViews();
        userInfoContainer.addView(userInfo);

        // Must run after addView, because showUserInfo looks its views up inside
        // userInfoContainer.
        showUserInfo(callSession.getMediaType());

        userInfoContainer.setVisibility(View.VISIBLE);
        View minimize = userInfoContainer.findViewById(R.id.rc_voip_call_minimize);
        minimize.setVisibility(View.VISIBLE);
        View shrinkButton = inflater.inflate(R.layout.rc_voip_call_bottom_connected_button_layout, null);
        buttonContainer.removeAllViews();
        buttonContainer.addView(shrinkButton);
        buttonContainer.setVisibility(View.VISIBLE);
        View handFreeButton = buttonContainer.findViewById(R.id.rc_voip_handfree);
        handFreeButton.setSelected(handFree);

        if (pickupDetector != null) {
            pickupDetector.register(this);
        }
    }

    public void onHangupBtnClick(View view) {
        hangup();
    }

    /**
     * Uses the client's live session, not the field. Without a session, or once onCallDisconnected
     * has set isFinishing, it only closes the screen. The hangup button and the paid-time message
     * both end up here.
     */
    private void hangup() {
        RongCallSession callSession = RongCallClient.getInstance().getCallSession();
        if (callSession == null || isFinishing) {
            finish();
            return;
        }
        RongCallClient.getInstance().hangUpCall(callSession.getCallId());
        stopRing();
    }

    /**
     * The call is accepted only if the microphone is not denied; otherwise a toast shows and the
     * call keeps ringing.
     */
    public void onReceiveBtnClick(View view) {
        RongCallSession callSession = RongCallClient.getInstance().getCallSession();
        if (callSession == null || isFinishing) {
            finish();
            return;
        }
        if (PermissionUtils.isDenied("android.permission.RECORD_AUDIO")) {
            ToastUtils.show(QiQiApplication.getInstance2(), getText(R.string.qiqi_friends_mic_denied));
        } else {
            RongCallClient.getInstance().acceptCall(callSession.getCallId());
        }
    }

    /**
     * Clears the flag that the large-preview tap toggles on.
     */
    public void hideControls() {
        controlsVisible = false;
        userInfoContainer.setVisibility(View.GONE);
        buttonContainer.setVisibility(View.GONE);
        findViewById(R.id.rc_voip_audio_chat).setVisibility(View.GONE);
    }

    /**
     * Rebuilds the connected button bar on each call, carrying the mute state, hiding hands-free
     * and showing the camera switch. It also reveals the button that turns the whole call into
     * audio.
     */
    public void showControls() {
        controlsVisible = true;
        userInfoContainer.setVisibility(View.VISIBLE);
        userInfoContainer.findViewById(R.id.rc_voip_call_minimize).setVisibility(View.VISIBLE);
        buttonContainer.setVisibility(View.VISIBLE);
        View shrinkButton = inflater.inflate(R.layout.rc_voip_call_bottom_connected_button_layout, null);
        shrinkButton.findViewById(R.id.rc_voip_call_mute).setSelected(muted);
        shrinkButton.findViewById(R.id.rc_voip_handfree).setVisibility(View.GONE);
        shrinkButton.findViewById(R.id.rc_voip_camera).setVisibility(View.VISIBLE);
        buttonContainer.removeAllViews();
        buttonContainer.addView(shrinkButton);
        View voipButton = findViewById(R.id.rc_voip_audio_chat);
        voipButton.setVisibility(View.VISIBLE);
        voipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Changes the engine's media type, updates the local session to match, and
                // rebuilds the screen as audio.
                RongCallClient.getInstance().changeCallMediaType(RongCallCommon.CallMediaType.AUDIO);
                FriendVoiceCallActivity.this.callSession.setMediaType(RongCallCommon.CallMediaType.AUDIO);
                switchToAudioLayout();
            }
        });
    }

    /**
     * The button's selected state mirrors the speaker. For example, unselected leads to
     * setEnableSpeakerphone(true), the button becomes selected and handFree becomes true.
     */
    public void onHandFreeButtonClick(View view) {
        RongCallClient.getInstance().setEnableSpeakerphone(!view.isSelected());
        view.setSelected(!view.isSelected());
        handFree = view.isSelected();
    }

    /**
     * Selected means muted. For example, an unselected (live) mic leads to
     * setEnableLocalAudio(false), the button becomes selected and muted becomes true.
     */
    public void onMuteButtonClick(View view) {
        RongCallClient.getInstance().setEnableLocalAudio(view.isSelected());
        view.setSelected(!view.isSelected());
        muted = view.isSelected();
    }

    @Override
    public void onCallDisconnected(RongCallSession callProfile, RongCallCommon.CallDisconnectedReason reason) {
        super.onCallDisconnected(callProfile, reason);
        // Set first so that hangup and onReceiveBtnClick only close the screen from now on.
        isFinishing = true;
        if (callProfile == null) {
            RLog.e(TAG, "onCallDisconnected. callSession is null!");
            postRunnableDelay(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        } else {
            // This is the inviter's id, not necessarily the other party; it decides the direction
            // below.
            String targetId = callProfile.getInviterUserId();
            String durationStr = "";
            // Only hangups record a duration and only another device's acceptance records a note.
            // Every other reason leaves the content empty.
            switch (reason) {
                case HANGUP:
                case REMOTE_HANGUP:
                    int time = getTime();
                    Logger2.d(TAG, "reason :" + reason + ",time :" + time);
                    // getTime() is in seconds. For example, 3725 gives 1, 3725 % 3600 / 60 = 2 and
                    // 3725 % 60 = 5, so "1:02:05", while 125 gives "02:05".
                    if (time >= 3600) {
                        durationStr = String.format("%d:%02d:%02d", time / 3600, time % 3600 / 60, (time % 60));
                    } else {
                        durationStr = String.format("%02d:%02d", time % 3600 / 60, (time % 60));
                    }
                    durationStr = getString(R.string.rc_voip_call_duration) + durationStr;
                    break;
                case OTHER_DEVICE_HAD_ACCEPTED:
                    durationStr = getString(R.string.rc_voip_call_other);
                    showShortToast(durationStr);
                    break;
            }
            if (!TextUtils.isEmpty(targetId)) {
                CallSTerminateMessage message = new CallSTerminateMessage();
                message.setReason(reason);
                message.setMediaType(callProfile.getMediaType());
                message.setContent(durationStr);
                // If this user was the inviter, the summary goes into the private conversation as
                // a sent outgoing message. Otherwise it goes in as an incoming one from the
                // inviter. In both cases a CallTerminateEvent reports the direction on the default
                // EventBus.
                if (targetId.equals(callProfile.getSelfUserId())) {
                    message.setDirection("MO");
                    RongIM.getInstance().insertOutgoingMessage(Conversation.ConversationType.PRIVATE
                            , callProfile.getTargetId(), io.rong.imlib.model.Message.SentStatus.SENT, message, null);
                    EventBus.getDefault().post(new CallTerminateEvent(true, message, targetId, callProfile.getTargetId()));
                } else {
                    message.setDirection("MT");
                    io.rong.imlib.model.Message.ReceivedStatus receivedStatus = new io.rong.imlib.model.Message.ReceivedStatus(0);
                    RongIM.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE
                            , callProfile.getTargetId(), targetId, receivedStatus, message, null);
                    EventBus.getDefault().post(new CallTerminateEvent(false, message, targetId, callProfile.getTargetId()));

                }
            }
            // The screen closes after the base class's delay, so the final state stays visible
            // briefly.
            postRunnableDelay(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }
    }

    @Override
    public void onRestoreFloatBox(Bundle bundle) {
        super.onRestoreFloatBox(bundle);
        if (bundle != null) {
            muted = bundle.getBoolean("muted");
            handFree = bundle.getBoolean("handFree");
            setShouldShowFloat(true);
            callSession = RongCallClient.getInstance().getCallSession();
            RongCallCommon.CallMediaType mediaType = callSession.getMediaType();
            Intent intent = getIntent();
            RongCallAction action = RongCallAction.valueOf(intent.getStringExtra("callAction"));
            inflater = LayoutInflater.from(this);
            setupCallViews(mediaType, action);
            targetUserId = callSession.getTargetId();

            showUserInfo(mediaType);

            SurfaceView localView = null;
            SurfaceView remoteView = null;
            String userId = null;

            List<CallUserProfile> userProfiles = callSession.getParticipantProfileList();
            // The current user's profile supplies the local surface; any other participant
            // supplies the remote one, and with several the last one wins.
            for (CallUserProfile profile : userProfiles) {
                if (profile.getUserId().equals(RongIMClient.getInstance().getCurrentUserId())) {
                    localView = profile.getVideoView();
                } else {
                    remoteView = profile.getVideoView();
                    userId = profile.getUserId();
                }
            }

            // A view can have only one parent, so each surface is detached from the float box
            // before the callbacks add it again.
            if (localView != null && localView.getParent() != null) {
                ((ViewGroup) localView.getParent()).removeView(localView);
            }
            onCallOutgoing(callSession, localView);
            // onCallConnected also stores localView in the remoteView field, which the
            // onRemoteUserJoined call below places in the small preview.
            onCallConnected(callSession, localView);
            if (remoteView != null && remoteView.getParent() != null) {
                ((ViewGroup) remoteView.getParent()).removeView(remoteView);
            }
            onRemoteUserJoined(userId, mediaType, remoteView);
        }
    }

    @Override
    public String onSaveFloatBoxState(Bundle bundle) {
        super.onSaveFloatBoxState(bundle);
        callSession = RongCallClient.getInstance().getCallSession();
        bundle.putBoolean("muted", muted);
        bundle.putBoolean("handFree", handFree);
        bundle.putInt("mediaType", callSession.getMediaType().getValue());
        bundle.putString("userid", targetUserId);
        bundle.putLong("timestamp", callTimestamp);
        return getIntent().getAction();
    }

    @Override
    public void onMinimizeClick(View view) {
        super.onMinimizeClick(view);
    }

    /**
     * Back does nothing, so the call screen is left only through hangup or minimise.
     */
    @Override
    public void onBackPressed() {
    }

    public void onSwitchCameraClick(View view) {
        RongCallClient.getInstance().switchCamera();
    }

    /**
     * Runs on the main thread for UserInfo events on the call kit's bus. It acts only for the
     * current target and shows the cached database profile rather than the event's own data.
     */
    public void onEventMainThread(io.rong.imlib.model.UserInfo userInfo) {
        if (targetUserId != null && targetUserId.equals(userInfo.getUserId())) {
            AnchorDetail user = friendInfoService.getFriend(targetUserId);
            if (user != null) {
                TextView userName = (TextView) userInfoContainer.findViewById(R.id.rc_voip_user_name);
                userName.setText(user.anchorNick);
                // The portrait is set only for audio, judged by the field, which still reflects
                // the media type chosen at launch.
                if (mediaType.equals(RongCallCommon.CallMediaType.AUDIO)) {
                    QiQiImageView userPortrait = (QiQiImageView) userInfoContainer.findViewById(R.id.rc_voip_user_portrait);
                    if (!TextUtils.isEmpty(user.imgUrl)) {
                        userPortrait.setUrl(Uri.parse(user.imgUrl));
                    }
                }
            }
        }
    }

    /**
     * Does nothing until the friend's profile has been cached; FriendInfoCallback stores it and
     * onEventMainThread calls the same display logic again.
     */
    private void showUserInfo(RongCallCommon.CallMediaType mediaType) {
        AnchorDetail user = friendInfoService.getFriend(targetUserId);
        if (user != null) {
            TextView userName = (TextView) userInfoContainer.findViewById(R.id.rc_voip_user_name);
            userName.setText(user.anchorNick);
            if (mediaType.equals(RongCallCommon.CallMediaType.AUDIO)) {
                QiQiImageView userPortrait = (QiQiImageView) userInfoContainer.findViewById(R.id.rc_voip_user_portrait);
                if (!TextUtils.isEmpty(user.imgUrl)) {
                    userPortrait.setUrl(Uri.parse(user.imgUrl));
                }
            }
        }
    }

    /**
     * Reports every message as not handled.
     */
    @Override
    public final boolean handleMessage(Message message) {
        return false;
    }
}
