package com.eldanex.qiqi.ui.room;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eldanex.anim.EnterRoomQueue;
import com.eldanex.anim.widget.AnimViewFactory;
import com.eldanex.anim.widget.GiftEffectView;
import com.eldanex.anim.widget.GuaGuaAnimView;

import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.modules.util.ToastUtils;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.callback.ResultCallback;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.feature.ShareManager;
import com.eldanex.qiqi.feature.gift.GiftAnim;
import com.eldanex.qiqi.feature.gift.GiftAnimListener;
import com.eldanex.qiqi.feature.gift.GiftManager;
import com.eldanex.qiqi.gifteffect.SceneInfo;
import com.eldanex.qiqi.manager.NoviceTaskHelper;
import com.eldanex.qiqi.manager.PlayerManager;
import com.eldanex.qiqi.manager.SRPManager;
import com.eldanex.qiqi.model.AnchorInfo3;
import com.eldanex.qiqi.model.ChatUser;
import com.eldanex.qiqi.model.ExpiringGoodsBean;
import com.eldanex.qiqi.model.NewbieTaskBean;
import com.eldanex.qiqi.model.PenInfo;
import com.eldanex.qiqi.model.SerializableRecord;
import com.eldanex.qiqi.request.PersonalRequest;
import com.eldanex.qiqi.room.EventBusHelper;
import com.eldanex.qiqi.room.PacketKey;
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
import com.eldanex.qiqi.room.message.structure.MicSeatInfo;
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
import com.eldanex.qiqi.widget.MarqueeListener;
import com.eldanex.qiqi.widget.MarqueeSurfaceText;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * The show room: the video, the anchor bar, the chat, audience, tasks and more panel, the input
 * bar and the half-screen web page, joined to the room servers through NavigateManager. Started
 * by UiUtils.enterRoom with the room (extra_room_detail) and its anchor (extra_anchor_id); without
 * the anchor, the room takes the user on its main mic as its anchor.
 */
