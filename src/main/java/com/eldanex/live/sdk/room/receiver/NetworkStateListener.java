/*
 * Callback that the connectivity receiver calls with ENABLE or DISABLE on each connectivity
 * broadcast.
 */
package com.eldanex.live.sdk.room.receiver;

/**
 * 网络状态变更监听
 */
public interface NetworkStateListener {
    void onNetworkStateChanged(NetWorkStateChangeReceiver.NetworkState state);
}
