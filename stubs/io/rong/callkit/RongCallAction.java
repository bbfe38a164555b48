package io.rong.callkit;

/** Stand-in for Rong IM call kit's screen actions; the name travels in the screen's intent. */
public enum RongCallAction {
    ACTION_OUTGOING_CALL, ACTION_INCOMING_CALL, ACTION_ADD_MEMBER, ACTION_RESUME_CALL;

    public String getName() {
        return name();
    }
}
