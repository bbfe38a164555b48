/*
 * Drives a client's entry into a live room: it asks the navigate service for room server
 * addresses, stores them, and logs into the RLSP, CMSP and UP servers through the shared
 * RoomManager, then relays server notifications to a single NavigateCommandListener. The
 * constructor installs inner callback objects on RoomManager's data store, chat helper, request
 * sender and four seats, and closeRoom detaches them. Navigate replies reach
 * NavigateResponseCallback, which feeds applyRoomLiveData; that method fills the address fields
 * and the per-seat state in RoomStateHolder, then starts the server logins. A NavigateHandler runs
 * 20-second timeouts and 1.5-second retries that re-run navigation. Mic state updates are held
 * back until CMSP registration finishes and are then replayed.
 */
package com.eldanex.qiqi.ui.room;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.modules.util.ToastUtils;
import com.eldanex.qiqi.QiQiApplication;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.model.NavigateInfo;
import com.eldanex.qiqi.model.RoomStateHolder;
import com.eldanex.qiqi.net2.LogAgent;
import com.eldanex.qiqi.room.NavigateCmdHandler;
import com.eldanex.qiqi.room.RoomManager;
import com.eldanex.qiqi.room.bean.DragonPostBean;
import com.eldanex.qiqi.room.bean.GiftQingmengBean;
import com.eldanex.qiqi.room.bean.GlobalMessage;
import com.eldanex.qiqi.room.bean.HeroPostBean;
import com.eldanex.qiqi.room.bean.JoinTeamBean;
import com.eldanex.qiqi.room.bean.NamePendantBean;
import com.eldanex.qiqi.room.bean.RoomEventBean;
import com.eldanex.qiqi.room.bean.SrpAddMoneyBean;
import com.eldanex.qiqi.room.bean.SrpExplodeBean;
import com.eldanex.qiqi.room.bean.UserInfoBean;
import com.eldanex.qiqi.room.callback.IRoomDataListener;
import com.eldanex.qiqi.room.callback.IRoomEventListener;
import com.eldanex.qiqi.room.callback.IRoomPacketListener;
import com.eldanex.qiqi.room.callback.IRoomResponse;
import com.eldanex.qiqi.room.callback.IRoomService;
import com.eldanex.qiqi.room.callback.IRoomSession;
import com.eldanex.qiqi.room.callback.IRoomStateListener;
import com.eldanex.qiqi.room.protocol.av.AvChannelBinding;
import com.eldanex.qiqi.room.packet.basic.NamedBytesPacket;
import com.eldanex.qiqi.room.packet.basic.NestedPacket;
import com.eldanex.qiqi.room.message.battle.BattleRoomDetail;
import com.eldanex.qiqi.room.message.battle.RoomBattleMap;
import com.eldanex.qiqi.room.message.battle.RoomNameInfo;
import com.eldanex.qiqi.room.message.battle.RoomNameInfoAlt;
import com.eldanex.qiqi.room.packet.extended.BroadcastNotifyPacket;
import com.eldanex.qiqi.room.packet.extended.ByteArrayPacket;
import com.eldanex.qiqi.room.packet.extended.FourLongPacket;
import com.eldanex.qiqi.room.packet.extended.GroupPacket;
import com.eldanex.qiqi.room.packet.extended.LongArrayPacket;
import com.eldanex.qiqi.room.packet.extended.NestedMPacket;
import com.eldanex.qiqi.room.message.response.BattleSettleInfo;
import com.eldanex.qiqi.room.message.response.MicInfoResponse;
import com.eldanex.qiqi.room.message.response.PackagePresentId;
import com.eldanex.qiqi.room.message.response.PresentDetailInfo;
import com.eldanex.qiqi.room.message.response.PresentEventInfo;
import com.eldanex.qiqi.room.message.response.PresentGoodsInfo;
import com.eldanex.qiqi.room.message.response.PresentGoodsNotify;
import com.eldanex.qiqi.room.message.response.PresentMessageInfo;
import com.eldanex.qiqi.room.message.response.PresentRecordInfo;
import com.eldanex.qiqi.room.message.response.PresentStatInfo;
import com.eldanex.qiqi.room.message.response.RoomBattleGiftInfo;
import com.eldanex.qiqi.room.message.response.RoomBattleState;
import com.eldanex.qiqi.room.message.structure.ChannelMessage;
import com.eldanex.qiqi.room.message.structure.MicEntry;
import com.eldanex.qiqi.room.message.structure.MicSeatInfo;
import com.eldanex.qiqi.room.message.structure.MicState;
import com.eldanex.qiqi.room.message.mic.ItemListA;
import com.eldanex.qiqi.room.message.mic.ItemListB;
import com.eldanex.qiqi.room.navigate.audio_config;
import com.eldanex.qiqi.room.navigate.room_live_data;
import com.eldanex.qiqi.room.navigate.room_mic_data;
import com.eldanex.qiqi.room.navigate.room_mic_state;
import com.eldanex.qiqi.room.navigate.room_server_addr;
import com.eldanex.qiqi.room.navigate.rsp_apply_direct_live_room;
import com.eldanex.qiqi.room.navigate.rsp_body;
import com.eldanex.qiqi.room.navigate.rsp_get_room_live_data;
import com.eldanex.qiqi.room.navigate.video_config;
import com.eldanex.qiqi.room.util.IpConverter;
import com.eldanex.qiqi.utils.BlockList;
import com.eldanex.qiqi.utils.ErrorReporter;
import com.eldanex.qiqi.utils.PerfMonitor;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class NavigateManager {

    /**
     * Address and port for each server role, filled only by applyRoomLiveData from the first entry
     * of each address list in a navigate reply. An empty string or a zero port means not yet
     * known, and loginCmsp, loginRlsp and loginUp test exactly that before use. Ports arrive as
     * uint32 values narrowed with shortValue, so a port above 32767 is stored negative: 40000
     * becomes -25536, which still passes the non-zero test.
     */
    private String cmspAddressValue = "";
    private short cmspPort = 0;
    private String rlspAddress = "";
    private String upAddress = "";
    private short rlspPort = 0;
    private short upPort = 0;
    private String cmspUpAddress = "";
    private short cmspUpPort = 0;

    /**
     * Room being entered. loginNavigate and loginNavigateSwitchIp set it, and an apply-direct
     * (type 2) reply overwrites it with the id the server sends. It keys the room logout, the RLSP
     * login and the room check on incoming auth tokens.
     */
    private long roomId;
    /**
     * Token for navigation and the RLSP login. Every method that sets it turns null into an empty
     * string, so later calls never pass null on.
     */
    private String loginToken;

    /**
     * Overwritten by each mic entry in applyRoomLiveData in turn, so it ends up holding the type
     * of the last entry processed.
     */
    private int micType;

    /**
     * Created lazily by startLoginTimer. Until it exists, scheduleRetry posts nothing and the
     * response callbacks skip their timer steps.
     */
    private NavigateHandler handler;

    /**
     * Mic states for seats 0, 2 and 3 taken from the navigate reply. CmspCallback replays them
     * once CMSP registration finishes. Seat 1 has no slot here, and updateMicState also refreshes
     * micState0 whenever a live index-0 update is applied.
     */
    private MicState micState0, micState2, micState3;

    /**
     * Single receiver of every relayed event. Each call site checks it for null, and closeRoom
     * clears it, so events stop reaching the screen from that point on.
     */
    private NavigateCommandListener commandListener;

    /**
     * Taken from the roomId of the AvChannelBinding that a successful CMSP registration delivers.
     */
    private long userId;
    /**
     * Gate for updateMicState: while it is false, every mic state update is dropped. Only
     * CmspCallback sets it, and nothing in this class sets it back to false.
     */
    private boolean cmspRegistered = false;

    /**
     * Holds the RoomManager singleton; every server session and callback slot used by this class
     * belongs to it.
     */
    private RoomManager cmspAddress;

    /**
     * All callback registration happens here, so the callbacks are live as soon as the object
     * exists.
     */
    public NavigateManager() {
        initCallbacks();
    }

    /**
     * Puts the current user on the RoomManager, builds one instance of each callback type and
     * installs them. One CmspCallback serves all four seats, and its onSessionData receives the
     * seat index to tell them apart. closeRoom removes each registration made here.
     */
    private void initCallbacks() {
        cmspAddress = RoomManager.getInstance();
        cmspAddress.setRoomUser(LoginState.toUserRecord());

        // This callback holds the manager only through a WeakReference; the others are inner
        // classes and keep a strong reference to it.
        navigateCallback = new NavigateResponseCallback(this);
        rlspCallback = new RlspCallback();
        usCallback = new UsCallback();
        rlsCallback = new RlsCallback();
        mediaConfigCallback = new MediaConfigCallback();
        cmspCallbackField = new CmspCallback();
        rrdcCallback = new RrdcCallback();

        cmspAddress.getDataStore().setRlspCallBack(rlspCallback);
        cmspAddress.getChatHelper().setNavigateCallBack(navigateCallback);
        cmspAddress.getRequestSender().addListener(usCallback);
        cmspAddress.getDataStore().setRlsCallBack(rlsCallback);
        cmspAddress.getDataStore().setLrdcCallBack(mediaConfigCallback);
        cmspAddress.getDataStore().setRrdcCallBack(rrdcCallback);

        cmspAddress.getSeat(0).setMediaCallBack(cmspCallbackField);
        cmspAddress.getSeat(1).setMediaCallBack(cmspCallbackField);
        cmspAddress.getSeat(2).setMediaCallBack(cmspCallbackField);
        cmspAddress.getSeat(3).setMediaCallBack(cmspCallbackField);

    }

    public String getCmspAddress() {
        return cmspAddressValue;
    }

    public RoomManager getRoomManager() {
        return cmspAddress;
    }

    public short getCmspPort() {
        return cmspPort;
    }

    public String getRlspAddress() {
        return rlspAddress;
    }

    public long getUserId() {
        return userId;
    }

    /**
     * Starts navigation for a room. If no navigate hosts are configured, it reports
     * onNavigateFailed at once and arms no timer. Otherwise it asks RoomManager to enter the
     * room's chat, whose reply comes back through NavigateResponseCallback, and arms the 20-second
     * FAST_LOGIN timeout. FAST_RETRY with mode 1 runs it again, and so does applyRoomLiveData when
     * no CMSP address arrives but seat 0 already has a live session.
     */
    public void loginNavigate(long roomId, String token) {
        this.roomId = roomId;
        Logger2.log("NavigateManager", " start login Navigate and roomId is " + this.roomId);
        this.loginToken = token;
        if (loginToken == null) {
            loginToken = "";
        }
        if (NavigateCmdHandler.hostListEmpty()) {
            Logger2.log("NavigateManager", "loginNavigate but NAV is null");
            if (commandListener != null) {
                commandListener.onNavigateFailed();
            }
        } else {
            // The callbacks are built again here only when no RoomManager is held.
            if (cmspAddress == null) {
                initCallbacks();
            }
            cmspAddress.enterChat(roomId);

            startLoginTimer(1);
        }
    }

    /**
     * Navigation retry on another server. It arms the FAST_LOGIN timeout first and then asks
     * RoomManager to leave the room's chat. Callers are the FAST_LOGIN and FAST_LOGIN_RLSP
     * timeouts, RlspCallback.stopRoom and the RLSP login results 2, 16, 36, 49, 100 and 106.
     */
    public void loginNavigateSwitchIp(long roomIdParam, String tokenParam) {
        this.roomId = roomIdParam;
        Logger2.log("NavigateManager", " start loginNavigateSwitchIp and roomId is " + this.roomId);
        this.loginToken = tokenParam;
        if (loginToken == null) {
            loginToken = "";
        }
        startLoginTimer(1);
        cmspAddress.leaveChat(roomId);
    }

    /**
     * Reached through FAST_RETRY with mode 2. It resets the chat and re-arms the 20-second
     * FAST_LOGIN timeout, so if nothing answers, the handler moves on to loginNavigateSwitchIp.
     */
    public void exitRoom() {
        if (cmspAddress != null) {
            cmspAddress.resetChat();
        }
        startLoginTimer(2);
    }

    /**
     * Arms the navigate timeout. When FAST_LOGIN fires, the handler calls loginNavigateSwitchIp,
     * which re-arms it. Timeouts therefore repeat every 20 s until a navigate response or
     * closeRoom removes the message. mode only reaches the handler when the handler is first
     * created; later calls keep the first one.
     */
    private void startLoginTimer(int mode) {
        // The no-argument Handler binds to the calling thread's Looper, so the first call must
        // come from a thread that has one.
        if (handler == null) {
            handler = new NavigateHandler(mode, this);
        }
        handler.removeMessages(NavigateHandler.FAST_LOGIN);
        if (!handler.hasMessages(NavigateHandler.FAST_LOGIN)) {
            Message message = Message.obtain(handler, NavigateHandler.FAST_LOGIN);
            handler.sendMessageDelayed(message, 20 * 1000);
        }
    }

    /**
     * Posts FAST_RETRY 1.5 s later with the mode in arg1: 1 re-runs loginNavigate, 2 runs
     * exitRoom, and the handler ignores any other value. Nothing is posted before the handler
     * exists. Pending retries are not removed, so repeated calls queue separate retries.
     */
    public void scheduleRetry(int mode) {
        if (handler != null) {
            Message message = handler.obtainMessage(NavigateHandler.FAST_RETRY);
            message.arg1 = mode;
            handler.sendMessageDelayed(message, 1500);
        }
    }

    /**
     * Logs into RLSP at the address from the last navigate reply, using the stored roomId and
     * token and passing false as the last flag. The result arrives in
     * RlspCallback.onChannelMessage. If it does not arrive within 20 s, FAST_LOGIN_RLSP restarts
     * navigation. Without an address or a port, it only logs and arms no timer.
     */
    public void loginRlsp(String token) {
        this.loginToken = token;
        if (loginToken == null) {
            loginToken = "";
        }
        if (!TextUtils.isEmpty(rlspAddress) && rlspPort != 0) {
            Logger2.log("NavigateManager", " Start login RLSP !!!");
            cmspAddress.getDataStore().login(rlspAddress, rlspPort, roomId, loginToken, false);
            startRlspTimer();
        } else {
            Logger2.log("NavigateManager", "login rlsp error---> rlspAddress is null  +  rlspPort = " + rlspPort);
        }
    }

    /**
     * Expects the handler to exist already, which an earlier loginNavigate, loginNavigateSwitchIp
     * or exitRoom ensures. A pending timer is kept, not replaced, so a retry through loginRlsp
     * still times out 20 s after the first attempt. Example: the first attempt is at t=0 and error
     * 4 at t=5 triggers a retry; the timeout still fires at t=20.
     */
    private void startRlspTimer() {
        if (!handler.hasMessages(NavigateHandler.FAST_LOGIN_RLSP)) {
            Message message = Message.obtain(handler, NavigateHandler.FAST_LOGIN_RLSP);
            handler.sendMessageDelayed(message, 20 * 1000);
        }
    }

    /**
     * Only logs whether an UP address and port are known; it opens no connection here.
     */
    public void loginUp() {
        if (!TextUtils.isEmpty(upAddress) && upPort != 0) {
            Logger2.log("NavigateManager", " Start login UP !!!");
        } else {
            Logger2.log("NavigateManager", "login up error---> upAddress is null  +  upPort = " + upPort);
        }
    }

    /**
     * Passes an RLSP error straight to the data store, which owns the RLSP session.
     */
    public void onRlspError(int errorCode, String errorMsg) {
        Logger2.log("NavigateManager", "loginRlspOnError is running!!!");
        cmspAddress.getDataStore().onReceiveError(errorCode, errorMsg);
    }

    /**
     * Connects seat 0 to the CMSP server and sends a register request with the room id and the
     * user name, all remaining arguments zero. The outcome reaches CmspCallback: onSessionData on
     * success, or onSessionId on failure, which schedules a navigate retry. Without an address or
     * a port, it only logs.
     */
    public void loginCmsp() {
        Logger2.log("NavigateManager", "Start login CMSP!!!");
        if (!TextUtils.isEmpty(cmspAddressValue) && cmspPort != 0) {
            RoomManager.getInstance().getSeat(0).connect(cmspAddressValue, cmspPort);
            RoomManager.getInstance().getSeat(0).reqRegister(roomId, LoginState.getUserName(), (byte) 0, (short) 0, (short) 0);
        } else {
            Logger2.log("NavigateManager", "login Cmsp error---> CmspAddress is null  +  CmspPort = " + cmspPort);
        }
    }

    public void stopCmsp() {
        cmspAddress.getDataStore().logout();
        cmspAddress.getDataStore().logout();
        cmspAddress.getDataStore().logout();
    }

    /**
     * Tears down the room session. Queued timeouts and retries go first and the listener next, so
     * nothing queued on the handler runs afterwards and events stop reaching the screen. It then
     * sends the room logout, logs the data store out, stops the chat and removes every callback
     * that initCallbacks installed. The RoomManager reference and the stored addresses are left as
     * they are.
     */
    public synchronized void closeRoom() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        commandListener = null;

        if (cmspAddress != null) {
            cmspAddress.getRequestSender().sendLogoutRoom(roomId);
            stopCmsp();
            cmspAddress.stopChat();
            cmspAddress.getRequestSender().removeListener(usCallback);
            cmspAddress.getDataStore().setRlspCallBack(null);
            cmspAddress.getDataStore().setRlsCallBack(null);
            cmspAddress.getDataStore().setLrdcCallBack(null);
            cmspAddress.getDataStore().setRrdcCallBack(null);
            cmspAddress.getChatHelper().setNavigateCallBack(null);
            cmspAddress.getSeat(0).setMediaCallBack(null);
            cmspAddress.getSeat(1).setMediaCallBack(null);
            cmspAddress.getSeat(2).setMediaCallBack(null);
            cmspAddress.getSeat(3).setMediaCallBack(null);
        }

        Logger2.log("NavigateManager", "RoomManager close");
    }
    /**
     * Wipes the per-seat and live-info state in RoomStateHolder and resets RoomManager. This also
     * removes the baseline that the changed-checks compare against, so the next updates all count
     * as changes.
     */
    public synchronized void clearRoomData() {
        RoomStateHolder.resetAll();
        cmspAddress.reset();
    }
    /**
     * Returns RoomManager's chat message list when a RoomManager is held, otherwise a new empty
     * list.
     */
    public ArrayList<String> getMicUserList() {
        return cmspAddress != null ? cmspAddress.getChatMessages() : new ArrayList<String>();
    }

    /**
     * Applies one room's live data from a navigate reply. It stores per-seat audio and video
     * configs and mic states. Then, if the reply lists both RLSP and USP servers, it records the
     * first address of each role and starts the logins in the order CMSP, RLSP, UP. It returns
     * false once addresses are applied and true when it scheduled a retry instead. Callers do
     * nothing on true and, on false, drop the FAST_LOGIN timeout and stop the chat.
     */
    private static boolean applyRoomLiveData(int type, NavigateManager manager, room_live_data roomLiveData) {
        // Type 2 is the apply-direct path, where the server names the room, so the server's id
        // replaces the one the login started with.
        if (type == 2) {
            manager.roomId = roomLiveData.int64_room_id;
            Logger2.log("NavigateManager", " 上麦的房间ID = " + manager.roomId);
        }
        int miceSize = roomLiveData.o_mic_data_list.size();
        if (miceSize > 0) {
            int config;
            for (config = 0; config < miceSize; config++) {
                room_mic_data micData = roomLiveData.o_mic_data_list.get(config);
                // If the first entry lacks its mic state, video config or audio config, the whole
                // loop stops and no seat is updated. Later entries may be partial; only the parts
                // they carry are applied.
                if (config == 0 && (micData.o_mic_state == null || micData.o_video_cfg == null || micData.o_audio_cfg == null)) {
                    break;
                }
                manager.micType = micData.uint32_mic_type;
                if (micData.o_audio_cfg != null) {
                    audio_config audioConfig = micData.o_audio_cfg;
                    // The audio config is copied field by field into a RoomNameInfo, the type that
                    // MediaConfigCallback later compares with equals. For example, samples per
                    // second goes into seatIndex and bandwidth into level.
                    RoomNameInfo roomNameInfo = new RoomNameInfo();
                    roomNameInfo.roomId = audioConfig.int64_config_id;
                    roomNameInfo.micIndex = audioConfig.uint32_code_type;
                    roomNameInfo.seatIndex = audioConfig.uint32_samples_per_sec;
                    roomNameInfo.index = audioConfig.uint32_channels;
                    roomNameInfo.state = audioConfig.uint32_bits_per_sample;
                    roomNameInfo.level = audioConfig.uint32_bandwidth;
                    roomNameInfo.name = audioConfig.bytes_detail.utf8();
                    // The slot is the entry's position in the mic list, so list order decides
                    // which seat gets which config.
                    RoomStateHolder.getState(config).seatInfo = roomNameInfo;
                }
                if (micData.o_video_cfg != null) {
                    // Video uses the same approach with RoomNameInfoAlt: frame width and height go
                    // into seatIndex and index, the frame rate into level and the quality into
                    // flags.
                    video_config videoConfig = micData.o_video_cfg;
                    RoomNameInfoAlt roomNameInfoAlt = new RoomNameInfoAlt();
                    roomNameInfoAlt.roomId = videoConfig.int64_config_id;
                    roomNameInfoAlt.micIndex = videoConfig.uint32_code_type;
                    roomNameInfoAlt.seatIndex = videoConfig.uint32_frame_width;
                    roomNameInfoAlt.index = videoConfig.uint32_frame_height;
                    roomNameInfoAlt.state = videoConfig.uint32_color_space;
                    roomNameInfoAlt.level = videoConfig.uint32_frame_per_sec;
                    roomNameInfoAlt.flags = videoConfig.uint32_video_quality;
                    roomNameInfoAlt.name = videoConfig.bytes_detail.utf8();
                    RoomStateHolder.getState(config).roomDetail = roomNameInfoAlt;
                }
                if (micData.o_mic_state != null) {
                    room_mic_state micState = micData.o_mic_state;
                    // The seat's keep-alive tokens are set straight from the channel ids here,
                    // whether or not CMSP has registered, unlike the path through updateMicState.
                    RoomManager.getInstance().getSeat(config).setKeepAliveTokens(micState.int64_audio_channel.longValue(),
                            micState.int64_video_channel.longValue());
                    // Field mapping: int64_mic_state goes into userId, int64_end_time into
                    // startTime and int64_user_id into endTime. updateMicState passes endTime to
                    // the listener as its second argument.
                    MicState micState1 = new MicState();
                    micState1.index = micState.uint32_mic_index.shortValue();
                    micState1.userId = micState.int64_mic_state;
                    micState1.startTime = micState.int64_end_time;
                    micState1.endTime = micState.int64_user_id;
                    micState1.audioChannelId = micState.int64_audio_channel;
                    micState1.videoChannelId = micState.int64_video_channel;

                    // Only positions 0, 2 and 3 are kept for the replay after CMSP registration.
                    if (config == 0) {
                        manager.micState0 = micState1;
                    } else if (config == 2) {
                        manager.micState2 = micState1;
                    } else if (config == 3) {
                        manager.micState3 = micState1;
                    }
                }
                if (micData.o_mic_cfg != null) {
                }
            }
        }
        // Both the RLSP and USP lists must be non-empty. Otherwise no address field changes, a
        // retry of the same type is scheduled and the method returns true.
        if (roomLiveData.o_rlsp_addr_list.size() != 0 && roomLiveData.o_usp_addr_list.size() != 0) {

            // With no CMSP address, navigation is re-run only when seat 0 already holds a live
            // session with a positive endTime. Otherwise no CMSP login happens.
            if (roomLiveData.o_cmsp_addr_list.size() > 0) {
                room_server_addr cmsp = roomLiveData.o_cmsp_addr_list.get(0);
                // Each IPv4 address arrives as an unsigned 32-bit value, and IpConverter turns its
                // int bits into the string that the connect calls take.
                manager.cmspAddressValue = IpConverter.toIpString(cmsp.uint32_ip.intValue());
                manager.cmspPort = cmsp.uint32_port.shortValue();
                manager.loginCmsp();
            } else if (RoomStateHolder.getState(0).liveSession != null && RoomStateHolder.getState(0).liveSession.endTime > 0L) {
                manager.loginNavigate(manager.roomId, manager.loginToken);
            }
            // The RLSP login reuses the token saved by the navigate call that led here.
            if (roomLiveData.o_rlsp_addr_list.size() > 0) {
                room_server_addr room_server_addr = roomLiveData.o_rlsp_addr_list.get(0);
                manager.rlspAddress = IpConverter.toIpString(room_server_addr.uint32_ip.intValue());
                manager.rlspPort = room_server_addr.uint32_port.shortValue();
                manager.loginRlsp(manager.loginToken);
            }
            miceSize = roomLiveData.o_usp_addr_list.size();
            if (miceSize > 0) {
                room_server_addr room_server_addr = roomLiveData.o_usp_addr_list.get(0);
                manager.upAddress = IpConverter.toIpString(room_server_addr.uint32_ip.intValue());
                manager.upPort = room_server_addr.uint32_port.shortValue();
                manager.loginUp();
            }

            miceSize = roomLiveData.o_cmspup_addr_list.size();
            if (miceSize > 0) {
                room_server_addr room_server_addr = roomLiveData.o_cmspup_addr_list.get(0);
                manager.cmspUpAddress = IpConverter.toIpString(room_server_addr.uint32_ip.intValue());
                manager.cmspUpPort = room_server_addr.uint32_port.shortValue();
            }
            // Only the RLSP and CMSP endpoints go into error reports. A reply without a CMSP list
            // leaves the previous CMSP values in place.
            NavigateInfo navigateInfo = new NavigateInfo(manager.rlspAddress, manager.rlspPort, manager.cmspAddressValue, manager.cmspPort);
            ErrorReporter.getInstance().recordNavigateInfo(navigateInfo);
            return false;
        }
        manager.scheduleRetry(type);
        return true;
    }

    /**
     * Applies a mic state to the seat it names. Until CMSP registration finishes, every update is
     * dropped; CmspCallback replays the navigate copies afterwards. With needCompare, an update
     * equal to the stored state is ignored. Otherwise the update becomes the seat's liveSession,
     * its channel ids become the seat's keep-alive tokens, and the listener is told the seat
     * index. The method is synchronized on the manager, so a replay and a live update apply one
     * after the other.
     */
    private synchronized void updateMicState(MicState micState, boolean needCompare) {
        if (micState == null || !cmspRegistered) {
            PerfMonitor.log("receiveMicState STRU_RLSP_SVR_MIC_STATE is null");
            return;
        }
        Logger2.log("NavigateManager", "DVideo RoomActivity micState index = " + micState.index);
        if (needCompare && !isMicStateChanged(micState)) {
            Logger2.log("NavigateManager", "DVideo RoomActivity micState not changed");
            return;
        }
        // Keeps micState0 current, so a later replay uses the newest seat-0 state; seats 2 and 3
        // keep their navigate copies.
        if (micState.index == 0) {
            this.micState0 = micState;
        }

        RoomStateHolder.getState(micState.index).liveSession = micState;
        cmspAddress.getSeat(micState.index).setKeepAliveTokens(micState.audioChannelId, micState.videoChannelId);
        if (commandListener != null) {
            commandListener.onMicStateChanged(micState.index, micState.endTime);
        }
    }

    /**
     * A seat with no stored state counts as changed, so the first update always passes; after
     * that, MicState.equals decides.
     */
    private boolean isMicStateChanged(MicState micState) {
        MicState state = RoomStateHolder.getState(micState.index).liveSession;
        return state == null || !state.equals(micState);
    }

    /**
     * Both config checks look only at seat 0, matching MediaConfigCallback, which stores only the
     * first config of each list it receives.
     */
    private boolean isAudioConfigChanged(RoomNameInfo roomAudioConfigInfo) {
        return RoomStateHolder.getState(0).seatInfo == null || !RoomStateHolder.getState(0).seatInfo.equals(roomAudioConfigInfo);
    }

    private boolean isVideoConfigChanged(RoomNameInfoAlt roomVideoConfigInfo) {
        return RoomStateHolder.getState(0).roomDetail == null || !RoomStateHolder.getState(0).roomDetail.equals(roomVideoConfigInfo);
    }

    /**
     * The same rule applies to the room-level auth token kept in RoomStateHolder.currentLiveInfo.
     */
    private boolean isAuthTokenChanged(NamedBytesPacket authTokenNotify) {
        return RoomStateHolder.currentLiveInfo == null || !RoomStateHolder.currentLiveInfo.equals(authTokenNotify);
    }

    public void setNavigateCommandListener(NavigateCommandListener commandListener) {
        this.commandListener = commandListener;
    }

    /**
     * Events a room screen receives from this manager. Some are guarded against null payloads at
     * their call sites, but others are not: onItemListA, onRoomBattleGiftInfo,
     * onGuardGlobalMsgNotify and onUsModifyConfigRs forward whatever arrived.
     */
    public interface NavigateCommandListener {
        void onRlspLoginFailed(int errorCode);

        void onMicStateChanged(int index, long userId);

        void onCmspRegFinish(int index, AvChannelBinding avChannelBinding, boolean isChange);

        void onForceDisconnect(int errorCode, String stringCode, String title, long reconnectTime);

        void onUserNumberChanged(long memberCount);

        void onRoomDetail(long roomId, int mapId, boolean pkStill);

        void onGiftQingmeng(GiftQingmengBean beanInfo);

        void onHeroPost(HeroPostBean beanInfo);

        void onGlobalMsgNotify(GlobalMessage globalMessage);

        void onGuardGlobalMsgNotify(UserInfoBean beanInfo);

        void onJoinTeam(JoinTeamBean info);

        void onDragonPost(DragonPostBean beanInfo);

        void onRoomEvent(RoomEventBean roomEventBean);

        void onSRPAddMoneyNotify(SrpAddMoneyBean bean);

        void onSRPExplodeNotify(SrpExplodeBean srpExplodeBean);

        void onPackagePresentId(PackagePresentId presentId);

        void onPackagePresentRs(PresentMessageInfo rs);

        void onPresentGoodsID(PresentGoodsNotify notify);

        void onPresentGoodsRs(PresentEventInfo rs);

        void onRoomBattleGiftInfo(RoomBattleGiftInfo giftBattleInfo);

        void onRoomEventBroadcastId(RoomBattleState state);

        void onRoomMsgBroadcastId(BattleSettleInfo settleInfo);

        void onUserNotifyId(MicInfoResponse micUserInfo);

        void onItemListA(ItemListA gift);

        void onUserEnterNotify(ItemListB gift);

        void onUsUserAuthToken(NamedBytesPacket info);

        void onAudienceFansLevelUp(BroadcastNotifyPacket broadcastNotify);

        void onUsModifyConfigRs(ByteArrayPacket userUpdate);

        void onUsSvrNotify(FourLongPacket fansLevelResult);

        void onUsUserConfigRs(GroupPacket micState);

        void onRlspLoginSuccess(int errorCode, String errorMsg);

        void onTextNotify(String str);

        void onLoginUp();

        void onFansListChanged();

        void onRlspCommand();

        void onRlspCommandEnd();

        void onNavigateFailed();
    }

    /**
     * Receives RLSP session events from the data store and mostly relays them to the listener,
     * dropping null payloads where it checks for them. Login results, reconnect requests and mic
     * state changes get extra handling here.
     */
    private class RlspCallback extends IRoomService.Stub {

        @Override
        public void requestRoomState() {
            if (commandListener != null) {
                commandListener.onRlspCommand();
            }
        }

        @Override
        public void refresh() {
            if (commandListener != null) {
                commandListener.onRlspCommandEnd();
            }
        }

        @Override
        public void onJoinTeam(JoinTeamBean joinTeamBean) {
            if (commandListener != null && joinTeamBean != null) {
                commandListener.onJoinTeam(joinTeamBean);
            }
        }

        @Override
        public void onItemListA(ItemListA gift) {
            if (commandListener != null ) {
                commandListener.onItemListA(gift);
            }
        }

        @Override
        public void onItemListB(ItemListB bean) {
            Logger2.log("NavigateManager", " Receive onUserEnterNotify !!!");
                // The event is dropped when its item list is null, not only when the bean itself
                // is.
                if (bean != null && bean.items != null && commandListener != null) {
                    commandListener.onUserEnterNotify(bean);
                }
        }

        @Override
        public void onText(String errStr) {
            if (commandListener != null && errStr != null) {
                commandListener.onTextNotify(errStr);
            }
        }

        @Override
        public void onHeroPost(HeroPostBean beanInfo) {
                if (commandListener != null && beanInfo != null) {
                    commandListener.onHeroPost(beanInfo);
                }
        }

        @Override
        public void onGiftQingmeng(GiftQingmengBean beanInfo) {
                if (commandListener != null && beanInfo != null) {
                    commandListener.onGiftQingmeng(beanInfo);
                }
        }

        @Override
        public void onDragonPost(DragonPostBean beanInfo) {
                if (commandListener != null && beanInfo != null) {
                    commandListener.onDragonPost(beanInfo);
                }

        }


        @Override
        public void onNamePendant(NamePendantBean bean) {
            // Only a pendant for the logged-in user is kept: the numeric userId is turned into a
            // string and compared with LoginState's id. Nothing is relayed to the listener.
            if (bean != null && TextUtils.equals(LoginState.getUserId(), bean.userId + ""))
                LoginState.getCachedUserInfo().setNamePendantBean(bean);
        }

        @Override
        public void onUserInfo(UserInfoBean beanInfo) {
            Logger2.log("NavigateManager", " Receive onGuardGlobalMsgNotify !!!");
                if (commandListener != null) {
                    commandListener.onGuardGlobalMsgNotify(beanInfo);
                }
        }

        @Override
        public void onSrpExplode(SrpExplodeBean srpExplodeBean){
            Logger2.log("NavigateManager", "onSRPExplodeNotify is running"+srpExplodeBean.toString());
            if (commandListener != null) {
                commandListener.onSRPExplodeNotify(srpExplodeBean);
            }
        }
        @Override
        public void onSrpAddMoney(SrpAddMoneyBean bean){
            Logger2.log("NavigateManager", "onSRPAddMoneyNotify is running"+bean.toString());
            if (commandListener != null) {
                commandListener.onSRPAddMoneyNotify(bean);
            }
        }

        /**
         * Only reports custom event 4117 with the network type; no login is started here.
         */
        @Override
        public void reset() {
            LogAgent.getInstance().reportCustom(4117,
                    "rlsp onRelogin() " + NetworkUtils.getNetworkTypeName(QiQiApplication.getInstance2()));
        }

        /**
         * An RLSP session failure restarts navigation on another server through
         * loginNavigateSwitchIp, then reports event 4117 with the network type.
         */
        @Override
        public void stopRoom() {
            Logger2.log("NavigateManager", " Fast login RLSP error and roomid is " + roomId + ",onReloginNav is running");
            loginNavigateSwitchIp(roomId, loginToken);
            LogAgent.getInstance().reportCustom(4117,
                    "rlsp onError() " + NetworkUtils.getNetworkTypeName(QiQiApplication.getInstance2()));
        }

        @Override
        public void onMicState(MicState micState) {
            Logger2.log("NavigateManager", " Receive onMicStateChangedNotify !!!");
            if (micState != null) {
                updateMicState(micState, true);
            }
        }

        /**
         * For a changed mic config, it sends the config's streamId and then its channelId, wrapped
         * in a one-element array, through sendUidList before the base class handles the event.
         */
        @Override
        public void onMicEntry(MicEntry micConfig) {
            Logger2.log("NavigateManager", " Receive onMicConfigChangedNotify !!!");
            if(micConfig!=null){
                RoomManager.getInstance().getDataStore().sendUidList(micConfig.streamId);
                RoomManager.getInstance().getDataStore().sendUidList(new long[]{micConfig.channelId});
            }
            super.onMicEntry(micConfig);
        }

        /**
         * Initial states for all seats; each one passes through the same changed-check and
         * registration gate as a single update.
         */
        @Override
        public void onMicStates(MicState[] stInitMicState) {
            Logger2.log("NavigateManager", " Receive onMicState !!!");
            if (stInitMicState == null) {
                PerfMonitor.log("receiveMicState STRU_RLSP_SVR_MIC_STATE is null");
                return;
            }
            PerfMonitor.log("RoomActivity micState rs");
            Logger2.log("NavigateManager", " Receive onMicState and state length is " + stInitMicState.length);
            for (int i = 0; i < stInitMicState.length; i++) {
                updateMicState(stInitMicState[i], true);
            }
        }

        /**
         * Handles the RLSP login result, whose code is in count. Zero means success: the RLSP
         * timeout is cancelled, the listener gets the detail id and name, and follow-up requests
         * go out. Codes 2, 16, 36, 49, 100 and 106 restart navigation on another server, and 4 and
         * 105 retry RLSP at the same address. Any other code cancels the timeout and reports
         * onRlspLoginFailed.
         */
        @Override
        public void onChannelMessage(ChannelMessage stLoginResult) {
            if (stLoginResult == null) {
                PerfMonitor.log("onLoginRs STRU_RLSP_SVR_LOGIN_RS is null");
                return;
            }
            int result = stLoginResult.count;
            Logger2.log("NavigateManager", "Fast login RLSP result : " + result);
            if (result == 0) {
                handler.removeMessages(NavigateHandler.FAST_LOGIN_RLSP);
                Logger2.log("NavigateManager", "Fast login RLSP success!!!");

                if (commandListener != null) {
                    commandListener.onRlspLoginSuccess((int) stLoginResult.detail.id, stLoginResult.detail.name);
                }
                // Follow-up requests after login: tag 8 for this user, the nickname, and item
                // types 14 and 15 for the room. These are the same types that
                // RrdcCallback.onBattleRoomDetail decodes as the battle map and the pk flag.
                cmspAddress.getRequestSender().sendTags(NetworkUtils.parseLong(LoginState.getUserId()), new int[]{8});
                cmspAddress.getDataStore().sendText(LoginState.getNickname());
                cmspAddress.getDataStore().sendIntList(roomId, new int[]{14, 15});

                // The user list is cut down to the current user's own entry when it is present, or
                // emptied otherwise, before the final sendCmd(0).
                MicSeatInfo micSeatInfo = cmspAddress.findUser(LoginState.toUserRecord().id);
                if (micSeatInfo != null) {
                    cmspAddress.clearUsers();
                    cmspAddress.userList.add(micSeatInfo);
                } else {
                    cmspAddress.clearUsers();
                }
                cmspAddress.getDataStore().sendCmd(0);
            } else {
                switch (result) {
                    case 16:
                    case 2:
                    case 36:
                    case 49:
                    case 100:
                    case 106:
                        // The pending RLSP timeout is not removed on this path, so it can still
                        // fire later and call loginNavigateSwitchIp once more.
                        loginNavigateSwitchIp(roomId, loginToken);
                        break;
                    case 4:
                    case 105:
                        loginRlsp(loginToken);
                        break;

                    default:
                        handler.removeMessages(NavigateHandler.FAST_LOGIN_RLSP);
                        Logger2.log("NavigateManager", "Rlsp login failed, error code is " + stLoginResult.count);
                        if (commandListener != null) {
                            commandListener.onRlspLoginFailed(result);
                        }
                        break;
                }
            }
        }

        /**
         * A server-forced disconnect; all four values go to the listener unchanged.
         */
        @Override
        public void onNotice(int errCode, String stringCode, String title, long lTime) {
            Logger2.log("NavigateManager", "Rlsp onForceDisconnect, error code is " + errCode);
            if (commandListener != null) {
                commandListener.onForceDisconnect(errCode, stringCode, title, lTime);
            }
        }

        @Override
        public void onRoomEvent(RoomEventBean info) {
            if (commandListener != null && info != null) {
                commandListener.onRoomEvent(info);
            }
        }

        @Override
        public void onUserId(long memberCount) {
            Logger2.log("NavigateManager", " Receive onUserNumberChangedNotify !!!");
            // Negative counts are dropped; zero is passed on.
            if (memberCount >= 0) {
                if (commandListener != null) {
                    commandListener.onUserNumberChanged(memberCount);
                }
            }
        }

        @Override
        public void onGlobalMessage(GlobalMessage globalMessage) {
            if (globalMessage == null) {
                PerfMonitor.log("onGlobalMsgNotify globalMessage is null");
                return;
            }
            if (commandListener != null) {
                commandListener.onGlobalMsgNotify(globalMessage);
            }
        }

        /**
         * onResult and onMicEntries only log: neither changes state nor notifies the listener.
         */
        @Override
        public void onResult(int micCount) {
            Logger2.log("NavigateManager", " Receive onMicCount !!!");
        }

        @Override
        public void onMicEntries(MicEntry[] stMicConfig) {
            Logger2.log("NavigateManager", " Receive onMicConfigFinish !!!");
            if (stMicConfig != null && stMicConfig.length > 0) {
                PerfMonitor.log("RoomActivity rlsp micConfig rs m_i64VideoConfigID = " + stMicConfig[0].streamId);
            } else {
                PerfMonitor.log("onMicConfigFinish STRU_RLSP_SVR_MIC_CONFIG is null");
            }
        }
    }

    /**
     * Receives request-sender events and relays them. Both fans-list packet types become the same
     * onFansListChanged call, and their contents are not passed on.
     */
    private class UsCallback extends IRoomEventListener.Stub {

        @Override
        public void onLongArrayPacket(LongArrayPacket loginEx) {
            Logger2.log("NavigateManager", "Receive onUsFansListRs !!!");
            if (commandListener != null) {
                commandListener.onFansListChanged();
            }
        }

        @Override
        public void onNestedMPacket(NestedMPacket st_RSP_MESSAGE_CENTER_INIT) {
            if (commandListener != null) {
                commandListener.onFansListChanged();
            }
        }

        /**
         * The only place in this class that raises onLoginUp.
         */
        @Override
        public void onEventReset() {
            Logger2.log("NavigateManager", "Receive onLoginUp success and start up login room !!!");
            if (commandListener != null) {
                commandListener.onLoginUp();
            }
        }

        @Override
        public void onNestedPacket(NestedPacket st_US_SVR_LOGIN_ROOM_RS) {
            PerfMonitor.log("RoomActivity up loginroom rs");
        }

        @Override
        public void onFourLongPacket(FourLongPacket stUsSvrNotify) {
            Logger2.log("NavigateManager", "Receive onUsSvrNotify !!!");
            if (stUsSvrNotify == null) {
                PerfMonitor.log("onUsSvrNotify STRU_US_SVR_NOTIFY is null");
                return;
            }
            if (commandListener != null) {
                commandListener.onUsSvrNotify(stUsSvrNotify);
            }
        }

        @Override
        public void onGroupPacket(GroupPacket stUsSvrUserAnnounceRs) {
            if (stUsSvrUserAnnounceRs == null) {
                PerfMonitor.log("onUsUserConfigRs STRU_US_SVR_USER_CONFIG_RS is null");
                return;
            }
            if (commandListener != null) {
                commandListener.onUsUserConfigRs(stUsSvrUserAnnounceRs);
            }
        }

        @Override
        public void onByteArrayPacket(ByteArrayPacket stUsSvrUserModifyConfigRs) {
            Logger2.log("NavigateManager", "Receive onUsModifyConfigRs !!!");
            if (commandListener != null) {
                commandListener.onUsModifyConfigRs(stUsSvrUserModifyConfigRs);
            }
        }

        /**
         * Accepts an auth token only for the current room, matched on its key, and only when it
         * differs from the stored one. The token is stored in RoomStateHolder.currentLiveInfo
         * before the listener is called. Example: with roomId 500, a token keyed 501 is dropped,
         * and a second token keyed 500 that equals the first is dropped too.
         */
        @Override
        public void onNamedBytesPacket(NamedBytesPacket authTokenNotify) {
            Logger2.log("NavigateManager", "Receive onUsUserAuthToken !!!");
            if (authTokenNotify == null || authTokenNotify.key != roomId) {
                return;
            }

            PerfMonitor.log("RoomActivity receiveAuthToken rs");
            if (!isAuthTokenChanged(authTokenNotify)) {
                Logger2.log("NavigateManager", "RoomActivity roomInfo not changed");
                return;
            }
            RoomStateHolder.currentLiveInfo = authTokenNotify;
            if (commandListener != null) {
                commandListener.onUsUserAuthToken(authTokenNotify);
            }
        }
    }

    /**
     * Handles navigate replies from the chat helper, reaching the manager only through a
     * WeakReference, so replies are ignored once the manager has been collected. switchIp names
     * the request kind: 2 for an apply-direct room request, 1 for room live data; any other kind
     * is ignored. A Throwable thrown while applying a reply is logged and swallowed, which leaves
     * the FAST_LOGIN timeout in place if the failure comes before it is removed.
     */
    private static class NavigateResponseCallback extends IRoomResponse.Stub {

        private WeakReference<NavigateManager> managerRef;

        public NavigateResponseCallback(NavigateManager manager) {
            managerRef = new WeakReference<NavigateManager>(manager);
        }

        @Override
        public void onResponseBody(rsp_body body, int switchIp) {
            if (managerRef.get() != null) {
                NavigateManager manager = managerRef.get();
                try {
                    if (switchIp == 2) { // 上麦
                        if (body.msg_apply_direct_live_room != null) {
                            rsp_apply_direct_live_room applyDirectLiveRoom = body.msg_apply_direct_live_room;
                            // A zero result that carries room data goes to applyRoomLiveData. A
                            // true return means a retry is already scheduled, so nothing more
                            // happens. On false, or when the room data is missing, the navigate
                            // timeout is dropped and the chat stopped.
                            if (applyDirectLiveRoom.int32_result.intValue() == 0) {
                                if (applyDirectLiveRoom.o_room_data != null &&
                                        applyRoomLiveData(switchIp, manager, applyDirectLiveRoom.o_room_data)) {
                                } else {
                                    if (manager.handler != null) {
                                        manager.handler.removeMessages(NavigateHandler.FAST_LOGIN);
                                    }
                                    manager.cmspAddress.stopChat();
                                }
                            } else {
                                // A non-zero result, or a reply without the apply-direct message,
                                // retries the same kind after 1.5 s.
                                manager.scheduleRetry(switchIp);
                            }
                        } else {
                            manager.scheduleRetry(switchIp);
                        }
                    } else if (switchIp == 1) { // 获取房间流地址
                        if (body.msg_get_room_live_data != null) {
                            rsp_get_room_live_data roomLiveData = body.msg_get_room_live_data;
                            if (roomLiveData.int32_result.intValue() == 0) {
                                // Exactly one room entry is required. As above, the empty branch
                                // means a retry was scheduled. Otherwise the pending navigate
                                // timeout is dropped before chat is stopped.
                                if (roomLiveData.o_room_data_list.size() == 1 &&
                                        applyRoomLiveData(switchIp, manager, roomLiveData.o_room_data_list.get(0))) {
                                } else {
                                    if (manager.handler != null) {
                                        manager.handler.removeMessages(NavigateHandler.FAST_LOGIN);
                                    }
                                    manager.cmspAddress.stopChat();
                                }
                            } else {
                                Logger2.log("NavigateManager", " result is " + roomLiveData.int32_result);
                                manager.scheduleRetry(switchIp);
                            }
                        } else {
                            Logger2.log("NavigateManager", " Do not have MsgGetRoomLiveData !!! ");
                            manager.scheduleRetry(switchIp);
                        }
                    }
                } catch (Throwable t) {
                    Logger2.error(t);
                }
            }
        }

        /**
         * A navigate error code cancels the FAST_LOGIN timeout and reports onNavigateFailed
         * through the handler, with no retry. The code value itself is not examined.
         */
        @Override
        public void onResponseCode(int rspCode) {
            if (managerRef.get() != null) {
                NavigateManager manager = managerRef.get();
                if (manager.handler != null) {
                    manager.handler.removeMessages(NavigateHandler.FAST_LOGIN);
                    manager.handler.sendEmptyMessage(NavigateHandler.RESPONSE_ERROR);
                }
            }
        }
    }

    private NavigateResponseCallback navigateCallback;

    /**
     * Rlsp连接状态
     */
    private RlspCallback rlspCallback;

    /**
     * 接收Us信息
     *
     */
    private UsCallback usCallback;

    /**
     * Runs every timed step on the thread whose Looper it was created with. It holds the manager
     * strongly, so queued messages keep the manager alive until they run or closeRoom removes
     * them.
     */
    private static class NavigateHandler extends Handler {

        /**
         * RESPONSE_ERROR reports failure, FAST_RETRY runs the retry mode carried in arg1, and both
         * timeout codes restart navigation through loginNavigateSwitchIp.
         */
        public static final int RESPONSE_ERROR = 101;
        public static final int FAST_RETRY = 102;
        public static final int FAST_LOGIN = 103;
        public static final int FAST_LOGIN_RLSP = 104;

        private int mode = -1;
        private NavigateManager manager;

        public NavigateHandler(int mode, NavigateManager manager) {
            this.mode = mode;
            this.manager = manager;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RESPONSE_ERROR:
                    if (manager.commandListener != null) {
                        manager.commandListener.onNavigateFailed();
                    }
                    break;
                case FAST_RETRY:
                    if (msg.arg1 == 2) {
                        manager.exitRoom();
                    } else if (msg.arg1 == 1) {
                        manager.loginNavigate(manager.roomId, manager.loginToken);
                    }
                    break;
                case FAST_LOGIN:
                case FAST_LOGIN_RLSP:
                    manager.loginNavigateSwitchIp(manager.roomId, manager.loginToken);
                    break;
            }
        }
    }

    private MediaConfigCallback mediaConfigCallback;

    /**
     * Receives audio and video config lists. Only the first element of each is examined, and it is
     * stored for seat 0 when it differs from what is already there. Nothing is relayed to the
     * listener.
     */
    private class MediaConfigCallback extends IRoomDataListener.Stub {

        @Override
        public void onRoomNameInfos(RoomNameInfo[] audioConfig) {
            Logger2.log("NavigateManager", "Receive onAudioConfig !!!");
            if (audioConfig == null) {
                PerfMonitor.log("receiveAudioConfig STRU_RRDC_AUDIO_CONFIG_INFO is null");
                return;
            }
            int configLength = audioConfig.length;
            if (configLength > 0) {
                PerfMonitor.log("RoomActivity rlsp audioConfig rs");
                if (!isAudioConfigChanged(audioConfig[0])) {
                    Logger2.log("NavigateManager", "RoomActivity rlsp audioConfig not changed");
                    return;
                }
                // This replaces the seat-0 config that applyRoomLiveData filled, so later
                // changed-checks compare against this one.
                RoomStateHolder.getState(0).seatInfo = audioConfig[0];
            } else {
                Logger2.log("NavigateManager", "receive receiveAudioConfig configLength == 0");
            }
        }

        @Override
        public void onRoomNameInfoAlts(RoomNameInfoAlt[] videoConfig) {
            Logger2.log("NavigateManager", "Receive onVideoConfig !!!");
            if (videoConfig == null) {
                PerfMonitor.log("receiveVideoConfig STRU_RRDC_VIDEO_CONFIG_INFO is null");
                return;
            }
            int configLength = videoConfig.length;
            if (configLength > 0) {
                PerfMonitor.log("RoomActivity rlsp videoConfig rs");
                if (!isVideoConfigChanged(videoConfig[0])) {
                    Logger2.log("NavigateManager", "RoomActivity rlsp videoConfig not changed");
                    return;
                }
                RoomStateHolder.getState(0).roomDetail = videoConfig[0];
            } else {
                Logger2.log("NavigateManager", "receive receiveVideoConfig configLength == 0");
            }
        }

    }

    private RlsCallback rlsCallback;

    /**
     * Relays RLS gift, battle and notice packets to the listener after null checks; a few packets
     * are only logged or reported.
     */
    private class RlsCallback extends IRoomPacketListener.Stub {

        @Override
        public void onPresentDetailInfo(PresentDetailInfo loginResult) {
            // Reports event 4107 with the reply's roomId, but only when that id is non-zero.
            if ((loginResult != null) && (loginResult.roomId != 0L)) {
                String msg = "IRlsCallBack,m_dwResult: " + loginResult.roomId;
                LogAgent.getInstance().reportCustom(4107, msg);
            }
        }

        @Override
        public void onBattleSettleInfo(BattleSettleInfo micState) {
            if (micState == null) {
                PerfMonitor.log("onRoomMsgBroadcastId STRU_RLS_ROOM_MSG_BROADCAST_ID is null");
                return;
            }
            if (micState.score == null) {
                PerfMonitor.log("onRoomMsgBroadcastId STRU_RLS_ROOM_MSG_BROADCAST_ID.m_oMsg  is null");
                return;
            }
            // Messages whose score entry names a blocked user never reach the listener.
            if (!BlockList.getInstance().contains(micState.score.userId)) {
                if (commandListener != null) {
                    commandListener.onRoomMsgBroadcastId(micState);
                }
            }

        }

        @Override
        public void onRoomBattleState(RoomBattleState stGetTeamPkInfoRs) {
            if (stGetTeamPkInfoRs == null) {
                PerfMonitor.log("onRoomEventBroadcastId STRU_RLS_ROOM_EVENT_BROADCAST_ID is null");
                return;
            }
            if (commandListener != null) {
                commandListener.onRoomEventBroadcastId(stGetTeamPkInfoRs);
            }

        }

        @Override
        public void onMicInfoResponse(MicInfoResponse stGetTeamPkInfoRs) {
            if (stGetTeamPkInfoRs == null) {
                PerfMonitor.log("onUserNotifyId STRU_RLS_USER_NOTICE_ID is null");
                return;
            }
            if (commandListener != null) {
                commandListener.onUserNotifyId(stGetTeamPkInfoRs);
            }

        }

        @Override
        public void onPresentStatInfo(PresentStatInfo stParticipateBattleRs) {
            if (stParticipateBattleRs == null) {
                PerfMonitor.log("onUserInteractionRs STRU_RLS_USER_INTERACTION_RS is null");
                return;
            }
            switch (stParticipateBattleRs.type) {
                default:
                    break;
            }
        }

        @Override
        public void onPresentEventInfo(PresentEventInfo stRlsStParticipateBattle) {
            Logger2.log("NoviceTask", "NoviceTask,Class RoomActivity Func onPresentGoodsRs(),Run...");
            if (stRlsStParticipateBattle == null) {
                PerfMonitor.log("onPresentGoodsRs STRU_RLS_PRESENT_GOODS_RS is null");
                return;
            }
            if (commandListener != null) {
                commandListener.onPresentGoodsRs(stRlsStParticipateBattle);
            }
        }

        @Override
        public void onPresentGoodsNotify(PresentGoodsNotify stPresentGoodsNotify) {
            if (stPresentGoodsNotify == null) {
                PerfMonitor.log("onPresentGoodsID STRU_RLS_PRESENT_GOODS_ID is null");
                return;
            }
            if (commandListener != null) {
                commandListener.onPresentGoodsID(stPresentGoodsNotify);
            }
        }

        @Override
        public void onPresentRecordInfo(PresentRecordInfo stPackageComboGoodsNotify) {
            if (stPackageComboGoodsNotify == null) {
                PerfMonitor.log("onPackageComboGoodsID STRU_RLS_PACKAGE_COMBO_GOODS_ID is null");
                return;
            }
        }

        @Override
        public void onPresentMessageInfo(PresentMessageInfo stPackagePresentRs) {
            if (stPackagePresentRs == null) {
                PerfMonitor.log("onPackagePresentRs STRU_RLS_PACKAGE_PRESENT_RS is null");
                return;
            }

            if (commandListener != null) {
                commandListener.onPackagePresentRs(stPackagePresentRs);
            }
        }

        @Override
        public void onPackagePresentId(PackagePresentId stPackagePresentNotify) {
            if (stPackagePresentNotify == null) {
                PerfMonitor.log("onPackagePresentId STRU_RLS_PACKAGE_PRESENT_ID is null");
                return;
            }

            if (commandListener != null) {
                commandListener.onPackagePresentId(stPackagePresentNotify);
            }
        }

        /**
         * Shows a toast for a permission change. count picks the label: 2 gives qiqi_permission_2
         * and 9 gives qiqi_permission_1, for example, while any count outside 2, 3, 6, 7 and 9
         * leaves the label empty. A goodsId of 0 is shown as success and any other value as
         * failure.
         */
        @Override
        public void onPresentGoodsInfo(PresentGoodsInfo goodsInfo) {
            Logger2.log("NavigateManager","onRoleOptionRs:"+goodsInfo.goodsId);
            String perStr="";
            Context mContext=QiQiApplication.getInstance2();
            switch(goodsInfo.count){
                case 3:
                    perStr=mContext.getString(R.string.qiqi_permission_4);
                    break;
                case 2:
                    perStr=mContext.getString(R.string.qiqi_permission_2);
                    break;
                case 6:
                    perStr=mContext.getString(R.string.qiqi_permission_3);
                    break;
                case 7:
                    perStr=mContext.getString(R.string.qiqi_permission_5);
                    break;
                case 9:
                    perStr=mContext.getString(R.string.qiqi_permission_1);
                    break;
            }
            if(goodsInfo.goodsId==0){
                ToastUtils.show(mContext, perStr+"成功！");
            }else{
                ToastUtils.show( QiQiApplication.getInstance2().getBaseContext(), perStr+"失败！");
            }
        }

        @Override
        public void onRoomBattleGiftInfo(RoomBattleGiftInfo stGiftBattleInfoRs) {
            if (commandListener != null) {
                commandListener.onRoomBattleGiftInfo(stGiftBattleInfoRs);
            }
        }

        /**
         * Every non-null packet is logged, but only type 1 is forwarded as a fans level-up.
         */
        @Override
        public void onBroadcastNotify(BroadcastNotifyPacket stAudienceFansLevelUp){
            if(stAudienceFansLevelUp!=null) {
                Logger2.log("NavigateManager", "NavigateManager onAudienceFansLevelUp: " + stAudienceFansLevelUp.toString());
                if (stAudienceFansLevelUp.type == 1) {
                    if (commandListener != null) {
                        commandListener.onAudienceFansLevelUp(stAudienceFansLevelUp);
                    }
                }
            }

        }
    }


    private CmspCallback cmspCallbackField;

    /**
     * This one instance is installed on all four seats, so its events carry no seat of their own
     * except the index passed to onSessionData.
     */
    private class CmspCallback extends IRoomSession.Stub {

        /**
         * A registration failure re-runs navigation 1.5 s later through FAST_RETRY mode 1.
         */
        @Override
        public void onSessionId(int cmsp_reg_finish) {
            Logger2.log("NavigateManager", "cmsp onRegFailed");
            scheduleRetry(1);
        }

        /**
         * A successful registration opens the gate in updateMicState and records the user id. It
         * then replays the three stored navigate states without the changed-check, so each seat
         * gets its tokens and the listener is told even when RoomStateHolder already holds an
         * equal state. A null stored state is only logged. The replay runs again on every seat's
         * registration.
         */
        @Override
        public void onSessionData(int index, AvChannelBinding renderer, boolean isMyself) {
            Logger2.log("NavigateManager", "cmsp onRegFinish");
            cmspRegistered = true;
            NavigateManager.this.userId = renderer.roomId;
            updateMicState(micState0, false);
            updateMicState(micState2, false);
            updateMicState(micState3, false);
            if (commandListener != null) {
                commandListener.onCmspRegFinish(index, renderer, isMyself);
            }
        }
    }

    private RrdcCallback rrdcCallback;

    /**
     * Decodes battle room detail entries and reports the master mic index and the pk flag to the
     * listener.
     */
    private class RrdcCallback extends IRoomStateListener.Stub {

        @Override
        public void onBattleRoomDetail(BattleRoomDetail stBattleSessionInfo) {
            super.onBattleRoomDetail(stBattleSessionInfo);
            if (stBattleSessionInfo == null) {
                return;
            }
            // These defaults apply when no matching entry arrives: master mic 0 and pkStill true.
            byte mic = 0;
            try {

                boolean state = true;

                // count bounds the loop, not entries.length. A failure reading any item drops the
                // whole notification, and the listener is not called.
                for (int i = 0; i < stBattleSessionInfo.count; i++) {
                    if (stBattleSessionInfo.entries[i] == null) {
                        continue;
                    }
                    // type 14 carries the battle map, type 15 the pk flag
                    if (stBattleSessionInfo.entries[i].type == 14) {
                        ByteArrayBuffer buffer = new ByteArrayBuffer(stBattleSessionInfo.entries[i].data);
                        RoomBattleMap map = new RoomBattleMap();
                        map.read(buffer);
                        mic = map.masterMicIndex;
                    } else if (stBattleSessionInfo.entries[i].type == 15) {
                        ByteArrayBuffer buffer = new ByteArrayBuffer(stBattleSessionInfo.entries[i].data);
                        // pkStill is true when the long read from the entry is 0. Example: a
                        // type-14 entry with masterMicIndex 2 and a type-15 entry holding 5 give
                        // onRoomDetail(roomId, 2, false).
                        state = buffer.readLong() == 0L;
                    }
                }

                if (commandListener != null) {
                    commandListener.onRoomDetail(stBattleSessionInfo.roomId, mic, state);
                }
            } catch (Exception e) {

            }

        }
    }
}
