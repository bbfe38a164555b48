/*
 * Drives one shared RtpMobilePlayer for up to six mic slots. It turns room data from
 * RoomStateHolder into native player calls, and turns native player events into per-slot state
 * codes that it reports to a PlayerStateListener. Native events arrive through
 * PlayerEventHandler.videoStatus, which posts them as messages so that handleMessage updates
 * playerStates on the handler's looper thread. When a slot moves to state 5 and autoReplay is set,
 * ReplayTask is scheduled with a growing delay and re-runs togglePlay for every valid slot. The
 * constructor creates the player, initPlayer then sets up its channel and starts it, and
 * stopAllPlayer releases it and sets it to null. Audio focus changes and phone call state also
 * enable, disable or pause playback.
 */
package com.eldanex.qiqi.manager;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.eldanex.live.lib.util.DisplayUtil;
import com.eldanex.live.sdk.LiveSDKManager;
import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.player.PlayerConstants;
import com.eldanex.player.RtpMobilePlayer;
import com.eldanex.player.StreamingPlayerCallBack;
import com.eldanex.qiqi.QiQiApplication;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.model.RoomStateHolder;
import com.eldanex.qiqi.net2.LogAgent;
import com.eldanex.qiqi.room.bean.ItemKey;
import com.eldanex.qiqi.room.message.structure.MicState;
import com.eldanex.qiqi.utils.PerfMonitor;

import java.lang.ref.WeakReference;

public class PlayerManager implements AudioManager.OnAudioFocusChangeListener, PlayerConstants {

    /**
     * Read by the static nested PlayerEventHandler as well, so its log lines share this tag.
     */
    private static String TAG = "PlayerManager";

    /**
     * Static, so every instance shares it. mediaCheckTask measures elapsed time from this value,
     * and resetMediaTime sets it to 0 when rendering starts.
     */
    public static long lastMediaTime;

    private int playerId;
    /**
     * Holds one state code per mic slot, indexed 0 to 5 by micIndex. handleMessage indexes it with
     * the event param, so a param outside 0..5 throws, and that exception is caught and logged
     * there.
     */
    public int[] playerStates = new int[6];

    /**
     * Static switch. When it is true, a change to state 5 in handleMessage is reported to the
     * listener as 30 and a replay is scheduled; when it is false, 5 is reported as is.
     */
    public static boolean autoReplay = true;

    /**
     * Callbacks run on the thread that called the manager method, or on the handler's looper
     * thread for native events.
     */
    public interface PlayerStateListener {
        /**
         * Player's state is changed. When current player is paused or now it is
         * all offline, micIndex equals to 0.
         */
        public void onPlayerStateChanged(int oldState, int newState, int micIndex);
        
        /**
         * Sent only when rendering starts (event 10) on mic index 3.
         */
        public void onFirstRender();

        /**
         * Mic state for current player is changed.
         */
        public void onMicStateChanged(int micIndex, boolean micOn, RtpMobilePlayer player);

        /**
         * Was called after media related settings are updated.
         */
        public void onMediaConfigured(int micIndex, RtpMobilePlayer player);

        /**
         * New player starts playing.
         */
        public void onPlayStarted(int micIndex, RtpMobilePlayer player, boolean saveFlow);

        /**
         * Current player was stopped.
         */
        public void onPlayerPaused(RtpMobilePlayer player);
        
        /**
         * Sent by setSaveFlow after the speakers have been muted or unmuted.
         */
        public void onSaveFlowChanged(boolean saveFlow);

        /**
         * Sent by reset after the states are zeroed and, unless pauseOnly is set, after pauseAll
         * has run.
         */
        public void onReset(boolean pauseOnly);
    }
    private PlayerStateListener playerStateListener;
    /**
     * Separate from playerStateListener: it receives only video-junk (event 14) and begin-play
     * (event 10) notices.
     */
    private PlayerMonitorListener playerMonitor;
    /**
     * Keeps the backoff delay between replays; initPlayer resets it.
     */
    private ReplayTask replayTask;
    /**
     * Serves both as the native callback target and as the scheduler for replayTask and
     * mediaCheckTask. It is created without an explicit Looper, so it runs on the constructing
     * thread's looper.
     */
    private PlayerEventHandler handler;
    /**
     * Instance obtained from RtpMobilePlayer.getInstance. stopAllPlayer sets it to null, and the
     * methods that null-check it do nothing afterwards.
     */
    public RtpMobilePlayer player;

