/*
 * Shows a one-to-one chat with a single friend. It loads stored messages page by page into a
 * RecyclerView and appends messages as they are sent or received. onCreate reads the friend id
 * from the intent, wires up the input view, gift dialog and pull-to-refresh, and asks
 * PersonalRequest for profile and paid-user data; those answers return through FriendChatCallback.
 * The shared messages list is the only data behind MessageAdapter, and every load, send and
 * receive path changes it and then calls notifyDataSetChanged. Event-bus handlers react to
 * incoming messages and to call termination, and gift messages queue animations on a lazily
 * created effect surface.
 */
package com.eldanex.qiqi.ui.friend;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.IInterface;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.anim.widget.BaseEffect;
import com.eldanex.anim.widget.EffectSurfaceView;
import com.eldanex.live.lib.dispatch.MessageDispatcher;
import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.qiqi.CallEvents;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.database.BaseDao;
import com.eldanex.qiqi.database.DatabaseManager;
import com.eldanex.qiqi.database.FriendChargeDao;
import com.eldanex.qiqi.database.FriendInfoDao;
import com.eldanex.qiqi.callback.ResultCallback;
import com.eldanex.qiqi.feature.FriendChatManager;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.model.AnchorDetail;
import com.eldanex.qiqi.model.FriendTimeRemain;
import com.eldanex.qiqi.model.GoodsBean;
import com.eldanex.qiqi.model.UserInfo2;
import com.eldanex.qiqi.request.PersonalRequest;
import com.eldanex.qiqi.ui.QiQiBaseActivity;
import com.eldanex.qiqi.ui.friend.voiceofanchor.VoiceAudioManager;
import com.eldanex.qiqi.utils.EmojiUtils;
import com.eldanex.qiqi.utils.TimeUtils;
import com.eldanex.qiqi.utils.UiUtils;
import com.eldanex.qiqi.utils.WeakHandler;
import com.eldanex.qiqi.widget.FriendVoiceImageView;
import com.eldanex.qiqi.widget.QiQiImageView;

import io.rong.calllib.message.CallSTerminateMessage;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is its own click listener, and onClick handles only the gift button.
 */
public class FriendChatActivity extends QiQiBaseActivity implements View.OnClickListener {
    private static final String TAG = "FriendChatActivity";
    /**
     * Read from the intent in onCreate and again in onNewIntent. When true, a pay message is sent
     * once the first history page has loaded, or as soon as the new intent arrives.
     */
    private boolean fromUserPay;

    /**
     * The what value of the ChatHandler message that hides the voice hint view.
     */
    private static final int HINT = 1;
    private Context context;
    private String friendId;
    private ArrayList<Message> messages;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Paging anchor for history queries, where -1 asks for the newest page. After each successful
     * load it holds the id of the last element of the fetched page.
     */
    private int baseMessageId = -1;
    /**
     * Page size for every history request. A refresh page shorter than this disables
     * pull-to-refresh, because no older messages remain.
     */
    private int pageSize = 20;
    private RecyclerView recyclerView;
    private MessageAdapter adapter;
    private ChatHandler handler;
    private FriendChatView chatView;
    private ImageView giftButton;
    private FriendChatVoiceHintView voiceHintView;
    private FriendInfoDao friendInfoService;
    private FriendChatCallback callback;
    private PersonalRequest messageSender;
    private FriendGiftDialog giftDialog;
    private FrameLayout surfaceContainer;

    private EffectSurfaceView surfaceView;
    private FriendChargeDao chargeService;

