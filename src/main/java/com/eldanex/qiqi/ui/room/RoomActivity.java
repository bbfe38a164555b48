package com.eldanex.qiqi.ui.room;

import android.os.Bundle;
import android.os.IInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.modules.util.ToastUtils;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.callback.ResultCallback;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.feature.ShareManager;
import com.eldanex.qiqi.feature.gift.GiftManager;
import com.eldanex.qiqi.manager.NoviceTaskHelper;
import com.eldanex.qiqi.manager.PlayerManager;
import com.eldanex.qiqi.manager.SRPManager;
import com.eldanex.qiqi.model.AnchorInfo3;
import com.eldanex.qiqi.model.ChatUser;
import com.eldanex.qiqi.model.ExpiringGoodsBean;
import com.eldanex.qiqi.model.PenInfo;
import com.eldanex.qiqi.model.SerializableRecord;
import com.eldanex.qiqi.request.PersonalRequest;
import com.eldanex.qiqi.room.RoomManager;
import com.eldanex.qiqi.room.bean.DragonPostBean;
import com.eldanex.qiqi.room.bean.GiftQingmengBean;
import com.eldanex.qiqi.room.bean.GlobalMessage;
import com.eldanex.qiqi.room.bean.HeroPostBean;
import com.eldanex.qiqi.room.bean.ItemKey;
import com.eldanex.qiqi.room.bean.JoinTeamBean;
import com.eldanex.qiqi.room.bean.RoomEventBean;
import com.eldanex.qiqi.room.bean.SrpAddMoneyBean;
import com.eldanex.qiqi.room.bean.SrpExplodeBean;
import com.eldanex.qiqi.room.bean.UserInfoBean;
import com.eldanex.qiqi.room.message.mic.ItemListA;
import com.eldanex.qiqi.room.message.mic.ItemListB;
import com.eldanex.qiqi.room.message.response.BattleSettleInfo;
import com.eldanex.qiqi.room.message.response.MicInfoResponse;
import com.eldanex.qiqi.room.message.response.PackagePresentId;
import com.eldanex.qiqi.room.message.response.PresentEventInfo;
import com.eldanex.qiqi.room.message.response.PresentGoodsNotify;
import com.eldanex.qiqi.room.message.response.PresentMessageInfo;
import com.eldanex.qiqi.room.message.response.RoomBattleGiftInfo;
import com.eldanex.qiqi.room.message.response.RoomBattleState;
import com.eldanex.qiqi.room.packet.basic.NamedBytesPacket;
import com.eldanex.qiqi.room.packet.extended.BroadcastNotifyPacket;
import com.eldanex.qiqi.room.packet.extended.ByteArrayPacket;
import com.eldanex.qiqi.room.packet.extended.FourLongPacket;
import com.eldanex.qiqi.room.packet.extended.GroupPacket;
import com.eldanex.qiqi.room.protocol.av.AvChannelBinding;
import com.eldanex.qiqi.ui.QiQiBaseFragmentActivity;
import com.eldanex.qiqi.utils.UiUtils;

import java.util.ArrayList;

/**
 * The show room: the video, the anchor bar, the chat, audience, tasks and more panel, the input
 * bar and the half-screen web page, joined to the room servers through NavigateManager. Started
 * by UiUtils.enterRoom with the room (extra_room_detail) and its anchor (extra_anchor_id); without
 * the anchor, the room takes the user on its main mic as its anchor.
 */
