/*
 * Anchor-side controller layer for mic messages, user lists, disconnects and mic-connect results.
 * Each handler logs through RoomLogger, runs the subclass's abstract hook first, then forwards to
 * the callback. Where the method exists only on LiveEventListener, the callback is cast to that
 * type. setLiveEventCallBackListener installs a callback of that type, and a callback of any other
 * RoomEventListener type would throw ClassCastException on those handlers.
 */
package com.eldanex.live.sdk.room.control;

import com.eldanex.live.lib.dispatch.MessageDispatcher;
import com.eldanex.live.sdk.bean.RoomUserInfo;
import com.eldanex.live.sdk.room.event.RoomMessages;
import com.eldanex.live.sdk.support.RoomLogger;
import com.eldanex.medialibrary.event.LiveControllerEvent;
import com.eldanex.medialibrary.inter.ICMSServerCall;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class LiveEventController extends BaseRoomController implements ICMSServerCall {
    private final String tag = LiveEventController.class.getSimpleName();
    protected RoomUserInfo currentUser;

    public LiveEventController() {

    }

    /**
     * Runs the base cleanup but reports false; MicConnectController overrides this again to return
     * true.
     */
    @Override
    public boolean release() {
        super.release();
        return false;
    }

    /**
     * The streamer goes back to the anchor's own capture alone (device type 0, as when a mic link
     * ends); type 2 is posted when a mic partner joins.
     */
    public void stopMicCapture() {
        MessageDispatcher.getInstance().post(new LiveControllerEvent.LiveDevTypeEvent((byte) 0));
    }

    /**
     * Stored in the base field typed RoomEventListener, so the handlers below cast it back when
     * they need LiveEventListener methods.
     */
    public void setLiveEventCallBackListener(LiveEventListener mCallback) {
        this.callback = mCallback;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAnchorReceiveMicConnectMessage(RoomMessages.Code message) {
        RoomLogger.logMicConnect(tag, "anchor user mic connect message:" + message.value);
        // The subclass hook runs before the listener, so its state is already updated when the
        // listener is told.
        onAnchorMicMessage(message);
        if (callback != null) {
            ((LiveEventListener) callback).onAnchorMicMessage(message);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAnchorUserList(RoomMessages.UserList message) {
        RoomLogger.logMicConnect(tag, "anchor user list:" + message.users.size());
        onAnchorUserList(message);
        if (callback != null) {
            ((LiveEventListener) callback).onAnchorUserList(message);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventConnectMicDisconnectCallBack(RoomMessages.Session message) {
        // onMicDisconnect is declared on RoomEventListener, so this handler needs no cast.
        RoomLogger.logMicConnect(tag, "mic disconnect callback:" + message.sessionId);
        onMicDisconnect(message);
        if (callback != null) {
            callback.onMicDisconnect(message);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAnchorMicConnectCallBack(RoomMessages.Toggle message) {
        RoomLogger.logMicConnect(tag, "anchor mic connect callback:" + message.enabled);
        onAnchorMicConnect(message);
        if (callback != null) {
            ((LiveEventListener) callback).onAnchorMicConnect(message);
        }
    }

    /**
     * MicConnectController builds the preview and engine here, then registers media.
     */
    public abstract void onReady();

    public abstract void onAnchorMicMessage(RoomMessages.Code message);

    public abstract void onAnchorUserList(RoomMessages.UserList message);

    public abstract void onMicDisconnect(RoomMessages.Session message);

    public abstract void onAnchorMicConnect(RoomMessages.Toggle message);

}
