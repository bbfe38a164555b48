/*
 * Shows an anchor's profile and offers voice playback, direct chat and two paid services. onCreate
 * registers with EventBus, builds the views and asks PersonalRequest for the anchor detail;
 * AnchorInfoCallback then fills the views and stores the detail in anchorInfo. The click handlers
 * read anchorInfo for voice, online state and the saved friend, so most actions wait until that
 * result arrives. onDestroy unbinds the callback, unregisters from EventBus and stops shared
 * audio. A posted FinishEvent closes the page.
 */
package com.eldanex.qiqi.ui.friend;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.modules.util.ToastUtils;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.database.BaseDao;
import com.eldanex.qiqi.database.DatabaseManager;
import com.eldanex.qiqi.database.FriendChargeDao;
import com.eldanex.qiqi.database.FriendInfoDao;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.model.AnchorDetail;
import com.eldanex.qiqi.callback.ResultCallback;
import com.eldanex.qiqi.request.PersonalRequest;
import com.eldanex.qiqi.room.EventBusHelper;
import com.eldanex.qiqi.ui.QiQiBaseActivity;
import com.eldanex.qiqi.ui.friend.voiceofanchor.VoiceAudioManager;
import com.eldanex.qiqi.utils.UiUtils;
import com.eldanex.qiqi.widget.AudioPlayingImageView;
import com.eldanex.qiqi.widget.FriendsAnchorCommentsView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 * Friends anchor information page for 交友
 */
public class FriendsAnchorInfoActivity extends QiQiBaseActivity implements View.OnClickListener {

    private SimpleDraweeView avatarView;
    private TextView praiseCountView;
    private TextView nameView;
    private TextView tagNameView;
    private TextView autographView;
    private TextView onlineView;
    private RelativeLayout infoLayout;
    private TextView chatButton;
    private ImageView backButton;
    private TextView wakeUpButton;
    private TextView serverChatButton;
    private AudioPlayingImageView voicePlayView;
    private FriendsAnchorCommentsView commentsView;
    private FrameLayout commentContainer;
    private TextView anchorIdView;

    /**
     * Stays null until the detail callback delivers a non-null result; the voice and service
     * buttons check for this.
     */
    private AnchorDetail anchorInfo;
    /**
     * Taken from the intent and reused for the request, comments view, ID label and every launched
     * page.
     */
    private String anchorId;

    private FriendInfoDao friendInfoManager;
    private FriendChargeDao chargeManager;

    private PersonalRequest friendsApi;
    private AnchorInfoCallback anchorInfoCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        EventBusHelper.getInstance().register(this);
        // Together with the zero colour set next on Lollipop and later, this lets the layout draw
        // under the status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().setStatusBarColor(0);
        setContentView(R.layout.qiqi_activity_friends_anchor_info);
        anchorId = getIntent().getStringExtra("anchorId");

        initViews();