    public PlayerManager(int playerId) {
        this.playerId = playerId;
        // handler and replayTask are created before listenPhoneState registers, because a
        // call-state change runs toggleAllMics, which reaches pauseAll and uses handler.
        handler = new PlayerEventHandler(this);
        replayTask = new ReplayTask(this);

        listenPhoneState();
        
        player = RtpMobilePlayer.getInstance();
        // The callback is set before playerCreate, so any events the player reports are routed to
        // handleMessage.
        player.setPlayerCallBack(handler);
        player.playerCreate(this.playerId, NetworkUtils.formatUserId(LoginState.getUserId()), "", "", 29);
    }

    public void setPlayerStateListener(PlayerStateListener playerStateListener) {
        this.playerStateListener = playerStateListener;
    }

    public void clearStateListener() {
        playerStateListener = null;
    }

    /**
     * When true, speakers are muted, startPlay passes false as the last setDevPlayState argument,
     * mediaCheckTask returns at once, and event 4 is dropped in handleMessage.
     */
    private boolean saveFlow = false;

    public void setSaveFlow(boolean saveFlow) {
        Logger2.info(TAG, "setSaveFlow : " + saveFlow);
        this.saveFlow = saveFlow;
        // The mute or unmute goes to every valid slot before listeners learn of the new value.
        if (this.saveFlow) {
            muteAllSpeakers();
        } else {
            unmuteAllSpeakers();
        }
        if (playerStateListener != null) {
            playerStateListener.onSaveFlowChanged(this.saveFlow);
        }
    }

    /**
     * Call the native library to setup the transmission channel and media
     * information. It should be called after the variable "player" is created.
     */
    public void initPlayer(int micIndex, ItemKey itemKey, long sessionKey) {
        // Does nothing, and reports nothing, unless itemKey has a non-empty name, a level above 0
        // and a non-zero sessionKey. For example, a level of 0 skips setup silently.
        if (itemKey != null && !TextUtils.isEmpty(itemKey.name) && itemKey.level > 0
                && sessionKey != 0) {
            Logger2.debug(TAG, "micIndex : " + micIndex + ", sessionKey : " + sessionKey);
            Logger2.debug(TAG, "setCmsAddress : " + itemKey.name + ":" + itemKey.level);
            PerfMonitor.mark("setCmsAddress");

            // Restarts the backoff at 512 ms. Because nextDelay doubles before returning, the
            // first replay after a fresh init waits 1024 ms.
            replayTask.resetDelay();

            byte devType = itemKey.type;
            short uMicNo = (short) micIndex;
            String strCmsAddr = itemKey.name;
            int lCmsPort = itemKey.level;
            // The user account from LiveSDKManager is passed as a byte array built by
            // DisplayUtil.toByteArray.
            byte[] pMobilePhoneAddr = DisplayUtil.toByteArray(LiveSDKManager.getInstance().getUserAccount());
            player.initPlayer(devType, uMicNo, strCmsAddr, lCmsPort, sessionKey, pMobilePhoneAddr);
            Logger2.info(TAG, "DVideoView 初始化成功,麦序:" + uMicNo + "SessionKey:" + sessionKey);
            // Playback is started immediately after the channel is set up.
            player.playerPlay();
        }
    }

    /**
     * The callback when current mic state is changed.
     */
    public void notifyMicState(int micIndex, boolean micOn) {
        if (playerStateListener != null) {
            playerStateListener.onMicStateChanged(micIndex, micOn, player);
        }
    }

