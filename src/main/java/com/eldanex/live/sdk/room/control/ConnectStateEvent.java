/*
 * Carries a connection-state code and an optional network state; MicConnectController notifies
 * observers with type 1 when a non-cancel connection ends.
 */
package com.eldanex.live.sdk.room.control;

import com.eldanex.live.sdk.room.receiver.NetWorkStateChangeReceiver;

public class ConnectStateEvent {
    public int type = 0;
    public NetWorkStateChangeReceiver.NetworkState netState;
    
    public ConnectStateEvent(int data) {
        this.type = data;
    }
    
    public ConnectStateEvent(int data, NetWorkStateChangeReceiver.NetworkState netState) {
        this.type = data;
        this.netState = netState;
    }
}
