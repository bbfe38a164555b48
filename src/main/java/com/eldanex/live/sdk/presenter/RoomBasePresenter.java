/*
 * Shared base for room presenters. It owns a RoomRequest, the view context, the RoomParams set by
 * the caller and a per-user RoomUserInfo map, and it turns server-address and media-config events
 * into room configuration. A server address goes to RoomManager and out again as
 * ConfigEvent.RoomServerAddressBro, and media settings go into preferences. register and
 * unregister call MessageDispatcher.discard and commit, and subclasses such as PlayRoomPresenter
 * add their own handlers.
 */
package com.eldanex.live.sdk.presenter;

import android.content.SharedPreferences;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.eldanex.live.lib.dispatch.MessageDispatcher;
import com.eldanex.live.lib.util.PrefsUtil;
import com.eldanex.live.sdk.LiveSDKManager;
import com.eldanex.live.sdk.RoomParams;
import com.eldanex.live.sdk.bean.CaptureConfigBean;
import com.eldanex.live.sdk.bean.LiveRoomBean;
import com.eldanex.live.sdk.bean.RoomUserInfo;
import com.eldanex.live.sdk.bean.ServerBean;
import com.eldanex.live.sdk.room.RoomManager;
import com.eldanex.live.sdk.room.event.RoomMessages;
import com.eldanex.live.sdk.stats.RoomRequest;
import com.eldanex.live.sdk.support.RoomLogger;
import com.eldanex.live.sdk.ui.ViewContext;
import com.eldanex.medialibrary.event.ConfigEvent;

import java.util.ArrayList;
import java.util.concurrent.CyclicBarrier;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class RoomBasePresenter {
    public ViewContext view;
    /**
     * Public flag, false at first; PlayRoomPresenter sets it to false again in its constructor.
     */
    public boolean ready = false;
    protected RoomRequest api;
    private RoomParams roomParams;
    private ArrayList<LiveRoomBean> roomList = new ArrayList<>();
    private ArrayMap<Long, RoomUserInfo> userInfos;
    private final CyclicBarrier mediaConfigBarrier;

    public RoomBasePresenter(ViewContext view) {
        this.api = new RoomRequest();
        this.view = view;
        userInfos = new ArrayMap<>();
        // With one party, every await trips the barrier at once and runs the action,
        // view.release(), on the thread that called await, which is the ASYNC thread of
        // onEventMediaConfig.
        mediaConfigBarrier = new CyclicBarrier(1, new Runnable() {
            @Override
            public void run() {
                RoomBasePresenter.this.view.release();
            }
        });
    }

    public ArrayList<LiveRoomBean> getRoomList() {
        // Rebuilt from LiveSDKManager's items on every call, and the same list instance is
        // returned each time, so all callers share it.
        roomList.clear();
        roomList.addAll(LiveSDKManager.getInstance().items);
        return roomList;
    }
    public void register() {
        MessageDispatcher.getInstance().discard(this);
    }
    public void unregister() {

        MessageDispatcher.getInstance().commit(this);
    }
    /**
     * Searches the list as getRoomList last filled it. It returns 0 both for a match at the first
     * position and when the rid is absent or the list is empty, so an unknown room maps to the
     * first room.
     */
    public int indexOfRoom(long roomId) {
        if (roomList != null && roomList.size() > 0) {
            for (int i = 0; i < roomList.size(); i++) {
                if (roomList.get(i).rid == roomId) {
                    return i;
                }
            }
        }
        return 0;
    }
    public void setRoomParams(RoomParams roomParams) {
        this.roomParams = roomParams;
    }

    public RoomParams getRoomParams() {
        return roomParams;
    }

    public void setUserInfos(ArrayMap<Long, RoomUserInfo> userInfos) {
        this.userInfos = userInfos;
    }

    public ArrayMap<Long, RoomUserInfo> getUserInfos() {
        return userInfos;
    }

    public void clear(){
        // Delegates to api.cancelAll and leaves the dispatcher registration as it is.
        api.cancelAll();
    }
    public void loadAnchorInfo(long anchorId) {
        // Only sends api.getRoomServer for the anchor and returns nothing.
        api.getRoomServer(anchorId);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventRoomServerAddress(ServerBean event) {
        // A null host ends the handler silently, without logging or posting RoomMessages.Idle; an
        // empty host or a failure is logged and posts Idle.
        if (event.host == null)
            return;
        if (event.isSuccess() && !TextUtils.isEmpty(event.host)) {
            RoomManager.getInstance().onRoomServerConfig(event.host, event.port);
            MessageDispatcher.getInstance().post(new ConfigEvent.RoomServerAddressBro(event.host, event.port,event.csId, event.csPort,event.csHost));
        } else {
            RoomLogger.logRoomServer("RoomBasePresenter", "onEventRoomServerAddress,获取房间服务器地址失败：" + event.getMessage());
            MessageDispatcher.getInstance().post(new RoomMessages.Idle());
        }
    }

    /**
     * 媒体配置获取事件
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventMediaConfig(CaptureConfigBean event) {
        // Runs on an ASYNC thread, and view must be set because its context opens the media prefs.
        // Each field is written under a fixed key, and commit writes synchronously before the
        // barrier is awaited.
        SharedPreferences.Editor editor = PrefsUtil.getMediaConfigPrefs(view.getViewContext()).edit();
        editor.putInt("connectable", event.connectType);
        editor.putInt("mediaCapture", event.captureType);
        editor.putInt("audioCodeType", event.audioCodeType);
        editor.putInt("audioSampleRate", event.audioSampleRate);
        editor.putInt("audioChannels", event.audioChannels);
        editor.putInt("audioBitsPerSample", event.audioBitsPerSample);
        editor.putInt("audioBandWidth", event.audioBandWidth);
        editor.putInt("audioPerPackTimes", event.audioPerPackTimes);

        editor.putInt("videoFramesPerSecond", event.videoFps);
        editor.putInt("videoCodeType", event.videoCodeType);
        editor.putInt("videoColorSpace", event.videoColorSpace);
        editor.putInt("videoQuality", event.videoQuality);

        editor.putBoolean("ksyAudioChannel", event.doubleChannel);
        editor.putInt("ksyAudioSample", event.rtcAudioSampleRate);
        editor.putInt("ksyAudioBitrate", event.videoCodingRate);
        editor.putInt("ksyPreviewFrame", event.rtcVideoFrameRate);
        editor.putInt("ksyVideoFrame", event.collectionVideoFps);
        editor.putInt("ksyPreviewResolution", event.rtcBitrate);
        editor.putInt("ksyTargetResolution", event.rtcChannelCount);

        editor.putInt("ksyInitBitrate", event.bitrateInit);
        editor.putInt("ksyMaxBitrate", event.bitrateMax);
        editor.putInt("ksyMinBitrate", event.bitrateMin);

        editor.commit();
        try {
            // Trips the single-party barrier, so view.release() runs after every saved config; any
            // exception from await is only printed.
            mediaConfigBarrier.await();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