    /**
     * Uri of the voice clip now playing. It is shared by all view holders so a rebound row can
     * restore or stop its play animation, and it is cleared when playback completes.
     */
    private Uri playingVoiceUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qiqi_activity_friend_chat);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        friendId = getIntent().getStringExtra("anchorId");
        fromUserPay = getIntent().getBooleanExtra("fromUserPay", false);
        Logger2.log(TAG, "onCreate isFromUserPay :" + fromUserPay);
        messages = new ArrayList<>();
        // Paired with MessageDispatcher.commit(this) in onDestroy.
        MessageDispatcher.getInstance().discard(this);

        String friendName = getIntent().getStringExtra("name");
        if (!TextUtils.isEmpty(friendName)) {
            setTitle(friendName);
        }else {
            setTitle(friendId);
        }
        // Marks the conversation read and records it as the open chat. onDestroy sets
        // chattingUserId back to null.
        FriendChatManager.getInstance().setReadStatus(friendId);
        FriendChatManager.getInstance().chattingUserId = friendId;
        context = this;
        handler = new ChatHandler(this);
        friendInfoService = (FriendInfoDao) DatabaseManager.getInstance().getDao(BaseDao.TableType.FRIEND_INFO);
        chargeService = (FriendChargeDao) DatabaseManager.getInstance().getDao(BaseDao.TableType.FRIEND_CHARGE);
        chargeService.saveFriendCharge(friendId, 600000L, System.currentTimeMillis() + 600000L, false);
        messageSender = new PersonalRequest(TAG);
        // The callback keeps only a weak reference to the activity and is bound so that
        // PersonalRequest results reach it.
        callback = new FriendChatCallback(new WeakReference<>(this));
        binder.bind(new IInterface[]{callback});
        messageSender.getPayedUserList();
        // Ordinary friends get their profile through getUserInfoForGift, and service-number ids
        // get an anchor detail instead. If the logged-in user is a service number, that user's own
        // anchor detail is loaded too.
        if (!FriendChatManager.getInstance().isServiceNumber(friendId)) {
            messageSender.getUserInfoForGift(LoginState.getUserId(), LoginState.getAccessToken(),
                    LoginState.getUserName(), friendId, LoginState.getOpenId());
        }else {
            messageSender.getAnchorDetail(friendId);
        }

        if (FriendChatManager.getInstance().isServiceNumber(LoginState.getUserId())) {
            messageSender.getAnchorDetail(LoginState.getUserId());
        }
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.layout_swipe_refresh);
        // Pull-to-refresh loads the page of history older than the topmost row shown.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Anchors on the message at the top of the list, or on -1 when nothing is loaded
                // yet.
                if (messages.size() == 0 || messages == null) {
                    baseMessageId = -1;
                } else {
                    baseMessageId = messages.get(0).getMessageId();
                }
                FriendChatManager.getInstance().getHistoryMessages(friendId, baseMessageId, pageSize, new FriendChatManager.HistoryMessagesCallback() {
                    @Override
                    public void onHistoryLoaded(List<Message> result) {
                        // An empty page ends paging: the spinner stops and pull-to-refresh is
                        // disabled for good.
                        if (result == null || result.size() == 0) {
                            refreshLayout.setRefreshing(false);
                            refreshLayout.setEnabled(false);
                        } else {
                            // The last element of the page becomes the anchor for the next
                            // refresh.
                            baseMessageId = result.get(result.size() - 1) .getMessageId();
                            Logger2.log(TAG, "getHistoryMessages onSuccess baseMessageId :" + baseMessageId);
                            refreshLayout.setRefreshing(false);
                            // Each element is inserted at index 0, so the page ends up reversed
                            // above the existing rows. Example: rows [48,49,50] with page [47,46]
                            // become [46,47,48,49,50], and the anchor becomes 46.
                            for (int i = 0; i <= result.size() - 1; i++) {
                                messages.add(0, result.get(i));
                            }
                            adapter.setMessages(messages);
                            adapter.notifyDataSetChanged();
                            if (result == null || result.size() == 0) {
                                refreshLayout.setEnabled(false);
                            } else if (result.size() < pageSize) {
                                refreshLayout.setEnabled(false);
                            }
                        }
                    }

                    @Override
                    public void onHistoryError(RongIMClient.ErrorCode errorCode) {
                        Logger2.log(TAG, "getHistoryMessages onError errorCode :" + errorCode);
                        refreshLayout.setRefreshing(false);
                    }
                });

            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Adds a 20dp gap above every row except the first.
        recyclerView.addItemDecoration(new SpaceItemDecoration(NetworkUtils.dip2px(context, 20)));
        adapter = new MessageAdapter(messages);
        recyclerView.setAdapter(adapter);
        chatView = (FriendChatView) findViewById(R.id.imchat);
        chatView.setTargetUserId(friendId);
        // Input events from the chat view. Sends go through FriendChatManager, and voice-recording
        // feedback drives voiceHintView and the HINT message.
        chatView.setOnMessageEventListener(new FriendChatView.MessageEventListener() {
            @Override
            public void onTextSend(String content) {
                // Messages are appended whether the send succeeds or fails, so a failed text stays
                // in the list and shows the fail marker when bound.
                FriendChatManager.getInstance().sendTextMessage(friendId, content, new FriendChatManager.MessageSendCallback() {
                    @Override
                    public void onMessageSent(Message message) {
                        messages.add(message);
                        adapter.setMessages(messages);
                        adapter.notifyDataSetChanged();
                        recyclerView.scrollToPosition(messages.size() - 1);
                    }

                    @Override
                    public void onMessageSendFailed(Message message, RongIMClient.ErrorCode errorCode) {
                        messages.add(message);
                        adapter.setMessages(messages);
                        adapter.notifyDataSetChanged();
                        recyclerView.scrollToPosition(messages.size() - 1);
                    }
                });
            }

            @Override
            public void onVoiceSend(String filepath, int duration) {
                // Voice messages follow the same append-and-scroll path as text, on both success
                // and failure.
                FriendChatManager.getInstance().sendVoiceMessage(friendId, filepath, duration, new FriendChatManager.MessageSendCallback() {
                    @Override
                    public void onMessageSent(Message message) {
                        messages.add(message);
                        adapter.setMessages(messages);
                        adapter.notifyDataSetChanged();
                        recyclerView.scrollToPosition(messages.size() - 1);
                    }

                    @Override
                    public void onMessageSendFailed(Message message, RongIMClient.ErrorCode errorCode) {
                        messages.add(message);
                        adapter.setMessages(messages);
                        adapter.notifyDataSetChanged();
                        recyclerView.scrollToPosition(messages.size() - 1);
                    }
                });

            }

            @Override
            public void onCallRequested() {
                FriendChatManager.getInstance().startAudioCall(FriendChatActivity.this, friendId);
            }

            @Override
            public void onVolumeChanged(int level) {
                if (voiceHintView != null) {
                    voiceHintView.showLevel(level);
                    voiceHintView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onVoiceCancelHint() {
                if (voiceHintView != null) {
                    voiceHintView.showFingerUpHint();
                    voiceHintView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onVoiceTooShort() {
                if (voiceHintView != null) {
                    voiceHintView.showShortHint();
                    voiceHintView.setVisibility(View.VISIBLE);
                }
                // Any pending hide is removed first, so the too-short hint stays visible a full
                // 1000 ms before HINT hides it.
                handler.removeMessages(HINT);
                handler.sendEmptyMessageDelayed(HINT, 1000);
            }

            @Override
            public void onVoiceStop() {
                // Hides the hint at once and cancels any delayed hide still queued.
                handler.removeMessages(HINT);
                handler.sendEmptyMessage(HINT);
            }
        });
        // Initial load from anchor -1. The page is appended in reverse, last element first.
        // Example: page [50,49,48] becomes rows [48,49,50], baseMessageId becomes 48, and the list
        // scrolls to the bottom row.
        FriendChatManager.getInstance().getHistoryMessages(friendId, baseMessageId, pageSize, new FriendChatManager.HistoryMessagesCallback() {
            @Override
            public void onHistoryLoaded(List<Message> result) {
                if (result != null) {
                    if (result.size() == 0) {
                        baseMessageId = -1;
                    } else {
                        for (int i = result.size() - 1; i >= 0; i--) {
                            messages.add(result.get(i));
                        }
                        adapter.setMessages(messages);
                        adapter.notifyDataSetChanged();

                        baseMessageId = result.get(result.size() - 1) .getMessageId();
                        Logger2.log(TAG, "getHistoryMessages onSuccess baseMessageId :" + baseMessageId);
                        recyclerView.scrollToPosition(messages.size() - 1);
                    }
                }
                // The pay message is sent from inside this callback, so it is appended after the
                // loaded history rows. An error callback skips it.
                Logger2.log(TAG, "getHistoryMessages onSuccess isFromUserPay :" + fromUserPay);
                if (fromUserPay) {
                    sendUserPayMessage();
                }
            }

            @Override
            public void onHistoryError(RongIMClient.ErrorCode errorCode) {
                Logger2.log(TAG, "getHistoryMessages onError errorCode :" + errorCode);
            }
        });
        giftButton = (ImageView) findViewById(R.id.im_chat_gift);
        giftButton.setOnClickListener(this);
        // Runs once. The listener removes itself first because it changes the gift button's layout
        // params, which would otherwise trigger it again on later layout passes.
        chatView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                chatView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                View decorView = getWindow().findViewById(android.R.id.content);
                int topOffset = decorView.getTop();
                int bottomHeight = NetworkUtils.dip2px(getApplicationContext(), 50);
                int chatViewHeight = chatView.getOffHeight();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) giftButton.getLayoutParams();
                // Places the gift button above the input area: screen height minus 50dp, minus the
                // content view's top, minus chatView.getOffHeight(). Example: a 1920 px screen,
                // 50dp as 150 px at density 3, a top of 75 and an off height of 300 give a top
                // margin of 1395.
                layoutParams.topMargin = NetworkUtils.getScreenHeight(FriendChatActivity.this) - bottomHeight - topOffset - chatViewHeight;
                layoutParams.rightMargin = NetworkUtils.dip2px(getApplicationContext(), 10);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                giftButton.setLayoutParams(layoutParams);
                // The gift button is hidden when the logged-in user is a service number or the
                // friend is a special number.
                if (FriendChatManager.getInstance().isServiceNumber(LoginState.getUserId())
                        || FriendChatManager.getInstance().isSpecialNumber(friendId)) {
                    giftButton.setVisibility(View.GONE);
                } else {
                    giftButton.setVisibility(View.VISIBLE);
                }
                // Call controls are refreshed only after this first layout pass.
                chatView.refreshCallState();
            }
        });


        voiceHintView =  (FriendChatVoiceHintView)findViewById(R.id.friend_chat_voice_hint);

        giftDialog = new FriendGiftDialog(this);
        // Choosing a gift only requests the gift message with the goods id. The dialog is closed
        // later in FriendChatCallback.onGetFriendGiftMsg when that request succeeds.
        giftDialog.setOnGiftSendListener(new FriendGiftDialog.GiftSendListener() {
            @Override
            public void onSendGift(GoodsBean goodInfo, int num, int[]g, int totalNum) {
                messageSender.getGiftMsg(LoginState.getUserId(), LoginState.getNickname(),
                        friendId, goodInfo.goodId);
            }
        });
        surfaceContainer = (FrameLayout)findViewById(R.id.friend_surface_container);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Input is disabled while the call float window is showing and enabled again on every
        // other resume.
        if (FriendChatManager.getInstance().isCallFloatShowing()) {
            if (chatView != null) {
                chatView.disableInputControls();
            }
        }else {
            if (chatView != null) {
                chatView.enableInputControls();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Logger2.log(TAG, "onNewIntent");
        // setIntent comes first so that getIntent returns the new extras.
        setIntent(intent);
        fromUserPay = getIntent().getBooleanExtra("fromUserPay", false);
        Logger2.log(TAG, "onNewIntent isFromUserPay :" + fromUserPay);
        // Also refreshes the paid-user list, and the result updates the call state through
        // FriendChatCallback.
        if (fromUserPay) {
            sendUserPayMessage();
            messageSender.getPayedUserList();
        }
    }

    /**
     * Sends the pay notice to the friend and appends the resulting message whether sending
     * succeeded or failed, then scrolls to it.
     */
    private void sendUserPayMessage() {
        FriendChatManager.getInstance().sendUserPayMessage(friendId, new FriendChatManager.MessageSendCallback() {
            @Override
            public void onMessageSent(Message message) {
                Logger2.log(TAG, "sendUserPayMsg onSuccess mMessages :" + messages.size());
                messages.add(message);
                adapter.setMessages(messages);
                adapter.notifyDataSetChanged();
                recyclerView.scrollToPosition(messages.size() - 1);
            }

            @Override
            public void onMessageSendFailed(Message message, RongIMClient.ErrorCode errorCode) {
                messages.add(message);
                adapter.setMessages(messages);
                adapter.notifyDataSetChanged();
                recyclerView.scrollToPosition(messages.size() - 1);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Clears the open-chat marker and stops any playing voice clip before the activity is torn
        // down.
        FriendChatManager.getInstance().chattingUserId = null;
        VoiceAudioManager.getInstance().stopPlaying();
        MessageDispatcher.getInstance().commit(this);
        super.onDestroy();
    }


    /**
     * Runs on the main thread because it changes the adapter's list and views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFriendNewMessage(CallEvents.MessageEvent event) {
        Logger2.log(TAG, "onEventFriendNewMessage");
        Message message = event.message;
        // Events with no message or an empty sender id are ignored.
        if (message == null || TextUtils.isEmpty(message.getSenderUserId())) {
            return;
        }
        // A message for another conversation only shows the tip view. A message for this friend is
        // appended and scrolled into view.
        if (!message.getTargetId().equals(friendId)) {
            showTipView();
        } else {
            hideTipView();
            messages.add(message);
            adapter.setMessages(messages);
            adapter.notifyDataSetChanged();
            recyclerView.scrollToPosition(messages.size() - 1);

            // Gift content queues its effect, a pay message refreshes the paid-user list, and a
            // call-termination message enables input again.
            if (message.getContent() instanceof GiftMessage) {
                showEffect(((GiftMessage)message.getContent()).getGoodId());
            }else if (message.getContent() instanceof UserPayMessage) {
                messageSender.getPayedUserList();
            }else if (message.getContent() instanceof CallSTerminateMessage) {
                if (chatView != null) {
                    chatView.enableInputControls();
                }
            }

            // Marked read again, since the conversation is open on screen.
            FriendChatManager.getInstance().setReadStatus(friendId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventVoiceCallDisconnected(CallEvents.CallTerminateEvent event)  {
        Logger2.log(TAG, "onEventVoiceCall voiceCallDiconnected fromid :" + event.userId);
        // Reacts when the ended call was with this friend or was ended locally.
        if (event.userId.equals(friendId) || event.fromLocal) {
            if (chatView != null) {
                chatView.enableInputControls();
            }
            // The rows are emptied and the view is told at once. Then the newest page is fetched
            // from anchor -1 and appended in reverse, as in onCreate.
            baseMessageId = -1;
            messages.clear();
            adapter.notifyDataSetChanged();
            FriendChatManager.getInstance().getHistoryMessages(friendId, baseMessageId,
                    pageSize, new FriendChatManager.HistoryMessagesCallback() {
                @Override
                public void onHistoryLoaded(List<Message> result) {
                    if (result != null) {
                        if (result.size() == 0) {
                            baseMessageId = -1;
                        } else {
                            for (int i = result.size() - 1; i >= 0; i--) {
                                messages.add(result.get(i));
                            }
                            adapter.setMessages(messages);
                            adapter.notifyDataSetChanged();

                            baseMessageId = result.get(result.size() - 1) .getMessageId();
                            Logger2.log(TAG, "getHistoryMessages onSuccess baseMessageId :" + baseMessageId);
                            recyclerView.scrollToPosition(messages.size() - 1);
                        }
                    }
                }

                @Override
                public void onHistoryError(RongIMClient.ErrorCode errorCode) {
                    Logger2.log(TAG, "getHistoryMessages onError errorCode :" + errorCode);
                }
            });

        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_chat_gift:
                giftDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Binder-facing result receiver. It holds the activity weakly, and each method reads the
     * reference again and skips activity work once it has been cleared.
     */
    private static class FriendChatCallback extends ResultCallback.Stub {
        private WeakReference<FriendChatActivity> activityRef;
        public FriendChatCallback(WeakReference<FriendChatActivity> activityRef) {
            this.activityRef = activityRef;
        }
        @Override
        public void onGetFriendGiftMsg(){
            Logger2.log("PersonalCallBack", "onGetFriendGiftMsg :");
            FriendChatActivity activity = activityRef.get();
            if(activity != null) {
                if(activity.giftDialog != null && activity.giftDialog.isShowing()) {
                    activity.giftDialog.dismiss();
                }
            }
        }
        @Override
        public void onGetFriendGiftMsgFail(int errCode, String errorCode){
            Logger2.log("PersonalCallBack", "onGetFriendTokenFail state:" + errCode + ", errMsg:" + errorCode);
        }

        @Override
        public void onGetFriendsAnchorInfo(AnchorDetail info) {
            FriendChatActivity activity = activityRef.get();
            if (activity != null) {
                activity.friendInfoService.saveFriend(info);
            }

        }

        @Override
        public void onOtherUserInfoFinish(UserInfo2 uif) {
            Logger2.log("PersonalCallBack", "onGetFriendGiftMsg :");
            FriendChatActivity activity = activityRef.get();
            if(activity != null && uif != null) {
                activity.friendInfoService.saveFriendInfo(uif.userId, uif.nickname, uif.face);
            }
        }

        @Override
        public void onFriendPayedUserListSuccess(ArrayList<FriendTimeRemain> remainList) {
            FriendChatManager.getInstance().setTimeRemainList(remainList);
            FriendChatActivity activity = activityRef.get();
            if (activity != null) {
                if (activity.chatView != null) {
                    activity.chatView.refreshCallState();
                }
            }
        }
    }

    /**
     * Queues a gift's effect on a single full-screen EffectSurfaceView, which is created on first
     * use. The view is attached to surfaceContainer when it is detached, and is then asked to play
     * its next queued effect.
     */
    private void showEffect(String goodId) {
        Logger2.log(TAG, "showEffect goodid ：" + goodId);
        if (surfaceView == null) {
            surfaceView = new EffectSurfaceView(this, UiUtils.getScreenWidth(), UiUtils.getScreenHeight());
            surfaceView.setOnEventListener(new EffectSurfaceView.EffectListener() {
                @Override
                public void onClosed() {
                    // Removal is posted through the activity's ChatHandler, so the view is
                    // detached on that handler's thread rather than inside the effect callback.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (surfaceView != null && surfaceView.getParent() != null) {
                                Logger2.log(TAG, "mFriendChatSurfaceView close ");
                                ((ViewGroup)surfaceView.getParent()).removeView(surfaceView);
                            }
                        }
                    });
                }

                @Override
                public void onEffectStart(BaseEffect playingEffect) {
                    Logger2.log(TAG, "mFriendChatSurfaceView onPlaying ");
                }

                @Override
                public void onEffectEnd(BaseEffect finishedEffect) {
                    Logger2.log(TAG, "onCurrentPlayingEnd");
                    // Each finished effect starts the next queued one.
                    surfaceView.playNext();
                }
            });
        }
        surfaceView.addInfo(goodId);
        // The view is added only while it has no parent, because onClosed removes it and a second
        // add of an attached view would fail.
        if (surfaceView.getParent() == null) {
            surfaceContainer.addView(surfaceView);
        }
        surfaceView.playNext();
    }

    /**
     * Holds the views of one row. The same holder class serves both the left and right layouts,
     * and isLeft is passed on to the voice image.
     */
    class MessageViewHolder extends RecyclerView.ViewHolder {
        ViewGroup contentLayout;
        QiQiImageView icon;
        TextView textView;
        ViewGroup voiceLayout;
        TextView timeView;
        TextView voiceDurationView;
        FriendVoiceImageView voiceImageView;
        ImageView failView;

        public MessageViewHolder(View itemView, boolean isLeft) {
            super(itemView);
            contentLayout = (ViewGroup) itemView.findViewById(R.id.content_layout);
            icon = (QiQiImageView) itemView.findViewById(R.id.icon);
            textView = (TextView) itemView.findViewById(R.id.text_layout);
            voiceLayout = (ViewGroup) itemView.findViewById(R.id.voice_layout);
            timeView = (TextView) itemView.findViewById(R.id.time);
            voiceDurationView = (TextView) itemView.findViewById(R.id.voice_duration);
            voiceImageView = (FriendVoiceImageView) itemView.findViewById(R.id.voice_img);
            voiceImageView.setIsLeft(isLeft);
            failView = (ImageView) itemView.findViewById(R.id.fail);
        }

        /**
         * Own messages, whose sender equals the logged-in user, use the anchor face for a service
         * number or else the cached profile face. Other senders use the image URL saved in the
         * friend-info table. With no URL, no new image is set.
         */
        public void setIcon(String friendId) {
            if (LoginState.getUserId().equals(friendId)) {
                if (FriendChatManager.getInstance().isServiceNumber(friendId)) {
                    icon.setUrl(Uri.parse(FriendChatManager.getInstance().getAnchorFace()));
                } else if (!TextUtils.isEmpty(LoginState.getCachedUserInfo().face)) {
                    icon.setUrl(Uri.parse(LoginState.getCachedUserInfo().face));
                }
            } else {
                AnchorDetail anchorDetail = friendInfoService.getFriend(friendId);
                if (anchorDetail != null && !TextUtils.isEmpty(anchorDetail.imgUrl)) {
                    icon.setUrl(Uri.parse(anchorDetail.imgUrl));
                }
            }
        }

        /**
         * Each branch sets both the voice and text visibility and resets the compound drawables.
         * Holders are reused, and only the call-termination branch adds a call icon.
         */
        public void bindContent(final MessageContent content, boolean shouldShowFail) {
            if (content instanceof TextMessage) {
                voiceLayout.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
                String contentText = ((TextMessage) content).getContent();
                if (contentText != null) {
                    SpannableStringBuilder builder = new SpannableStringBuilder(contentText);
                    EmojiUtils.replaceEmoji(builder);
                    textView.setText(builder);
                }
                textView.setCompoundDrawables(null, null, null, null);
            } else if (content instanceof UserPayMessage) {
                voiceLayout.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
                textView.setText(((UserPayMessage)content).getOutputString());
                textView.setCompoundDrawables(null, null, null, null);
            }else if (content instanceof VoiceMessage) {
                voiceLayout.setVisibility(View.VISIBLE);
                textView.setVisibility(View.GONE);
                int duration = ((VoiceMessage) content).getDuration();
                // The duration is shown followed by a double quote, so 7 is shown as 7".
                voiceDurationView.setText(duration + "\"");
                voiceImageView.setUri(((VoiceMessage) content).getUri());
                // Restores or stops the play animation from playingVoiceUri, because a reused
                // holder may still be animating for another clip.
                if (playingVoiceUri != null && playingVoiceUri.equals(voiceImageView.getUri())) {
                    voiceImageView.startPlayAnim();
                } else {
                    voiceImageView.stopPlayAnim();
                }
                voiceLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicks are ignored while the call float window is showing. Otherwise any
                        // clip already playing is stopped before this one starts.
                        if (!FriendChatManager.getInstance().isCallFloatShowing()) {
                            VoiceAudioManager.getInstance().stopPlaying();
                            playingVoiceUri = ((VoiceMessage) content).getUri();
                            VoiceAudioManager.getInstance().playUri(playingVoiceUri, new VoiceAudioManager.PlayListener() {
                                @Override
                                public void onPlayStart() {
                                    // Stops the animation on every attached row, then starts this
                                    // row's own animation.
                                    for (int i = 0; i < adapter.getItemCount(); i++) {
                                        View view = recyclerView.getChildAt(i);
                                        if (view != null) {
                                            MessageViewHolder viewHolder = (MessageViewHolder) recyclerView.getChildViewHolder(view);
                                            if (viewHolder != null) {
                                                // All voice play animation stop
                                                viewHolder.voiceImageView.stopPlayAnim();
                                            }
                                        }
                                    }
                                    //Open itself play animation
                                    voiceImageView.startPlayAnim();
                                }

                                @Override
                                public void onPlayComplete() {
                                    // Clearing the uri and rebinding all rows stops the animation
                                    // on whichever row shows this clip.
                                    playingVoiceUri = null;
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }
                });
            } else if (content instanceof GiftMessage) {
                voiceLayout.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
                textView.setText(((GiftMessage) content).getOutputString());
                textView.setCompoundDrawables(null, null, null, null);
                Logger2.log(TAG, "GiftMessage " + ((GiftMessage) (content)).toString());
            } else if (content instanceof CallSTerminateMessage) {
                voiceLayout.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
                String info = ((CallSTerminateMessage)content).getContent();
                // Empty call-termination text falls back to the call-terminated string resource.
                if (TextUtils.isEmpty(info)) {
                    info = getString(R.string.rc_voip_call_terminalted);
                }
                textView.setText(info);
                textView.setCompoundDrawablePadding(NetworkUtils.dip2px(context, 5));
                // The call icon goes left of the text in left-hand rows and right of it in sent
                // rows.
                if (voiceImageView.isLeft()) {
                    textView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.qiqi_friend_chat_msg_call), null, null, null);
                }else {
                    textView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.qiqi_friend_chat_msg_call), null);
                }
            } else {
                voiceLayout.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
                textView.setText(getString(R.string.friend_list_unknown_msg_desc));
                textView.setCompoundDrawables(null, null, null, null);
            }
            // The fail marker's visibility is set on every bind, so a reused holder never keeps an
            // old marker.
            if (shouldShowFail) {
                failView.setVisibility(View.VISIBLE);
            } else {
                failView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * The activity passes its own messages list to setMessages each time, so adapter and activity
     * read the same list.
     */
    class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList<Message> messages;

        public MessageAdapter(ArrayList<Message> messages) {
            this.messages = messages;
        }

        public void setMessages(ArrayList<Message> messages) {
            this.messages = messages;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            View view;
            if (i == 1) {
                view = LayoutInflater.from(context).inflate(R.layout.qiqi_friend_chat_msg_right, parent, false);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.qiqi_friend_chat_msg_left, parent, false);
            }
            return new MessageViewHolder(view, i != 1);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            Message message = messages.get(i);
            MessageContent messageContent = message.getContent();
            if (messageContent instanceof VoiceMessage) {
                Logger2.log(TAG, "onBindViewHolder position :" + i + "，duration :" + ((VoiceMessage) messageContent).getDuration());
            }
            if (holder instanceof MessageViewHolder) {
                ((MessageViewHolder) holder).setIcon(message.getSenderUserId());
                // The fail marker shows only for text and voice messages whose send status is
                // FAILED.
                boolean shouldShowFail = message.getSentStatus() == Message.SentStatus.FAILED
                    && (messageContent instanceof TextMessage || messageContent instanceof VoiceMessage);
                ((MessageViewHolder) holder).bindContent(messageContent, shouldShowFail);
                ((MessageViewHolder) holder).timeView.setText(TimeUtils.formatTime(message.getSentTime(), context));
                // The timestamp shows on the first row, and on any row whose sent time is more
                // than the 300 threshold given to TimeUtils.isIntervalExceeded away from the
                // previous row. Otherwise it is hidden, which a reused holder needs.
                if (i == 0) {
                    ((MessageViewHolder) holder).timeView.setVisibility(View.VISIBLE);
                } else {
                    boolean isShow = TimeUtils.isIntervalExceeded(message.getSentTime(), messages.get(i - 1).getSentTime(), 300);
                    if (isShow) {
                        ((MessageViewHolder) holder).timeView.setVisibility(View.VISIBLE);
                    } else {
                        ((MessageViewHolder) holder).timeView.setVisibility(View.GONE);
                    }
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            Message message = messages.get(position);
            // Sent messages are type 1, and every other direction is type 2.
            return message.getMessageDirection() == Message.MessageDirection.SEND ? 1 : 2;
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }

    }

    /**
     * Adds a fixed top gap between rows, sized in pixels by the caller.
     */
    class SpaceItemDecoration extends RecyclerView.ItemDecoration{
        private int spacing;

        public SpaceItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int pos = parent.getChildAdapterPosition(view);
            // Position 0 gets no top offset, so the gap only separates rows.
            if (pos != 0) {
                outRect.top = spacing;
            }

        }
    }

    /**
     * Handler that holds its owner weakly. Its only message, HINT, hides the voice hint view.
     */
    private class ChatHandler extends WeakHandler<FriendChatActivity> {
        public ChatHandler(FriendChatActivity owner) {
            super(owner);
        }

        @Override
        protected void onMessage(FriendChatActivity owner, android.os.Message msg) {
            switch (msg.what) {
                case HINT:
                    if (owner.voiceHintView != null) {
                        voiceHintView.setVisibility(View.GONE);
                    }
                    break;
            }
        }

    }
}
