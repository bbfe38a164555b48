/*
 * Shows the romantic-invitation menu and routes each tap by the apply state and voice count cached
 * in LoginState. onCreate binds a FriendStateCallback through a ComponentBinder and copies
 * LoginState's level and status into applyState and voiceNum. It then wires the views and, when
 * the network is up, calls getAnchorState and getUserMoney on PersonalRequest. The bound callback
 * writes new values back into LoginState, refreshes the two fields and fills the two ticket
 * counters. onClick and handleNameCertification read the fields, so a tap before the callback
 * arrives uses the values cached at creation, and onDestroy unbinds the callback.
 */
package com.eldanex.qiqi.ui.friend;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.IInterface;
import android.view.View;
import android.widget.TextView;

import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.modules.util.ToastUtils;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.model.TicketInfo;
import com.eldanex.qiqi.callback.ResultCallback;
import com.eldanex.qiqi.request.PersonalRequest;
import com.eldanex.qiqi.ui.ComponentBinder;
import com.eldanex.qiqi.ui.QiQiBaseActivity;
import com.eldanex.qiqi.ui.friend.voiceofanchor.AnchorVoiceActivity;
import com.eldanex.qiqi.utils.UiUtils;

public class RomanticInvitationActivity extends QiQiBaseActivity implements View.OnClickListener {
    private View orderView;
    private View echoView;
    private View coverView;
    private View nameCertificationView;
    private View giftView;

    private TextView wakeUpText;
    private TextView withChatText;

    /**
     * Copied from LoginState.getLevel() and compared against fixed codes in onClick and
     * handleNameCertification; 0 is answered with the network-unreachable toast instead of any
     * screen.
     */
    private int applyState;
    /**
     * Copied from LoginState.getStatus(); only tested for 0, when handleNameCertification chooses
     * which dialog to show for applyState 10230.
     */
    private int voiceNum;