        friendInfoManager = (FriendInfoDao)DatabaseManager.getInstance().getDao(BaseDao.TableType.FRIEND_INFO);
        chargeManager = (FriendChargeDao)DatabaseManager.getInstance().getDao(BaseDao.TableType.FRIEND_CHARGE);
        friendsApi = new PersonalRequest("");
        anchorInfoCallback = new AnchorInfoCallback();
        binder.bind(new IInterface[]{anchorInfoCallback});
        // The callback was bound on the line above, so the reply to this request can reach it.
        friendsApi.getAnchorDetail(""+anchorId);
    }

    private void initViews() {
        avatarView = (SimpleDraweeView) findViewById(R.id.anchor_avatar);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) avatarView.getLayoutParams();
        // The avatar height is set from the screen width, e.g. 1080 px wide gives 1080*4/5 = 864
        // px.
        layoutParams.height = UiUtils.getScreenWidth()*4/5;
        avatarView.setLayoutParams(layoutParams);
        praiseCountView = (TextView) findViewById(R.id.anchor_praise_count);
        nameView = (TextView) findViewById(R.id.anchor_name);
        tagNameView = (TextView) findViewById(R.id.tag_name);
        onlineView = (TextView) findViewById(R.id.anchor_is_online);
        autographView = (TextView) findViewById(R.id.anchor_autograph);
        infoLayout = (RelativeLayout) findViewById(R.id.anchor_info);
        chatButton = (TextView) findViewById(R.id.chat_to_anchor);
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(this);
        chatButton.setOnClickListener(this);
        voicePlayView = (AudioPlayingImageView) findViewById(R.id.play_voice);
        voicePlayView.setOnClickListener(this);
        voicePlayView.startPlaying();
        voicePlayView.stopPlaying();

        wakeUpButton = (TextView) findViewById(R.id.server_wake_up);
        serverChatButton = (TextView) findViewById(R.id.server_chat);
        wakeUpButton.setOnClickListener(this);
        serverChatButton.setOnClickListener(this);

        // For this account type direct chat and paid chat are hidden together with their divider,
        // while wake-up remains.
        if (LoginState.isSpecialAccountId()) {
            chatButton.setVisibility(View.GONE);
            serverChatButton.setVisibility(View.GONE);
            findViewById(R.id.chat_to_anchor_divider).setVisibility(View.GONE);
        }

        // Anchor's comments
        commentContainer = (FrameLayout) findViewById(R.id.comment_container);
        // The comments view is built in code, added to its container and given the anchor id so it
        // can load that anchor's comments.
        if (commentsView == null) {
            commentsView = new FriendsAnchorCommentsView(this);
            commentContainer.addView(commentsView);
            commentsView.setAnchorId(anchorId);
        }

        // Anchor's id
        anchorIdView = (TextView) findViewById(R.id.anchor_id);
        anchorIdView.setText("主播ID:"+anchorId);
    }

    @Override
    protected boolean isTitleEnabled() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // The callback is unbound and EventBus is unregistered to undo what onCreate set up; the
        // shared audio manager is stopped so playback does not outlive the page.
        binder.unbind(anchorInfoCallback);
        EventBusHelper.getInstance().unregister(this);
        VoiceAudioManager.getInstance().stopPlaying();
        super.onDestroy();
    }

    /**
     * Full nickname kept for the chat intent, while the header shows a shortened copy.
     */
    private String anchorName;

    class AnchorInfoCallback extends ResultCallback.Stub {
        @Override
        public void onGetFriendsAnchorInfo(AnchorDetail anchorDetail) {
            super.onGetFriendsAnchorInfo(anchorDetail);
            // The loading layout is hidden on both success and failure; infoLayout becomes visible
            // only when a non-null detail arrives.
            findViewById(R.id.loadingLayout).setVisibility(View.GONE);
            if (anchorDetail != null) {
                anchorInfo = anchorDetail;
                infoLayout.setVisibility(View.VISIBLE);
                praiseCountView.setText(anchorDetail.goodRate);

                anchorName = anchorDetail.anchorNick;
                String shownName = anchorName;
                // Names over 8 characters show the first 8 plus "...", e.g. a 10-character name
                // becomes 8 characters followed by "...".
                if (shownName.length() > 8)
                    shownName = shownName.substring(0, 8) + "...";
                nameView.setText(shownName);

                avatarView.setImageURI(Uri.parse(anchorInfo.imgUrl));
                tagNameView.setText(anchorDetail.tagName);
                onlineView.setText(anchorDetail.online ? "(在线)" : "(离线)");
                // An empty content string keeps whatever text the layout already shows.
                if (!TextUtils.isEmpty(anchorDetail.content)) {
                    autographView.setText(anchorDetail.content);
                }
            }
        }

        @Override
        public void onGetFriendsAnchorInfoFail(int failCode, String info) {
            super.onGetFriendsAnchorInfoFail(failCode, info);
            findViewById(R.id.loadingLayout).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.play_voice:
                // This guard covers both a detail that has not loaded yet and an anchor with no
                // recording.
                if (anchorInfo == null || TextUtils.isEmpty(anchorInfo.voiceUrl)) {
                    ToastUtils.showToast(this, "主播没有音频文件", true);
                    break;
                }
                // The indicator's state decides the toggle: when it is playing, both the indicator
                // and the manager stop; otherwise the manager starts and drives the indicator
                // through the listener.
                if (voicePlayView.isPlaying()) {
                    voicePlayView.stopPlaying();
                    VoiceAudioManager.getInstance().stopPlaying();
                } else {
                    VoiceAudioManager.getInstance().playAudio(anchorInfo.voiceUrl, anchorInfo.voiceId, new VoiceAudioManager.PlayListener() {
                        @Override
                        public void onPlayStart() {
                            voicePlayView.startPlaying();
                        }

                        @Override
                        public void onPlayComplete() {
                            voicePlayView.stopPlaying();
                        }
                    });
                }
                break;

            case R.id.chat_to_anchor:
                // Before chat opens, the anchor is stored as a friend and a charge record is
                // written with 600000 and an end time 600000 ms after the current clock.
                friendInfoManager.saveFriend(anchorInfo);
                chargeManager.saveFriendCharge(String.valueOf(anchorId), 600000L, System.currentTimeMillis()+600000L, false);
                Intent intent = new Intent(this, FriendChatActivity.class);
                intent.putExtra("anchorId", String.valueOf(anchorId));
                // Passes the full, untruncated nickname.
                intent.putExtra("name", anchorName);
                startActivity(intent);
                break;

            case R.id.server_wake_up:
                if (!TextUtils.isEmpty(anchorId)) {
                    // Passes only when the detail has loaded and marks the anchor online;
                    // otherwise the offline toast is shown.
                    if (anchorInfo != null && (anchorInfo == null || anchorInfo.online)) {
                        intent = new Intent(this, FillOrderActivity.class);
                        intent.putExtra("anchorId", anchorId);
                        // Service type "2" here and "1" for the chat service are the only
                        // difference between the two order launches.
                        intent.putExtra("extra_server_type", "2");
                        startActivity(intent);
                    } else {
                        ToastUtils.showToast(this, getString(R.string.qiqi_friends_anchor_offline));
                    }
                }
                break;

            case R.id.server_chat:
                if (!TextUtils.isEmpty(anchorId)) {
                    // Same check as wake-up: a loaded detail and an online anchor.
                    if (anchorInfo != null && (anchorInfo == null || anchorInfo.online)) {
                        intent = new Intent(this, FillOrderActivity.class);
                        intent.putExtra("anchorId", anchorId);
                        intent.putExtra("extra_server_type", "1");
                        startActivity(intent);
                    } else {
                        ToastUtils.showToast(this, getString(R.string.qiqi_friends_anchor_offline));
                    }
                }
                break;
        }
    }

    /**
     * Closes this page when a {@link FinishEvent} is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadCoverSuccess(FinishEvent message) {
        finish();
    }

    /**
     * Carries no data; only its type matters for delivery to the subscriber above.
     */
    public static class FinishEvent {
    }
}
