package io.rong.calllib;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;
import java.util.UUID;

/**
 * Stand-in for Rong IM's voice/video call client. There is no media engine here: a call is only
 * its session, which starts, connects when accepted and ends when hung up, each step reported to
 * the call screen's listener.
 */
public class RongCallClient {
    private static final RongCallClient instance = new RongCallClient();
    private RongCallSession session;
    private IRongCallListener listener;

    public static RongCallClient getInstance() {
        return instance;
    }

    public void setVoIPCallListener(IRongCallListener listener) {
        this.listener = listener;
    }

    public RongCallSession getCallSession() {
        return session;
    }

    /**
     * Unlike the SDK, no invitation leaves the device: the session is built locally with the
     * current user as both inviter and self, and only the outgoing event is reported.
     */
    public void startCall(Conversation.ConversationType type, String targetId, List<String> userIds,
                          RongCallCommon.CallMediaType mediaType, String extra) {
        String self = RongIMClient.getInstance().getCurrentUserId();
        session = new RongCallSession(UUID.randomUUID().toString(), type, targetId, self, self, mediaType, userIds);
        if (listener != null) {
            listener.onCallOutgoing(session, null);
        }
    }

    public void acceptCall(String callId) {
        if (session != null && session.getCallId().equals(callId)) {
            session.setActiveTime(System.currentTimeMillis());
            if (listener != null) {
                listener.onCallConnected(session, null);
            }
        }
    }

    public void hangUpCall(String callId) {
        RongCallSession ended = session;
        if (ended != null && ended.getCallId().equals(callId)) {
            session = null;
            if (listener != null) {
                listener.onCallDisconnected(ended, RongCallCommon.CallDisconnectedReason.HANGUP);
            }
        }
    }

    public void changeCallMediaType(RongCallCommon.CallMediaType mediaType) {
        if (session != null) {
            session.setMediaType(mediaType);
        }
    }

    public void onPermissionGranted() {
    }

    public void onPermissionDenied() {
        if (session != null) {
            hangUpCall(session.getCallId());
        }
    }

    /**
     * These three do nothing in this stub; in the SDK they mute the microphone, switch the
     * speakerphone and swap cameras.
     */
    public void setEnableLocalAudio(boolean enabled) {
    }

    public void setEnableSpeakerphone(boolean enabled) {
    }

    public void switchCamera() {
    }
}