    /**
     * Holds the registration of friendCallback, so request results reach it; the same instance
     * must be passed to unbind in onDestroy.
     */
    private ComponentBinder listenerRegistry;
    private FriendStateCallback friendCallback;
    private PersonalRequest friendService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qiqi_activity_romantic_invitation);
        setTitle(R.string.qiqi_personal_info_romantic_invitation);
        listenerRegistry = new ComponentBinder(this);
        friendCallback = new FriendStateCallback();
        listenerRegistry.bind(new IInterface[]{friendCallback});
        friendService = new PersonalRequest(this.toString());
        // Seeds the fields from the cached LoginState values so taps have something to act on
        // before the callback refreshes them.
        applyState = LoginState.getLevel();
        voiceNum = LoginState.getStatus();
        // initViews runs before the requests are sent, so the ticket TextViews exist by the time
        // onFriendGetGiftCerti can fill them.
        initViews();
        checkNetworkAndLoad();
    }

    private void initViews() {
        orderView = findViewById(R.id.qiqi_friend_order);
        orderView.setOnClickListener(this);
        echoView = findViewById(R.id.qiqi_friend_echo);
        echoView.setOnClickListener(this);
        coverView = findViewById(R.id.qiqi_friend_cover);
        coverView.setOnClickListener(this);
        nameCertificationView = findViewById(R.id.qiqi_friend_name_certification);
        nameCertificationView.setOnClickListener(this);
        giftView = findViewById(R.id.qiqi_friend_my_gift);
        giftView.setOnClickListener(this);

        wakeUpText = (TextView) findViewById(R.id.qiqi_friend_wake_up);
        withChatText = (TextView) findViewById(R.id.qiqi_friend_with_chat);

        // Gift and cover entries are shown only when LoginState.isSpecialAccountId() is true;
        // onClick does no second check for these two ids, so hiding the views is what keeps other
        // accounts out.
        if (LoginState.isSpecialAccountId()) {
            giftView.setVisibility(View.VISIBLE);
            coverView.setVisibility(View.VISIBLE);
        } else {
            giftView.setVisibility(View.GONE);
            coverView.setVisibility(View.GONE);
        }
    }

    /**
     * Offline, only a toast is shown and no request is sent, so applyState and voiceNum keep the
     * values read from LoginState in onCreate.
     */
    private void checkNetworkAndLoad() {
        if (!NetworkUtils.isConnected(this)) {
            ToastUtils.showToast(this, R.string.network_unreachable, true);
        } else {
            friendService.getAnchorState();
            friendService.getUserMoney();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes the same friendCallback that onCreate bound, so that registration is released
        // with the screen.
        listenerRegistry.unbind(friendCallback);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The order entry opens the anchor or the user screen depending on the special-account
            // flag.
            case R.id.qiqi_friend_order:
                if (LoginState.isSpecialAccountId()) {
                    startActivity(new Intent(this, IandTaAnchorActivity.class));
                } else {
                    startActivity(new Intent(this, IandTaUserActivity.class));
                }
                break;
            case R.id.qiqi_friend_echo:
                // Opens AnchorVoiceActivity only when applyState is 10230 and the account is
                // special, passing applyState as the reviewState extra; every other combination
                // gets the enter-voice toast.
                if (applyState == 10230 && LoginState.isSpecialAccountId()) {
                    Intent intent = new Intent(this, AnchorVoiceActivity.class);
                    intent.putExtra("reviewState", applyState);
                    startActivity(intent);
                } else {
                    showToast(R.string.qiqi_friend_enter_voice);
                }
                break;
            case R.id.qiqi_friend_cover:
                startActivity(new Intent(this, MyCoverActivity.class));
                break;
            case R.id.qiqi_friend_name_certification:
                handleNameCertification();
                break;
            case R.id.qiqi_friend_my_gift:
                startActivity(new Intent(this, MyGiftActivity.class));
                break;
        }
    }

    /**
     * Checks run in order and the first match wins: applyState 0, then the cached user's isAnchor
     * value of 1, then the state codes. For example, an anchor with applyState -1 gets the forbid
     * toast, not the certification screen, because the isAnchor test comes first. A state matching
     * none of the codes does nothing.
     */
    private void handleNameCertification() {
        if (applyState == 0) {
            showToast(R.string.network_unreachable);
        } else if (LoginState.getCachedUserInfo().isAnchor == 1) {
            showToast(R.string.qiqi_friend_anchor_forbid_apply);
        } else if (applyState == -1 || applyState == 10240) {
            startActivity(new Intent(this, RealNameCertificationActivity.class));
        } else if (applyState == 10220) {
            showToast(R.string.idcard_review);
        } else if (applyState == 10230) {
            if (LoginState.isSpecialAccountId()) {

                // Here voiceNum 0 offers to open AnchorVoiceActivity through the positive button,
                // and cancel only closes the dialog; any nonzero voiceNum gets the plain success
                // dialog below.
                if (voiceNum == 0) {//没接入，提示接入语音
                    UiUtils.showConfirmDialog(RomanticInvitationActivity.this, getString(R.string.friend_apply_success_no_voice), getString(R.string.qiqi_text_determine), getResources().getString(R.string.qiqi_text_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int idx) {
                            switch (idx) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    startActivity(new Intent(RomanticInvitationActivity.this, AnchorVoiceActivity.class));
                                    break;
                            }
                        }
                    }, null, false);
                } else {//接入语音
                    // An empty cancel label and null listeners make this a message the user can
                    // only confirm.
                    UiUtils.showConfirmDialog(this, this.getString(R.string.qiqi_friend_apply_success), this.getString(R.string.qiqi_text_determine), "", null, null, false);
                }
            } else {
                //给用户弹出窗口
                UiUtils.showConfirmDialog(this, getString(R.string.apply_success_relogin),
                        getString(R.string.qiqi_text_determine), "", null, null, false);
            }
        } else if (applyState == 10250) {
            showToast(R.string.qiqi_friend_forbid_apply);
        }
    }

    /**
     * Receives request results on behalf of the activity. The apply-state handler stores all four
     * values in LoginState, then reads level and status back into the fields, so this screen and
     * LoginState hold the same values.
     */
    private class FriendStateCallback extends ResultCallback.Stub {
        @Override
        public void onGetFriendApplyState(int imgState, int state, int region, int voiceNum) {
            Logger2.log("PersonalCallBack", "imgState:" + imgState + "state:" + state + "voiceState:" + region + "voiceNum:" + voiceNum);
            LoginState.setType(imgState);
            LoginState.setLevel(state);
            LoginState.setRegion(region);
            LoginState.setStatus(voiceNum);
            RomanticInvitationActivity.this.applyState = LoginState.getLevel();
            RomanticInvitationActivity.this.voiceNum = LoginState.getStatus();
        }

        @Override
        public void onGetFriendApplyStateFail(int errorState, String errorMsg) {
            Logger2.log("PersonalCallBack", "onGetFriendApplyStateFail--errorState:" + errorState + ", errorMsg:" + errorMsg);
        }

        @Override
        public void onFriendGetGiftCerti(TicketInfo ticket) {
            // secondTicket's count goes into wakeUpText and firstTicket's count into withChatText,
            // each followed by the 张 suffix.
            wakeUpText.setText(ticket.secondTicket.ticketNum + "张");
            withChatText.setText(ticket.firstTicket.ticketNum + "张");
        }

        @Override
        public void onFriendGetGiftCertiFail(int errorState, String errorMsg) {
            Logger2.log("PersonalCallBack", "onFriendGetGiftCertiFail--errorState:" + errorState + ", errorMsg:" + errorMsg);
        }
    }
}
