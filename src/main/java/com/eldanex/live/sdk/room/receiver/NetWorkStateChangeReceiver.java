/*
 * Turns system connectivity broadcasts into a two-state signal for registered listeners. onReceive
 * reads the NetworkInfo carried by the broadcast and calls every listener in the static list with
 * ENABLE or DISABLE. addListener and removeListener maintain that list under the class lock, so
 * all receiver instances share one list.
 */
package com.eldanex.live.sdk.room.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

/**
 * 网络状态改变广播接收器，用于网络状态的监听
 */
public class NetWorkStateChangeReceiver extends BroadcastReceiver {
    /**
     * Static, so listeners registered without a receiver instance still hear broadcasts delivered
     * to any instance.
     */
    private static final ArrayList<NetworkStateListener> listeners = new ArrayList<NetworkStateListener>();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            if (networkInfo != null) {
                for (NetworkStateListener listener : listeners) {
                    // Both conditions must hold for ENABLE; a network that is connected but not
                    // available still reports DISABLE.
                    if (NetworkInfo.State.CONNECTED == networkInfo.getState() && networkInfo.isAvailable()) {
                        listener.onNetworkStateChanged(NetworkState.ENABLE);// 网络可用
                    } else {
                        listener.onNetworkStateChanged(NetworkState.DISABLE);// 网络不可用
                    }
                }
            }
        }
    }

    /**
     * 添加网络状态监听
     */
    public synchronized static void addListener(NetworkStateListener listener) {
        if (listeners == null) {
            return;
        }
        // Keeps each listener at most once, so registering it again does not cause duplicate
        // callbacks.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * 移除网络状态监听
     */
    public synchronized static void removeListener(NetworkStateListener listener) {
        if (listeners == null) {
            return;
        }
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public enum NetworkState {
        ENABLE, DISABLE
    }
}
