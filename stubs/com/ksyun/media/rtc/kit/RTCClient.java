package com.ksyun.media.rtc.kit;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the KSY RTC client (the KSY SDK is not served by a registry). The RTC service and
 * its calls are a device that is not rebuilt here: registering reports event 1 (or error -1 when
 * no auth info was set), unregistering event 2, a call that starts or is answered event 3 and a
 * stopped call event 4, on the main thread; a rejected call connects nothing and reports nothing.
 * The video settings are only taken.
 */
public class RTCClient {

    public interface RTCEventChangedListener {
        void onEventChanged(int event, Object data);
    }

    public interface RTCErrorListener {
        void onError(int errorCode, int what);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private RTCEventChangedListener eventListener;
    private RTCErrorListener errorListener;
    private String authString;
    private boolean registered;

    public void setRTCEventListener(RTCEventChangedListener listener) {
        eventListener = listener;
    }

    public void setRTCErrorListener(RTCErrorListener listener) {
        errorListener = listener;
    }

    public void setRTCAuthInfo(String authServer, String authString, String uid) {
        this.authString = authString;
    }

    public void registerRTC() {
        if (authString == null || authString.isEmpty()) {
            post(-1, null, true);
        } else {
            registered = true;
            post(1, null, false);
        }
    }

    public void unRegisterRTC() {
        if (registered) {
            registered = false;
            post(2, null, false);
        }
    }

    public void startCall(String remoteId) {
        post(3, remoteId, false);
    }

    public void answerCall() {
        post(3, null, false);
    }

    public void stopCall() {
        post(4, null, false);
    }

    public void rejectCall() {
    }

    public void setRTCUniqueName(String name) {
    }

    public void openChattingRoom(boolean open) {
    }

    public void setRTCResolutionScale(float scale) {
    }

    public void setRTCFps(int fps) {
    }

    public void setRTCVideoBitrate(int bitrate) {
    }

    private void post(final int code, final Object data, final boolean error) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (error && errorListener != null) {
                    errorListener.onError(code, 0);
                } else if (!error && eventListener != null) {
                    eventListener.onEventChanged(code, data);
                }
            }
        });
    }
}
