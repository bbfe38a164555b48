/*
 * Relays phone call-state changes to registered callbacks. Callbacks go into one static list
 * shared by every receiver instance; register skips duplicates and unRegister removes one. When a
 * broadcast arrives whose action is not an outgoing call, onReceive attaches this receiver's
 * PhoneListener to TelephonyManager for call-state events, and each later state change is passed
 * to every callback in the list.
 */
package com.eldanex.medialibrary.mic.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.eldanex.medialibrary.mic.inter.PhoneStateCallBack;

import java.util.ArrayList;

public class PhoneReceiver extends BroadcastReceiver {

    /**
     * Static, so callbacks registered before any broadcast arrives are still reached through the
     * listener of whichever receiver instance handles it.
     */
    private static final ArrayList<PhoneStateCallBack> listeners = new ArrayList<>();
    private PhoneListener listener = new PhoneListener();


    public static synchronized void register(PhoneStateCallBack listener) {
        if (listeners != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static synchronized void unRegister(PhoneStateCallBack listener) {
        if (listeners != null && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) { // 如果是来电
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            manager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    private class PhoneListener extends PhoneStateListener {


        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            for (PhoneStateCallBack listener : listeners) {
                if (listener != null)
                    listener.onCallStateChange(state);
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    }
}
