package io.rong.calllib;

/** Stand-in for Rong IM's call constants. */
public class RongCallCommon {

    public enum CallMediaType {
        AUDIO(1), VIDEO(2);

        private final int value;

        CallMediaType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static CallMediaType valueOf(int value) {
            return value == 2 ? VIDEO : AUDIO;
        }
    }

    public enum CallDisconnectedReason {
        CANCEL, REJECT, HANGUP, BUSY_LINE, NO_RESPONSE, NETWORK_ERROR,
        REMOTE_CANCEL, REMOTE_REJECT, REMOTE_HANGUP, REMOTE_BUSY_LINE, REMOTE_NO_RESPONSE, REMOTE_NETWORK_ERROR,
        OTHER_DEVICE_HAD_ACCEPTED
    }
}