    /**
     * Audio settings come from the slot's seatInfo and video settings from its roomDetail. It
     * returns without notifying if either is missing. Each field is cast to byte or short, so
     * values outside those ranges wrap.
     */
    public void setMediaConfig(int micIndex) {
        Logger2.info(TAG, "DVideoView play setMediaConfigInfo micIndex = " + micIndex);
        if (player != null) {
            if (RoomStateHolder.getState(micIndex).roomDetail == null
                    || RoomStateHolder.getState(micIndex).seatInfo == null) {
                return;
            }
            byte devType = (byte) 0;
            player.SetAudioConfig(
                    devType,
                    (short) micIndex,
                    (byte) RoomStateHolder.getState(micIndex).seatInfo.micIndex,
                    RoomStateHolder.getState(micIndex).seatInfo.seatIndex,
                    (short) RoomStateHolder.getState(micIndex).seatInfo.index,
                    (short) RoomStateHolder.getState(micIndex).seatInfo.state,
                    (short) RoomStateHolder.getState(micIndex).seatInfo.level,
                    (short) RoomStateHolder.getState(micIndex).seatInfo.flags);
            player.SetVideoConfig(
                    devType,
                    (short) micIndex,
                    (byte) RoomStateHolder.getState(micIndex).roomDetail.micIndex,
                    (short) RoomStateHolder.getState(micIndex).roomDetail.seatIndex,
                    (short) RoomStateHolder.getState(micIndex).roomDetail.index,
                    (short) RoomStateHolder.getState(micIndex).roomDetail.level,
                    (short) RoomStateHolder.getState(micIndex).roomDetail.flags,
                    (byte) RoomStateHolder.getState(micIndex).roomDetail.state);

            if (playerStateListener != null) {
                playerStateListener.onMediaConfigured(micIndex, player);
            }
        }
    }

    /**
     * Same as togglePlay for one slot, plus a debug log.
     */
    public void toggleMic(int micIndex) {
        Logger2.debug(TAG, "micOnOff micIndex: " + micIndex);
        togglePlay(micIndex);
    }

    /**
     * Re-evaluates every slot in RoomStateHolder.VALID_TYPES; used when a call ends and when a
     * replay fires.
     */
    private void toggleAllMics() {
        for (int index : RoomStateHolder.VALID_TYPES) {
            togglePlay(index);
        }
    }

    /**
     * If the slot has a speaker, it starts playback and sets state 0. Otherwise it may pause
     * everything, sets the slot to 20, reports the change and stops that slot's rendering.
     */
    private void togglePlay(int micIndex) {
        boolean hasSpeaker = hasSpeakerInfo(micIndex);
        if (hasSpeaker) {
            startPlay(micIndex);
            // State 0 is set even when startPlay skipped its work because player is null.
            playerStates[micIndex] = 0;
        } else {
            // pause everything only when none of mics 0, 2 and 3 has a speaker
            if (!hasSpeakerInfo(0) && !hasSpeakerInfo(2) && !hasSpeakerInfo(3)) {
                // pauseAll sets all six states to 20. When it runs, result below reads 20 and the
                // listener receives (20, 20, micIndex).
                pauseAll(false);
            }
            final int result = playerStates[micIndex];
            playerStates[micIndex] = 20;
            if (playerStateListener != null) {
                playerStateListener.onPlayerStateChanged(result, playerStates[micIndex], micIndex);
            }
            stopRender(micIndex);
        }
    }

    /**
     * Sends the speaker identity as endTime followed by the audio and video channel ids, then sets
     * the slot's play state (third argument 1) with the last argument false while saving flow. It
     * does nothing when the slot has no liveSession or the player is gone.
     */
    private void startPlay(int micIndex) {
        RoomStateHolder micSlot = RoomStateHolder.getState(micIndex);
        if (micSlot.liveSession != null && player != null) {
            Logger2.info(TAG, "In play setSpeakerInfo setDevPlayState playerPlay micIndex = " + micIndex);
            short usSpeakerNo = (short) micIndex;
            long llUid1 = micSlot.liveSession.audioChannelId;
            long llUid2 = micSlot.liveSession.videoChannelId;
            long llUid = micSlot.liveSession.endTime;
            player.setSpeakerInfo((byte) 0, usSpeakerNo, llUid, llUid1, llUid2);
            player.setDevPlayState((byte) 0, usSpeakerNo, (byte) 1, !saveFlow);
            player.playerPlay();

            if (playerStateListener != null) {
                playerStateListener.onPlayStarted(micIndex, player, saveFlow);
            }
        }
    }

    /**
     * Reports slot 0's stored state as the old state, with 0 as both the new state and the mic
     * index.
     */
    private void notifyCurrentState() {
        if (playerStateListener != null) {
            playerStateListener.onPlayerStateChanged(playerStates[0], 0, 0);
        }
    }

