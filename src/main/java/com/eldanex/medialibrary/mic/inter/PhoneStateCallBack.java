/*
 * Callback that receives the telephony call-state integer whenever a phone call state changes.
 */
package com.eldanex.medialibrary.mic.inter;

public interface PhoneStateCallBack {

    /**
     * TelephonyManager.CALL_STATE_IDLE   0
     * <p>
     * TelephonyManager.CALL_STATE_RINGING  1
     * <p>
     * TelephonyManager.CALL_STATE_OFFHOOK  2
     */
    void onCallStateChange(int state);
}
