/*
 * Viewer-side controller layer for mic disconnects, anchor authorization and connect results. Bit
 * 0 of stateFlags is a busy flag: an anchor authorization is handled only while stateFlags is 0,
 * and it sets the bit so repeats are ignored. The bit is cleared by a mic disconnect or a connect
 * callback with enabled false. Each handler runs the abstract hook, then forwards to the callback,
 * casting to PlayEventListener for methods declared there.
 */
package com.eldanex.live.sdk.room.control;

import com.eldanex.live.sdk.room.event.RoomMessages;
import com.eldanex.live.sdk.support.RoomLogger;
import com.eldanex.live.sdk.ui.MicConnectDialog;
import com.eldanex.medialibrary.inter.ICMSServerCall;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class PlayController extends BaseRoomController implements MicConnectDialog.MicConnectListener, ICMSServerCall {

    private final String tag = PlayController.class.getSimpleName();
    private int stateFlags = 0;
    private final int flagMask = 1;

    public ControlMode playMode = ControlMode.NORMAL;

    public PlayController() {
    }

    /**
     * Clears only bit 0 and keeps any other bits: 1 & ~1 = 0.
     */
    private void clearBusyFlag() {
        stateFlags &= ~flagMask;
    }

    @Override
    public boolean release() {
        return super.release();
    }

    public void setPlayEventCallBackListener(PlayEventListener mCallback) {
        this.callback = mCallback;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMicDisconnect(RoomMessages.Session message) {
        RoomLogger.logMicConnect(tag, "user mic disconnect:" + message.sessionId);
        onMicDisconnect(message);
        // Cleared after the hook, so the hook still sees the controller as busy.
        clearBusyFlag();
        if (callback != null) {
            callback.onMicDisconnect(message);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAnchorAuthorized(RoomMessages.AnchorConnect message) {
        // Compares the whole value with 0, not just the masked bit.
        if (stateFlags == 0) {
            stateFlags |= flagMask;
            RoomLogger.logMicConnect(tag, "user anchor authorized:" + message);
            onAnchorAuthorized(message);
            if (callback != null) {
                ((PlayEventListener) callback).onAnchorAuthorized(message);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventConnectMicCallBack(RoomMessages.Flag message) {
        RoomLogger.logMicConnect(tag, "user connect mic callback:" + message.enabled);
        onConnectMicCallback(message);
        // enabled true leaves the flag set, so later authorizations stay ignored.
        if (message.enabled == false) {
            clearBusyFlag();
        }
        if (callback != null) {
            ((PlayEventListener) callback).onConnectMicCallback(message);
        }
    }

    public abstract void onAnchorAuthorized(RoomMessages.AnchorConnect message);

    public abstract void onConnectMicCallback(RoomMessages.Flag message);

    public abstract void onMicDisconnect(RoomMessages.Session message);
}