    /**
     * Stops and releases the player and stops listening to the phone state.
     */
    public void stopAllPlayer(boolean destroy, Context context) {
        Logger2.debug(TAG, "stopAllPlayer");
        notifyCurrentState();
        handler.removeCallbacks(replayTask);
        handler.removeCallbacks(mediaCheckTask);
        handler.removeCallbacksAndMessages(null);
        stopListenPhoneState();
        if (player != null) {
            if (!player.isPlayerStop()) {
                player.closePlayer();
            }
            player.releasePlayer();
            player = null;
        }
        saveFlow = false;
    }

    /**
     * With pauseOnly false, pauseAll runs after the zeroing and leaves all six slots at 20; with
     * pauseOnly true, they stay at 0.
     */
    public void reset(boolean pauseOnly) {
        for (int micIndex = 0; micIndex < 6; ++micIndex) {
            playerStates[micIndex] = 0;
        }
        if (!pauseOnly) {
            pauseAll(false);
        }
        if (playerStateListener != null) {
            playerStateListener.onReset(pauseOnly);
        }
    }

    /**
     * pauseAll runs after the states are set to 30 and overwrites them with 20, so the listener
     * receives (20, 30, 0) and playerStates holds 20.
     */
    public void markAllSuspended() {
        for (int i = 0; i < 6; ++i) {
            playerStates[i] = 30;
        }
        pauseAll(false);
        if (playerStateListener != null) {
            playerStateListener.onPlayerStateChanged(playerStates[0], 30, 0);
        }
    }

    /**
     * A slot counts as having a speaker only if its liveSession exists and its endTime is
     * positive.
     */
    private boolean hasSpeakerInfo(int micIndex) {
        MicState micState = RoomStateHolder.getState(micIndex).liveSession;
        return micState != null && micState.endTime > 0;
    }

    /**
     * Audio is enabled on every slot before focus is requested for STREAM_MUSIC with
     * AUDIOFOCUS_GAIN.
     */
    public void requestAudioFocus() {
        enableAudio();
        AudioManager audioMgr = (AudioManager) QiQiApplication.getInstance2()
                .getSystemService(Context.AUDIO_SERVICE);
        audioMgr.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

    }

    public void abandonAudioFocus() {
        AudioManager audioMgr = (AudioManager) QiQiApplication.getInstance2()
                .getSystemService(Context.AUDIO_SERVICE);
        audioMgr.abandonAudioFocus(this);
    }

    /**
     * 音频监听
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        Logger2.debug(TAG, "pauseOtherPlayers focusChange = " + focusChange);
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                enableAudio();
                break;
            // Short term loss 或长期loss，暂停播放
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS:
                disableAudio();
                break;
        }
    }

    /**
     * Differs from muteAllSpeakers only in the third argument: 0 here, 1 there.
     */
    public void disableAudio() {
        if (player != null) {
            Logger2.debug(TAG, "disablePlayeraudio");
            for (int index : RoomStateHolder.VALID_TYPES) {
                player.setDevPlayState((byte) 0, (short) index, (byte) 0, false);
            }
        }
    }

    public void enableAudio() {
        if (player != null) {
            Logger2.debug(TAG, "enablePlayeraudio");
            for (int index : RoomStateHolder.VALID_TYPES) {
                player.setDevPlayState((byte) 0, (short) index, (byte) 0, true);
            }
        }
    }
    
    /**
     * This method and unmuteAllSpeakers lock on this, but the other methods that call
     * setDevPlayState take no lock.
     */
    public synchronized void muteAllSpeakers() {
        if (player != null) {
            for (int index : RoomStateHolder.VALID_TYPES) {
                player.setDevPlayState((byte) 0, (short) index, (byte) 1, false);
            }
        }
    }
    
    public synchronized void unmuteAllSpeakers() {
        if (player != null) {
            for (int index : RoomStateHolder.VALID_TYPES) {
                player.setDevPlayState((byte) 0, (short) index, (byte) 1, true);
            }
        }
    }

    // ======================================
    // Phone state listener
    // ======================================
    private int callState = TelephonyManager.CALL_STATE_IDLE;
    /**
     * Ringing or off-hook pauses the player without touching playerStates. Returning to idle
     * re-runs togglePlay on every slot.
     */
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            // Repeated states are dropped. Since callState starts as IDLE, an initial IDLE report
            // after registration does not toggle the mics.
            if (callState == state) {
                return;
            }