public class RoomActivity extends QiQiBaseFragmentActivity implements
        NavigateManager.NavigateCommandListener, MessageView.MessageEventListener,
        GiftDialog.GiftSendListener, AnchorView.AnchorEventListener, BooleanListener,
        View.OnClickListener {

    private static final String TAG = "RoomActivity";

    /** Told when the room's anchor info changes. */
    public interface OnGiftChangeListener {
        void onAnchorInfoChanged(AnchorInfo3 oldInfo, AnchorInfo3 newInfo);
    }

    public static boolean debugEnabled = false;

    /** The page that the half-screen web view shows next. */
    public String currentPageUrl;
    /** Set when the room was opened to play a money car right away. */
    public boolean mAutoPlay;
    /** Set when the gift panel sent the user to recharge. */
    public boolean rechargeFromGift;

    private SerializableRecord record;
    private long anchorId;
    /** The room's password, sent as the RLSP login's token; empty for an open room. */
    private String roomTag = "";
    private AnchorInfo3 anchorInfo;

    private ViewGroup rootView;
    private VideoView videoView;
    private AnchorView anchorView;
    private MessagePanel messagePanel;
    private MessageView messageView;
    private WatermarkView watermarkView;
    private ActivityDetailWebView halfWebView;
    private NovicePacksTipView timerWidget;
    private ImageView redEnvelopeView;
    private GiftDialog giftDialog;
    private OpenGuardianDialog openGuardDialog;

    private NavigateManager navigateManager;
    private PlayerManager playerManager;
    private RoomStateHelper stateHelper;
    private PersonalRequest requester;
    private final ArrayList<OnGiftChangeListener> giftChangeListeners = new ArrayList<OnGiftChangeListener>();
    private ChatUser sentGift;
    private int sentCount;
    private int[] sentFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qiqi_activity_room);
        readExtras();

        rootView = (ViewGroup) findViewById(R.id.room_root);
        videoView = (VideoView) findViewById(R.id.room_video_view);
        anchorView = (AnchorView) findViewById(R.id.room_anchor_view);
        messagePanel = (MessagePanel) findViewById(R.id.room_message_panel);
        messageView = (MessageView) findViewById(R.id.room_message_view);
        watermarkView = (WatermarkView) findViewById(R.id.room_watermark);
        halfWebView = (ActivityDetailWebView) findViewById(R.id.room_half_web);
        timerWidget = (NovicePacksTipView) findViewById(R.id.room_timer_widget);
        redEnvelopeView = (ImageView) findViewById(R.id.room_red_envelope);
        findViewById(R.id.room_close).setOnClickListener(this);
        findViewById(R.id.room_share).setOnClickListener(this);
        redEnvelopeView.setOnClickListener(this);

        anchorView.setAnchorEventListener(this);
        anchorView.setRoomID(getSeatIndex());
        watermarkView.setWatermarkId(String.valueOf(getSeatIndex()));
        messageView.setOnMessageEventListener(this);
        messageView.initialize();
        halfWebView.setVisibilityChangedListener(this);
        addGiftChangeListener(messagePanel.getAudienceListView());
        openGuardDialog = new OpenGuardianDialog(this);
        messagePanel.setOpenGuardDialog(openGuardDialog);
        messagePanel.getAudienceListView().setOpenGuardDialog(openGuardDialog);
        giftDialog = new GiftDialog(this);
        giftDialog.setOnGiftSendListener(this);
        giftDialog.setRoomId(String.valueOf(getSeatIndex()));

        stateHelper = new RoomStateHelper(this);
        playerManager = new PlayerManager(getSeatIndex());
        videoView.setPlayerManager(playerManager);

        requester = new PersonalRequest(TAG);
        binder.bind(new IInterface[]{new AnchorCallback()});
        requestAnchor();
        // the more tab's items, and the room and anchor of the room's red packet
        requester.getAppList(String.valueOf(anchorId));
        SRPManager.INSTANCE.primaryId = getSeatIndex();
        SRPManager.INSTANCE.secondaryId = anchorId;
        messagePanel.scheduleRefresh();

        navigateManager = new NavigateManager();
        navigateManager.setNavigateCommandListener(this);
        navigateManager.loginNavigate(record.roomId, roomTag);
    }

    /** The anchor's info and whether the user follows the anchor, once the room knows its anchor. */
    private void requestAnchor() {
        if (anchorId > 0) {
            requester.getAnchorInfo(LoginState.getOpenId(), LoginState.getAccessToken(), String.valueOf(anchorId));
            requester.getFollowState(LoginState.getOpenId(), LoginState.getAccessToken(), String.valueOf(anchorId));
        }
    }

    private void readExtras() {
        record = (SerializableRecord) getIntent().getSerializableExtra("extra_room_detail");
        if (record == null) {
            record = new SerializableRecord();
        }
        anchorId = NetworkUtils.parseLong(getIntent().getStringExtra("extra_anchor_id"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        stateHelper.pause();
    }

    @Override
    public void finish() {
        stateHelper.release();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        navigateManager.closeRoom();
        navigateManager.clearRoomData();
        playerManager.clearStateListener();
        playerManager.stopAllPlayer(true, this);
        giftDialog.dismissWithoutAnimation();
        messageView.release();
        messagePanel.release();
        halfWebView.destroyWebView();
        stateHelper.destroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.room_close:
                finish();
                break;
            case R.id.room_share:
                String title = anchorInfo != null ? anchorInfo.nickname : getRoomName();
                String roomId = String.valueOf(getSeatIndex());
                new ShareDialog(this, title, roomId, ShareManager.getInstance().buildShareUrl(roomId),
                        record.roomIcon).show();
                break;
            case R.id.room_red_envelope:
                // the room's opened red packet: the user grabs a share of it
                redEnvelopeView.setVisibility(View.GONE);
                SRPOpenDialog open = new SRPOpenDialog(this);
                open.setPacketIndex(SRPManager.INSTANCE.getSrpId());
                open.show();
                break;
            default:
                break;
        }
    }

    // ---- what the room's views, dialogs and web commands ask of the room ----

    public long getAnchorId() {
        return anchorId;
    }

    public int getSeatIndex() {
        return (int) record.roomId;
    }

    public String getRoomName() {
        return anchorInfo != null ? anchorInfo.nickname : "";
    }

    public MessageView getMessageView() {
        return messageView;
    }

    public ActivityDetailWebView getActivityDetailWebView() {
        return halfWebView;
    }

    public void addGiftChangeListener(OnGiftChangeListener listener) {
        giftChangeListeners.add(listener);
    }

    /** Opens a page in the half-screen web view, or the page set in currentPageUrl. */
    public void enterHalfWeb(String url) {
        showActivityPage(TextUtils.isEmpty(currentPageUrl) ? url : currentPageUrl);
        currentPageUrl = null;
    }

    public void openHalfWebView(String url) {
        showActivityPage(url);
    }

    public void showActivityPage(String url) {
        halfWebView.loadUrl(url);
        halfWebView.show();
    }

    /** Shows the novice pack countdown. */
    public void showTimerWidget() {
        timerWidget.setVisiableAndStatus(true);
    }

    /** The room has no game centre view: the input bar asks, and nothing shows or hides. */
    public void hideGameCenter() {
    }

    public void scheduleShowGameCenter() {
    }

    /** The gift button pulses to lead a novice to send a gift. */
    public void startMessageTicker() {
        messageView.showGiftHighlight();
    }

    public void stopMessageTicker() {
        messageView.hideAllHighlights();
    }

    /** The super red packet bursts over the room. */
    public void startSuperRedPackageBoom() {
        redEnvelopeView.setVisibility(View.VISIBLE);
        new RedEnvelopeAnimator(redEnvelopeView).start();
    }

    /** The password the user gave for a locked room: the room is entered again with it. */
    public void setRoomTag(String tag) {
        roomTag = tag;
        navigateManager.loginNavigate(record.roomId, roomTag);
    }

    /** Video on for every mic, or sound only (the player's save-flow mode). */
    public void setVideoEnabledAll(boolean enabled) {
        playerManager.setSaveFlow(!enabled);
    }

    public void showFragmentDialog(int type, String message) {
        RoomDialogFragment.newInstance(type, message).show(getSupportFragmentManager(), "room_dialog");
    }

    /** A gift that a web page asks to send to the anchor. */
    public void sendGift(String giftId, String count) {
        ChatUser gift = GiftManager.getInstance().findGiftById(giftId);
        if (gift != null) {
            onSendGift(anchorId, gift, (int) NetworkUtils.parseLong(count), null, 0);
        }
    }

    private ChatDisplayView chat() {
        return messagePanel.getChatDisplayView();
    }

    private long myId() {
        return NetworkUtils.parseLong(LoginState.getUserId());
    }

    // ---- the room servers (NavigateManager) ----

    @Override
    public void onRlspLoginSuccess(int errorCode, String errorMsg) {
        chat().enterRoom2(LoginState.getNickname(), myId(), 0, false);
    }

    @Override
    public void onRlspLoginFailed(int errorCode) {
        showFragmentDialog(9, getString(R.string.qiqi_room_enter_fail));
    }

    @Override
    public void onNavigateFailed() {
        showFragmentDialog(9, getString(R.string.qiqi_room_enter_fail));
    }

    @Override
    public void onMicStateChanged(int index, long userId) {
        // a room opened without its anchor (a search result, a link) finds it on the main mic
        if (index == 0 && anchorId == 0 && userId != 0) {
            anchorId = userId;
            requestAnchor();
        }
        playerManager.setMediaConfig(index);
        playerManager.notifyMicState(index, userId != 0);
    }

    @Override
    public void onCmspRegFinish(int index, AvChannelBinding binding, boolean isChange) {
        ItemKey cms = new ItemKey();
        cms.name = navigateManager.getCmspAddress();
        cms.level = navigateManager.getCmspPort() & 0xffff;
        playerManager.initPlayer(index, cms, binding.roomId);
    }

    /** The room's notice line (level, text, time, room): shown in the chat. */
    @Override
    public void onForceDisconnect(int errorCode, String stringCode, String title, long reconnectTime) {
        chat().showSysMessage(stringCode);
    }

    @Override
    public void onUserNumberChanged(long memberCount) {
        messagePanel.setAudienceNumber(memberCount);
    }

    @Override
    public void onRoomDetail(long roomId, int mapId, boolean pkStill) {
        Logger2.info(TAG, "room detail " + roomId + " map " + mapId + " pk " + pkStill);
    }

    @Override
    public void onGiftQingmeng(GiftQingmengBean beanInfo) {
    }

    @Override
    public void onHeroPost(HeroPostBean beanInfo) {
        messagePanel.redirectToRoom(beanInfo);
    }

    @Override
    public void onGlobalMsgNotify(GlobalMessage globalMessage) {
    }

    @Override
    public void onGuardGlobalMsgNotify(UserInfoBean beanInfo) {
    }

    @Override
    public void onJoinTeam(JoinTeamBean info) {
    }

    @Override
    public void onDragonPost(DragonPostBean beanInfo) {
        messagePanel.redirectToGroupRoom(beanInfo);
    }

    @Override
    public void onRoomEvent(RoomEventBean roomEventBean) {
    }

    @Override
    public void onSRPAddMoneyNotify(SrpAddMoneyBean bean) {
        messagePanel.enqueueRedPacket(bean);
    }

    @Override
    public void onSRPExplodeNotify(SrpExplodeBean srpExplodeBean) {
        messagePanel.onSrpRoundChanged(srpExplodeBean);
    }

    @Override
    public void onPackagePresentId(PackagePresentId presentId) {
    }

    @Override
    public void onPackagePresentRs(PresentMessageInfo rs) {
    }

    @Override
    public void onPresentGoodsID(PresentGoodsNotify notify) {
    }

    @Override
    public void onPresentGoodsRs(PresentEventInfo rs) {
    }

    @Override
    public void onRoomBattleGiftInfo(RoomBattleGiftInfo giftBattleInfo) {
    }

    @Override
    public void onRoomEventBroadcastId(RoomBattleState state) {
    }

    @Override
    public void onRoomMsgBroadcastId(BattleSettleInfo settleInfo) {
    }

    @Override
    public void onUserNotifyId(MicInfoResponse micUserInfo) {
    }

    @Override
    public void onItemListA(ItemListA gift) {
    }

    @Override
    public void onUserEnterNotify(ItemListB gift) {
    }

    @Override
    public void onUsUserAuthToken(NamedBytesPacket info) {
    }

    @Override
    public void onAudienceFansLevelUp(BroadcastNotifyPacket broadcastNotify) {
    }

    @Override
    public void onUsModifyConfigRs(ByteArrayPacket userUpdate) {
    }

    @Override
    public void onUsSvrNotify(FourLongPacket fansLevelResult) {
    }

    @Override
    public void onUsUserConfigRs(GroupPacket micState) {
    }

    @Override
    public void onTextNotify(String str) {
    }

    @Override
    public void onLoginUp() {
    }

    @Override
    public void onFansListChanged() {
    }

    @Override
    public void onRlspCommand() {
    }

    @Override
    public void onRlspCommandEnd() {
    }

    // ---- the input bar (MessageView) ----

    @Override
    public void onInputOpened() {
    }

    @Override
    public void onFacePanelOpened() {
    }

    @Override
    public void onOpenGiftPanel() {
        giftDialog.show();
    }

    /** A chat line: the room server passes it on to everyone in the room. */
    @Override
    public void onTextSent(String text) {
        RoomManager.getInstance().getDataStore().sendRoomActionDefault(LoginState.getNickname(),
                LoginState.getCachedUserInfo().face, 0, text, 0);
    }

    @Override
    public void onSendText(String text) {
        onTextSent(text);
    }

    @Override
    public void onSendTextWithPoints(String text, int[] location) {
        onTextSent(text);
    }

    @Override
    public void onFlowerTapped(int count, int[] location) {
        FlowerAnimator.show(rootView, MessageView.flowerAnimPath, location).play();
        chat().showFlowers(LoginState.getNickname(), myId(), 0, count, false, 0);
    }

    @Override
    public void onQuickGiftClicked() {
        giftDialog.show();
    }

    @Override
    public void onQuickGiftTap(ChatUser gift, int count, View view) {
        onSendGift(anchorId, gift, count, UiUtils.getLocationInWindow(view), 0);
    }

    @Override
    public void onQuickGiftShown() {
        messageView.markQuickGiftTipShown();
    }

    @Override
    public boolean isInterceptLocked() {
        return halfWebView.isVisible();
    }

    // ---- the gift panel (GiftDialog) ----

    /** The gift goes to the anchor through the pay server; its answer shows it in the room. */
    @Override
    public void onSendGift(long anchor, ChatUser gift, int num, int[] clickPos, int minuteEntity) {
        sendGoods(gift, num, clickPos, minuteEntity, 0);
    }

    @Override
    public void onSendPackageGift(long anchor, ExpiringGoodsBean gift, int num, int[] clickPos, int minuteEntity) {
        sendGoods(gift, num, clickPos, minuteEntity, gift.recordId);
    }

    private void sendGoods(ChatUser gift, int num, int[] clickPos, int minuteEntity, long packageId) {
        sentGift = gift;
        sentCount = num;
        sentFrom = clickPos;
        requester.sendGoods(anchorId, getSeatIndex(), gift.userId, gift.nickname, gift.level, num, minuteEntity,
                packageId);
    }

    /** The sent gift shows in the chat, flies over the video and becomes the quick gift. */
    private void onGiftSent() {
        String anchorName = anchorInfo != null ? anchorInfo.nickname : "";
        chat().sendGift(LoginState.getNickname(), myId(), 0, anchorName, anchorId, sentCount, sentGift, false,
                false, 0);
        if (sentFrom != null) {
            FlowerAnimator.show(rootView, sentGift.province, sentFrom).play();
        }
        messageView.updateQuickGift(sentGift);
    }

    @Override
    public void onGiftTipChanged(boolean show) {
        messageView.setGiftTip(show);
    }

    // ---- the anchor bar (AnchorView) and the half-screen page ----

    @Override
    public void onFollow(String anchorId) {
        requester.addFollow(LoginState.getOpenId(), LoginState.getAccessToken(), anchorId);
    }

    @Override
    public void onCheckIn(String anchorId) {
        anchorView.setCheckIn(true);
    }

    @Override
    public void onToggled(boolean on) {
        if (on) {
            messageView.hideInputPanels();
        }
    }

    private class AnchorCallback extends ResultCallback.Stub {
        @Override
        public void onAnchorInfoFinish(AnchorInfo3 info) {
            AnchorInfo3 old = anchorInfo;
            anchorInfo = info;
            anchorView.setAnchorInfo(info);
            for (OnGiftChangeListener listener : giftChangeListeners) {
                listener.onAnchorInfoChanged(old, info);
            }
        }

        @Override
        public void onSendGoodsSuccess(PenInfo info) {
            onGiftSent();
        }

        @Override
        public void onSendGoodsFail(int errorCode, String msg) {
            ToastUtils.show(RoomActivity.this, msg, true);
        }

        @Override
        public void onAttentionFinish(String nickName) {
            anchorView.setAttentionState(true);
        }

        @Override
        public void onAttentionStateFinish(boolean followed, String anchor) {
            if (String.valueOf(anchorId).equals(anchor)) {
                anchorView.setAttentionState(followed);
            }
        }

        @Override
        public void onReceiveTaskGift(int requestId) {
            NoviceTaskHelper.INSTANCE.handleClaimResult(RoomActivity.this, requestId, true);
        }

        @Override
        public void onReceiveTaskGiftFail(int errorCode, String msg, int requestId) {
            NoviceTaskHelper.INSTANCE.handleClaimResult(RoomActivity.this, requestId, false);
        }
    }
}