public class RoomActivity extends QiQiBaseFragmentActivity implements
        NavigateManager.NavigateCommandListener, MessageView.MessageEventListener,
        GiftDialog.GiftSendListener, AnchorView.AnchorEventListener, BooleanListener,
        View.OnClickListener, GiftAnimListener, MarqueeListener {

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
    /** Where the gifts' effects play, one after another, and the queue of those waiting. */
    private RelativeLayout giftEffects;
    private final LinkedList<GiftAnim> giftAnims = new LinkedList<GiftAnim>();
    private EnterRoomQueue enterQueue;
    private MarqueeSurfaceText marquee;

    private NavigateManager navigateManager;
    private PlayerManager playerManager;
    private RoomStateHelper stateHelper;
    private PersonalRequest requester;
    private final ArrayList<OnGiftChangeListener> giftChangeListeners = new ArrayList<OnGiftChangeListener>();
    /** The gifts sent and not yet answered by the pay server, in the order they were sent. */
    private final LinkedList<SentGift> pendingGifts = new LinkedList<SentGift>();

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
        giftEffects = (RelativeLayout) findViewById(R.id.room_gift_effect);
        marquee = (MarqueeSurfaceText) findViewById(R.id.room_marquee);
        marquee.setMarqueeListener(this);
        enterQueue = new EnterRoomQueue(this);
        enterQueue.setContainer(messagePanel.getEnterRoomContainer());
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
        giftAnims.clear();
        giftEffects.removeAllViews();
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
        chat().enterRoom(LoginState.getNickname(), myId(), 0, false);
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
            requester.getAppList(String.valueOf(anchorId));
            SRPManager.INSTANCE.secondaryId = anchorId;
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

    /** A crowd gift: each share is told in the chat, and once complete the three who gave most. */
    @Override
    public void onGiftQingmeng(GiftQingmengBean bean) {
        if (bean.complete) {
            chat().getQingmengGiftList(bean.top3[0].userName, NetworkUtils.parseLong(bean.top3[0].userId),
                    bean.top3[1].userName, NetworkUtils.parseLong(bean.top3[1].userId), bean.top3[2].userName,
                    NetworkUtils.parseLong(bean.top3[2].userId), bean.anchorNick, bean.anchorId, bean.roomId,
                    bean.giftId);
        } else {
            chat().getQingmengGift(bean.senderNick, bean.userId, bean.anchorNick, bean.anchorId, bean.roomId,
                    bean.giftId);
        }
    }

    @Override
    public void onHeroPost(HeroPostBean beanInfo) {
        messagePanel.redirectToRoom(beanInfo);
    }

    /** A message to every room: it runs across the top of the room. */
    @Override
    public void onGlobalMsgNotify(GlobalMessage globalMessage) {
        marquee.setVisibility(View.VISIBLE);
        marquee.setformatText(globalMessage);
    }

    @Override
    public void onMarqueeFinish(View view) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                marquee.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public boolean isMarqueeEnabled() {
        return true;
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

    /** A room event: a PK's result is told in the chat. */
    @Override
    public void onRoomEvent(RoomEventBean roomEventBean) {
        if (roomEventBean.isPkMessage() && roomEventBean.pk != null) {
            chat().showPkResult(roomEventBean.anchorName, roomEventBean.vote, roomEventBean.getPkSide());
        }
    }

    @Override
    public void onSRPAddMoneyNotify(SrpAddMoneyBean bean) {
        messagePanel.enqueueRedPacket(bean);
    }

    @Override
    public void onSRPExplodeNotify(SrpExplodeBean srpExplodeBean) {
        messagePanel.onSrpRoundChanged(srpExplodeBean);
    }

    /** A gift from someone's depot, sent in the room. */
    @Override
    public void onPackagePresentId(PackagePresentId presentId) {
        showRoomGift(presentId.sendUserId, presentId.sendNick.value, presentId.sendCap.nobleLevel,
                presentId.recvUserId, presentId.recvNick.value, presentId.baseGoodsId, presentId.goodsCount);
    }

    /** The room server's word on the user's own gift from the depot: it counts for the tasks. */
    @Override
    public void onPackagePresentRs(PresentMessageInfo rs) {
        NoviceTaskHelper.INSTANCE.submitTask(NewbieTaskBean.TaskType.sendPackageGift, rs.goodsCount);
    }

    /** A gift sent in the room. */
    @Override
    public void onPresentGoodsID(PresentGoodsNotify notify) {
        showRoomGift(notify.sendUserId, notify.sendNick.value, notify.sendCap.nobleLevel, notify.recvUserId,
                notify.recvNick.value, notify.baseGoodsId, notify.goodsCount);
    }

    /** The room server's word on the user's own gift: it counts for the tasks. */
    @Override
    public void onPresentGoodsRs(PresentEventInfo rs) {
        NoviceTaskHelper.INSTANCE.submitTask(NewbieTaskBean.TaskType.SendGift, rs.count);
    }

    /**
     * A gift in the room: another user's shows in the chat (the user's own did once it was paid),
     * and each plays its effect.
     */
    private void showRoomGift(long senderId, String sender, long nobleLevel, long receiverId, String receiver,
            int giftId, int count) {
        ChatUser gift = GiftManager.getInstance().findGiftById(giftId);
        if (gift == null) {
            return;
        }
        if (senderId != myId()) {
            chat().sendGift(sender, senderId, nobleLevel, receiver, receiverId, count, gift, false, false, 0);
        }
        GiftAnim anim = new GiftAnim();
        anim.sendUserId = senderId;
        anim.giftId = gift.nickname;
        anim.sender = sender;
        anim.receiver = receiver;
        anim.unit = gift.follows;
        anim.num = count;
        anim.resPath = gift.province;
        anim.count = 1;
        onGiftAnim(anim);
    }

    /** A gift's effect: a mount drives or flies in, any other gift plays its scene; one at a time. */
    @Override
    public void onGiftAnim(GiftAnim giftAnim) {
        giftAnims.add(giftAnim);
        if (giftEffects.getChildCount() == 0) {
            playNextGift();
        }
    }

    @Override
    public void onGiftAnimEnd() {
        giftEffects.post(new Runnable() {
            @Override
            public void run() {
                giftEffects.removeAllViews();
                playNextGift();
            }
        });
    }

    private void playNextGift() {
        GiftAnim anim = giftAnims.poll();
        if (anim == null) {
            return;
        }
        GuaGuaAnimView mount = AnimViewFactory.create(this, (int) NetworkUtils.parseLong(anim.giftId));
        if (mount != null) {
            mount.setOnDriverListener(new GuaGuaAnimView.DriverListener() {
                @Override
                public void onDriverEvent() {
                    onGiftAnimEnd();
                }
            });
            giftEffects.addView(mount);
            mount.startAnimation();
        } else {
            final SceneInfo info = anim.toEffectInfo();
            final GiftEffectView effect = new GiftEffectView(this, info, this);
            giftEffects.addView(effect, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // the effect shows the gift's picture: it starts once the picture is loaded (or is not to be had)
            ImageLoader.getInstance().loadImage(anim.resPath, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String uri, View view, Bitmap picture) {
                    info.setGiftBitmap(picture);
                    effect.start();
                }

                @Override
                public void onLoadingFailed(String uri, View view, FailReason reason) {
                    effect.start();
                }

                @Override
                public void onLoadingCancelled(String uri, View view) {
                    effect.start();
                }
            });
        }
    }

    @Override
    public void onRoomBattleGiftInfo(RoomBattleGiftInfo giftBattleInfo) {
    }

    @Override
    public void onRoomEventBroadcastId(RoomBattleState state) {
    }

    /** A line of the room's chat, with its speaker's name and id (the block list is already applied). */
    @Override
    public void onRoomMsgBroadcastId(BattleSettleInfo line) {
        chat().sendMessage(line.sendNick.value, line.userId, line.sendCap.nobleLevel, line.score.name, false, 0);
    }

    @Override
    public void onUserNotifyId(MicInfoResponse micUserInfo) {
    }

    /** Users whose entries changed: RoomManager holds them now, the audience list shows them again. */
    @Override
    public void onItemListA(ItemListA users) {
        EventBusHelper.getInstance().post(new PacketKey());
    }

    /** Users entering the room: each is told in the chat, and those of a higher level get an entry effect. */
    @Override
    public void onUserEnterNotify(ItemListB entered) {
        for (int i = 0; i < entered.count; i++) {
            MicSeatInfo user = entered.items[i];
            if (user.startTime != myId()) {
                chat().enterRoom(user.profile.value, user.startTime, user.stream.nobleLevel, false);
                enterQueue.enqueue(user.stream.vipLevel,
                        UiUtils.getGuardLevelIconRes(this, String.valueOf(user.stream.vipLevel), 1), user.profile.value);
            }
        }
        enterQueue.playNext();
    }

    @Override
    public void onUsUserAuthToken(NamedBytesPacket info) {
    }

    /** A member's fans level went up: told in the chat with the fans group's name. */
    @Override
    public void onAudienceFansLevelUp(BroadcastNotifyPacket broadcastNotify) {
        MicSeatInfo user = RoomManager.getInstance().findUser(broadcastNotify.userId);
        chat().showFansMessage(user != null ? user.profile.value : String.valueOf(broadcastNotify.userId),
                broadcastNotify.userId, broadcastNotify.fansOrgName, broadcastNotify.level);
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
        pendingGifts.add(new SentGift(gift, num, clickPos));
        requester.sendGoods(anchorId, getSeatIndex(), gift.userId, gift.nickname, gift.level, num, minuteEntity,
                packageId);
    }

    /**
     * The sent gift shows in the chat (a gift from the depot under the gift list's name), flies over
     * the video and becomes the quick gift, whose slot keeps the count sent (in charm).
     */
    private void onGiftSent(SentGift sent) {
        String anchorName = anchorInfo != null ? anchorInfo.nickname : "";
        ChatUser gift = GiftManager.getInstance().findGiftById(sent.gift.nickname);
        if (gift == null) {
            gift = sent.gift;
        }
        chat().sendGift(LoginState.getNickname(), myId(), 0, anchorName, anchorId, sent.count, gift, false,
                false, 0);
        if (sent.from != null) {
            FlowerAnimator.show(rootView, sent.gift.province, sent.from).play();
        }
        gift.charm = sent.count;
        messageView.updateQuickGift(gift);
    }

    /** A gift sent to the pay server: which, how many, and where on screen it was tapped. */
    private static class SentGift {
        final ChatUser gift;
        final int count;
        final int[] from;

        SentGift(ChatUser gift, int count, int[] from) {
            this.gift = gift;
            this.count = count;
            this.from = from;
        }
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

        /** The gift is paid: it shows, and the balance is asked for again. */
        @Override
        public void onSendGoodsSuccess(PenInfo info) {
            SentGift sent = pendingGifts.poll();
            if (sent != null) {
                onGiftSent(sent);
            }
            requester.getBalance(LoginState.getOpenId(), LoginState.getAccessToken());
        }

        @Override
        public void onSendGoodsFail(int errorCode, String msg) {
            pendingGifts.poll();
            ToastUtils.show(RoomActivity.this, msg, true);
            requester.getBalance(LoginState.getOpenId(), LoginState.getAccessToken());
        }

        /** The balance the gift panel shows and checks a gift's price against. */
        @Override
        public void onMyMoneyFinish(String goldCoin, String diamond) {
            giftDialog.setCoin(LoginState.getCachedUserInfo().balance);
        }

        /** The user's depot: the gift panel's package page. */
        @Override
        public void onPackageGiftListFinish(ArrayList<ExpiringGoodsBean> list) {
            giftDialog.setPackageGift(list);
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