            callState = state;
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    toggleAllMics();
                    Logger2.debug(TAG, "call enable video");
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    if (player != null) {
                        player.playerPause();
                    }
                    Logger2.debug(TAG, "call disable video");
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    if (player != null) {
                        player.playerPause();
                    }
                    Logger2.debug(TAG, "call disable video");
                    break;
            }
        }
    };

    /**
     * Any exception here, such as a SecurityException when phone state may not be read, is logged
     * and ignored, so construction continues without call handling.
     */
    private void listenPhoneState() {
        try {
            TelephonyManager telephonyMgr = (TelephonyManager) QiQiApplication.getInstance2().getSystemService(
                    Context.TELEPHONY_SERVICE);
            telephonyMgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Exception e) {
            Logger2.error(e);
        }
    }

    /**
     * Uses LISTEN_NONE on the same listener object to unregister it.
     */
    private void stopListenPhoneState() {
        try {
            TelephonyManager telephonyMgr = (TelephonyManager) QiQiApplication.getInstance2().getSystemService(
                    Context.TELEPHONY_SERVICE);
            telephonyMgr.listen(
                    phoneStateListener, PhoneStateListener.LISTEN_NONE);
        } catch (Exception e) {
            Logger2.error(e);
        }
    }

    // ======================================
    // Runnable
    // ======================================
    private void replayPlayer() {
        // A replay simply re-evaluates every slot through toggleAllMics.
        Logger2.info(TAG, "play replayPlayer");
        toggleAllMics();
    }

    /**
     * Pauses the native player, sets all six states to 20 and cancels any pending replay. The
     * onPlayerPaused notice is sent only when descend is true.
     */
    private void pauseAll(boolean descend) {
        if (player != null) {
            player.playerPause();
        }

        if (descend && playerStateListener != null) {
            playerStateListener.onPlayerPaused(player);
        }

        for (int i = 0; i < 6; ++i) {
            playerStates[i] = 20;
        }
        handler.removeCallbacks(replayTask);
    }

    /**
     * Static and holding a weak reference, so a delayed post does not keep the manager alive. If
     * the manager has been collected, run does nothing.
     */
    private static class ReplayTask implements Runnable {

        private WeakReference<PlayerManager> playerRef;
        /**
         * Starting delay of 512 ms.
         */
        private int delay = 1 << 9;// <- 2^9

        public ReplayTask(PlayerManager playerManager) {
            playerRef = new WeakReference<PlayerManager>(playerManager);
        }

        /**
         * Doubles the delay while it is below 16384 and returns it. Successive calls give 1024,
         * 2048, 4096, 8192, 16384, then 16384 again.
         */
        public int nextDelay() {
            if (delay < 1 << 14) {
                delay <<= 1;
            }
            return delay;
        }

        public void resetDelay() {
            delay = 1 << 9;// <- 2^9
        }

        @Override
        public void run() {
            PlayerManager playerManager = playerRef.get();
            if (playerManager != null) {
                playerManager.replayPlayer();
            }
        }
    }

    public int getVideoWidth(int micIndex) {
        // Uses the slot's roomDetail.seatIndex, or 320 when roomDetail is missing; getVideoHeight
        // likewise falls back to 240.
        return RoomStateHolder.getState(micIndex).roomDetail != null ? RoomStateHolder.getState(micIndex).roomDetail.seatIndex : 320;
    }

    public int getVideoHeight(int micIndex) {
        return RoomStateHolder.getState(micIndex).roomDetail != null ? RoomStateHolder.getState(micIndex).roomDetail.index : 240;
    }

    /**
     * Stops render.
     */
    public void stopRender(int micIndex) {
        if (player != null) {
            player.stopRenderVideo((byte) 0, micIndex);
        }
    }

    /**
     * Any pending replay is removed before the new one is posted, so at most one is queued. Each
     * call lengthens the delay until initPlayer resets it.
     */
    private void scheduleReplay() {
        handler.removeCallbacks(replayTask);
        int delay = replayTask.nextDelay();

        Logger2.info(TAG, "player  replay delay by + " + delay);

        handler.postDelayed(replayTask, delay);
    }

    /**
     * Skipped while saving flow. It runs only when player exists and slot 0 is in state 0 or 1. If
     * 20 s or more have passed since lastMediaTime, it queues a synthetic event 13 whose arg2
     * defaults to 0, so handleMessage treats it as no media on slot 0. With lastMediaTime at 0,
     * the elapsed value equals the wall-clock time in ms, far above 20000, so the event fires at
     * once. The task reposts itself every 20 s while that slot stays in state 0 or 1.
     */
    private Runnable mediaCheckTask = new Runnable() {
        @Override
        public void run() {
            if (saveFlow) {
                return;
            }
            boolean onStage = false;
            long duration = 0;
            long current = System.currentTimeMillis();
            if (player != null
                    && (playerStates[0] == 0 || playerStates[0] == 1)) {
                onStage = true;
                duration = current - lastMediaTime;
                if (duration >= 20 * 1000) {
                    Message msg = handler.obtainMessage(0);
                    msg.arg1 = 13;
                    handler.sendMessage(msg);
                }
            }
            if (onStage) {
                handler.postDelayed(this, 20 * 1000);
            }
        }
    };

    /**
     * Posts replayTask, not mediaCheckTask, 10 s from now, replacing any pending replay; the
     * backoff delay is not changed.
     */
    private void scheduleMediaCheck() {
        handler.removeCallbacks(replayTask);
        Logger2.info(TAG, "player  check Media by + " + 10 * 1000);
        handler.postDelayed(replayTask, 10 * 1000);
    }

    private void resetMediaTime() {
        lastMediaTime = 0;
    }

    // ======================================
    // PlayerEventHandler
    // ======================================

    private static class PlayerEventHandler extends Handler implements StreamingPlayerCallBack {

        /**
         * Weak reference, so the handler does not keep the manager alive; messages arriving after
         * collection are ignored.
         */
        private WeakReference<PlayerManager> playerRef;

        public PlayerEventHandler(PlayerManager playerManager) {
            playerRef = new WeakReference<PlayerManager>(playerManager);
        }

        /**
         * Native callback. It wraps the event and param into a message with what 0 and posts it,
         * so the state logic runs on the handler's looper rather than on the caller's thread.
         */
        @Override
        public void videoStatus(int event, int param) {
            Message msg = obtainMessage(0);
            msg.arg1 = event;
            msg.arg2 = param;
            sendMessage(msg);
        }

        /**
         * arg1 is the event and arg2 the mic index. Events map to states as follows: -1 to 5, 1 to
         * 1, 4 to 2 (dropped while saving flow), 5 to 3, 10 to 4, and 13 to 13, or to 20 when the
         * slot has no speaker. Events 8, 14 and all others keep the current state.
         */
        @Override
        public void handleMessage(Message msg) {

            try {
                // Stays 20 when the slot has a session that is not live.
                int newState = 20;
                int eventState = 2;
                if (playerRef != null) {
                    PlayerManager playerManager = playerRef.get();
                    if (playerManager != null) {
                        int messageType = msg.arg1;
                        int micIndex = msg.arg2;
                        Logger2.debug(TAG, "In PlayerEventHandler, event = " + messageType + " micIndex = "
                                + micIndex);

                        if (messageType == 10 && micIndex == 2) {
                            Logger2.debug(TAG, "DVideo player2 will Play...");
                        }

                        int currState = playerManager.playerStates[micIndex];

                        switch (messageType) {
                            case -1:
                                eventState = 5;
                                break;
                            case 1:
                                eventState = 1;
                                break;
                            case 4:
                                // ignored entirely while saving flow
                                if (playerManager.saveFlow) {
                                    return;
                                }
                                break;
                            case 5:
                                eventState = 3;
                                break;
                            case 8:
                                eventState = currState;
                                break;
                            case 10:
                                // rendering started
                                PerfMonitor.mark("PlayerEventHandler start to render");
                                // Reports the ms since LogAgent's last event under code 4102, only
                                // when that time is set and the difference is positive.
                                if (LogAgent.getInstance().lastEventTime > 0) {
                                    long reportTime = System.currentTimeMillis() - LogAgent.getInstance().lastEventTime;
                                    if (reportTime > 0) {
                                        StringBuilder reportStr = new StringBuilder("");
                                        reportStr.append("time<:>");
                                        reportStr.append(reportTime);
                                        LogAgent.getInstance().reportCustom(4102, reportStr.toString());
                                    }
                                }

                                eventState = 4;
                                playerManager.reportBeginPlay();

                                if (micIndex == 3) {
                                    playerManager.notifyFirstRender();
                                }

                                // Once frames render, lastMediaTime goes to 0 and any pending
                                // media check is cancelled.
                                playerManager.resetMediaTime();
                                playerManager.handler.removeCallbacks(playerManager.mediaCheckTask);
                                break;
                            case 13:
                                // no media
                                eventState = 13;
                                // With no speaker on the slot, an extra 4113 report is sent and
                                // the state becomes 20. The general 4113 report and the 10 s
                                // reschedule follow in either case.
                                if (RoomStateHolder.getState(micIndex).liveSession == null || RoomStateHolder.getState(micIndex).liveSession.endTime <= 0) {
                                    StringBuilder reportStr = new StringBuilder("");
                                    reportStr.append("description<:>");
                                    reportStr.append("主播下麦");
                                    LogAgent.getInstance().reportCustom(4113, reportStr.toString());
                                    eventState = 20;
                                }
                                Logger2.info(TAG, "GGSPEvent_NoMedia");
                                StringBuilder reportStr = new StringBuilder("");
                                reportStr.append("description<:>");
                                reportStr.append("流断开，10s后重连");
                                LogAgent.getInstance().reportCustom(4113, reportStr.toString());
                                playerManager.scheduleMediaCheck();
                                break;
                            case 14:
                                playerManager.reportVideoJunk();
                                eventState = currState;
                                break;
                            default:
                                eventState = currState;
                                break;
                        }
                        
                        // For example, event 1 on a slot whose liveSession exists but is not live
                        // stores 20, not 1.
                        if (RoomStateHolder.getState(micIndex).isLive()
                                || RoomStateHolder.getState(micIndex).liveSession == null) {
                            newState = eventState;
                        }

                        // No listener call happens when the state is unchanged, so events 8 and 14
                        // and unknown events never notify.
                        if (newState != currState) {
                            // micIdx状态变更
                            playerManager.playerStates[micIndex] = newState;
                            // State 5 is stored, but the listener is told 30 while a replay is
                            // queued.
                            if (newState == 5 && autoReplay) {
                                if (playerManager.playerStateListener != null) {
                                    playerManager.playerStateListener.onPlayerStateChanged(currState, 30, micIndex);
                                }
                                playerManager.scheduleReplay();
                            } else {
                                if (playerManager.playerStateListener != null) {
                                    playerManager.playerStateListener.onPlayerStateChanged(currState, newState, micIndex);
                                }
                            }
                        }
                    }

                }
            } catch (Exception e) {
                Logger2.error(e);
            }

        }

    }

    /**
     * Triggered by event 14 in handleMessage.
     */
    private void reportVideoJunk() {
        Logger2.debug(TAG, "recordVideoJunk");
        if (playerMonitor != null) {
            playerMonitor.onVideoJunk();
        }
    }

    /**
     * Triggered by event 10 in handleMessage, on every slot.
     */
    private void reportBeginPlay() {
        Logger2.debug(TAG, "recordBeginPlay");
        if (playerMonitor != null) {
            playerMonitor.onBeginPlay();
        }
    }

    private void notifyFirstRender() {
        if (playerStateListener != null) {
            playerStateListener.onFirstRender();
        }
    }

    public interface PlayerMonitorListener {
        public void onVideoJunk();
        
        public void onBeginPlay();
    }

    public void setPlayerMonitorListener(PlayerMonitorListener listener) {
        this.playerMonitor = listener;
    }

    public void clearPlayerMonitor() {
        playerMonitor = null;
    }

    /**
     * Only indices 0 and 3 are handled: the chosen one is switched on and the other off. Any other
     * index does nothing.
     */
    public void switchAudio(int micIndex) {
        if (player != null) {
            if (micIndex == 0) {
                player.SwitchAudio((byte) 0, 0, true);
                player.SwitchAudio((byte) 0, 3, false);
            } else if (micIndex == 3) {
                player.SwitchAudio((byte) 0, 3, true);
                player.SwitchAudio((byte) 0, 0, false);
            }
        }
    }
}
